package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.in.enums.InOrderPackStateDict;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.vo.InOrderVO;
import com.branovik.in.vo.OrderExcelVO;
import com.branovik.in.vo.PurchaseOrderDetailGoodsInfo;

import java.util.List;

import javax.validation.Valid;

/**
 * <pre>
 * 入库主订单 处理接口
 * </pre>
 *
 */
public interface WmsInOrderManager extends BaseManager<WmsInOrder> {

    /**
     * 获取订单信息
     *
     * @return
     */
    InOrderVO getDetail(String orderId) throws Exception;

    /**
     * 保存订单信息
     *
     * @param inOrderVO
     */
    WmsInOrder saveOrder(InOrderVO inOrderVO);

    /**
     * 根据id数组删除信息
     *
     * @param ids
     */
    void removeByOrderIds(List<String> ids);

    /**
     * 提交订单
     *
     * @param inOrderVO
     */
    String submit(@Valid InOrderVO inOrderVO);

    /**
     * 提交订单前校验
     *
     * @param inOrderVO
     */
    void submitCheck(InOrderVO inOrderVO);

    /**
     * 提交进行中, 请求ok后
     *
     * @param inOrderVO
     */
    String submitAfterCheck(InOrderVO inOrderVO);

    /**
     * 修改订单状态
     *
     * @param orderId          订单id
     * @param inOrderStateEnum 目标状态
     */
    void updateState(String orderId, InOrderStateEnum inOrderStateEnum);

    /**
     * excel导入入库信息
     *
     * @param excelVOList
     */
    void importExcel(List<OrderExcelVO> excelVOList);

    /**
     * 创建上架订单，批量接口
     *
     * @param inOrderList
     */
    List<String> createPutawayOrderBatch(List<InOrderVO> inOrderList);

    /**
     * 批量查询入库订单
     *
     * @param bizNos 业务订单号集合
     */
    List<WmsInOrder> listByOutOrderNoList(List<String> bizNos);

    /**
     * 批量提交
     *
     * @param ids
     */
    void batchSubmit(List<String> ids);

    /**
     * 生成上架订单
     *
     * @param goodsInfo
     */
    void createPutawayOrder(PurchaseOrderDetailGoodsInfo goodsInfo, WmsPurchaseOrderDetail orderDetail);

    /**
     * Returns the saved order like saveOrder, and submits it too when submit is true. Stored
     * pack state uses InOrderPackStateDict, as in updatePackState.
     */
    WmsInOrder savePackage(InOrderVO inOrderVO, boolean submit);

    /**
     * 更新订单包装状态
     *
     * @param inOrderDetailIds
     * @param packState
     */
    void updatePackState(List<String> inOrderDetailIds, InOrderPackStateDict packState);

    /**
     * Returns a String like submit and submitAfterCheck, not the WmsInOrder that saveOrder and
     * savePackage return. submit is chosen by the caller.
     */
    String saveReceiptStorage(InOrderVO inOrderVO, boolean submit);
}
