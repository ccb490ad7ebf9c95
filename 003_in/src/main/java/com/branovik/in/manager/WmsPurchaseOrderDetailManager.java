package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.in.model.WmsPurchaseOrder;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.vo.PurchaseDetailStatistics;
import com.branovik.in.vo.PurchaseOrderDetailGoodsInfo;
import com.branovik.in.vo.WmsPurchaseOrderDetailImportVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 描述：WmsPurchaseOrderDetail 处理接口
 * </pre>
 */
public interface WmsPurchaseOrderDetailManager extends BaseManager<WmsPurchaseOrderDetail> {
    /**
     * （修改|新增）实体对象
     *
     * @param wmsPurchaseOrder
     * @param wmsPurchaseOrderDetaiList
     */
    public void savePurchaseOrderDetail(WmsPurchaseOrder wmsPurchaseOrder, List<WmsPurchaseOrderDetail> wmsPurchaseOrderDetaiList);

    /**
     * 根据采购单Id删除明细
     *
     * @param poIds
     */
    void deleteByPoIds(Collection<String> poIds);

    /**
     * 根据采购编号查询采购计划
     *
     * @param poId
     * @return
     */
    List<WmsPurchaseOrderDetail> queryByPoId(String poId);

    /**
     * 条件查询(扫码上架使用)
     *
     * @param ownerId    货主id
     * @param projectId  项目id
     * @param ticketNo   票号
     * @param inType     入库类型
     * @return
     */
    List<WmsPurchaseOrderDetail> getInasnList(String ownerId, String projectId, String ticketNo, String inType);

    /**
     * 根据票号查询
     *
     * @param ticketNo
     * @return
     */
    WmsPurchaseOrderDetail getByTicketNo(String ticketNo);

    /**
     * 根据箱号查询
     *
     * @param boxNo
     * @return
     */
    WmsPurchaseOrderDetail getByBoxNo(String boxNo);

    /**
     * 根据组件编码查询
     *
     * @param ownerId
     * @param projectId
     * @param componentCodes
     * @param inType
     * @return
     */
    List<WmsPurchaseOrderDetail> getByComponentList(String ownerId, String projectId, List<String> componentCodes, String inType);

    /**
     * 导入采购单明细
     *
     * @param importList
     * @return
     */
    CommonResult<String> importPurchaseOrderDetail(List<WmsPurchaseOrderDetailImportVO> importList);

    /**
     * 根据条码查询
     *
     * @param ownerCode
     * @param barcode
     * @return
     */
    List<PurchaseOrderDetailGoodsInfo> getByBarcode(String ownerCode, String barcode);
    /**
     * 上架
     *
     * @param goodsInfo
     */
    void putaway(PurchaseOrderDetailGoodsInfo goodsInfo);
    /**
     * 批量上架
     *
     * @param goodsInfoList
     */
    void putawayBatch(List<PurchaseOrderDetailGoodsInfo> goodsInfoList);

    /**
     * 判断是否可以批量收货
     *
     * @param projectId
     * @return
     */
    boolean canBatchReceive(String projectId);
    /**
     * 确认收获
     *
     * @param goodsInfoList
     */
    void confirmReceive(List<PurchaseOrderDetailGoodsInfo> goodsInfoList);

    /**
     * 扫码查询要货计划数量
     *
     * @param ticketNo
     * @return
     */
    PurchaseDetailStatistics countPlan(String ticketNo);

    /**
     * 根据采购单号查询明细
     *
     * @param poNo
     * @param unfinished 是否只查未完成的明细
     * @return
     */
    List<WmsPurchaseOrderDetail> getByPoNo(String poNo, boolean unfinished);

    /**
     * 校验文件
     *
     * @param list
     * @return
     */
    CommonResult<Map<String,String>> checkImport(List<WmsPurchaseOrderDetailImportVO> list)throws Exception;

    /**
     * 废弃表头下的明细数据
     *
     * @param poIds
     */
    void cancelByPoIds(Collection<String> poIds);

    /**
     * 废弃采购单明细
     *
     * @param ids
     */
    CommonResult<String> cancelPurchaseOrderDetail(List<String> ids);
}
