package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsInOrderDetail;
import com.branovik.in.model.WmsInPutaway;
import com.branovik.in.vo.ComposePalletVO;
import com.branovik.in.vo.PutawayDataVO;
import com.branovik.in.vo.PutawayGoodsDataVO;
import com.branovik.wcs.model.WmsWcsTask;

import java.util.List;

/**
 * <pre>
 * 上架订单 处理接口
 * </pre>
 *
 */
public interface WmsInPutawayManager extends BaseManager<WmsInPutaway> {

    /**
     * Takes the order together with its details, so the caller loads the details first.
     */
    void createPutAwayTask(WmsInOrder order, List<WmsInOrderDetail> details);

    /**
     * 根据容器编码获取物料列表
     *
     * @param ownerCode
     * @param barcode
     * @param queryType
     * @param snpCheck
     * @return
     */
    List<PutawayGoodsDataVO> getDataByBarcode(String ownerCode, String barcode, Integer queryType, boolean snpCheck);

    /**
     * Same signature as WmsInContainerManager.noticeCompleteTask.
     */
    void noticeCompleteTask(WmsWcsTask wcsTask);

    /**
     * Cancels by WMS task code, not by putaway id.
     */
    void cancelTask(String wmsTaskCode);

    /**
     * 组盘
     *
     * @param composePalletVO
     */
    void saveComposePallet(ComposePalletVO composePalletVO);

    /**
     * 通知容器上架
     *
     * @param putawayData
     */
    void taskPutaway(PutawayDataVO putawayData);

    /**
     * 批量通知容器上架
     *
     * @param putawayData
     */
    void taskPutawayBatch(List<PutawayDataVO> putawayData);

    /**
     * 物料上架
     *
     * @param putawayData
     */
    void goodsPutaway(PutawayDataVO putawayData);

    /**
     * 物料批量上架
     *
     * @param putawayData
     */
    void goodsPutawayBatch(List<PutawayDataVO> putawayData);

    /**
     * Carries the task number, the business order number and the business task id together.
     */
    void noticeApplyLocation(String wmsTaskNo, String wmsBizOrderNo, String wmsBizTaskId);

    /**
     * 获取上架单列表
     *
     * @param inOrderDetailIds
     * @return
     */
    List<WmsInPutaway> listByInOrderDetailIds(List<String> inOrderDetailIds);

    /**
     * Unbinds by container code, while LocationHandler.unbind works by location id.
     */
    void unbindByContainerCode(String containerCode);
}
