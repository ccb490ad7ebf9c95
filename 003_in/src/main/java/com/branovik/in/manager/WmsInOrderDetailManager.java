package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.dto.OrderBarcodeInfo;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsInOrderDetail;
import com.branovik.in.vo.InOrderDetailVO;
import com.branovik.in.vo.OrderDetailExcelVO;
import com.branovik.in.vo.OrderDetailPrinted;
import com.branovik.store.model.WmsCargoLocations;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 入库子订单 处理接口
 * </pre>
 */
public interface WmsInOrderDetailManager extends BaseManager<WmsInOrderDetail> {

    /**
     * 生成订单明细
     * @param wmsInOrder    订单
     * @param wmsInOrderDetails     明细列表
     */
    void createList(WmsInOrder wmsInOrder, List<InOrderDetailVO> wmsInOrderDetails);

    /**
     * 保存更新明细记录
     * @param inOrder   入库订单
     * @param wmsInOrderDetails    明细列表
     */
    void updateList(WmsInOrder inOrder,List<InOrderDetailVO> wmsInOrderDetails);

    /**
     * 查询订单明细
     * @param orderId 订单id
     */
    List<WmsInOrderDetail> listByOrderId(String orderId);

    /**
     * 删除子订单
     * @param orderIds  订单id集合
     */
    void deleteByOrderIds(List<String> orderIds);

    /**
     * 更新明细状态
     * @param orderDetailId    订单明细
     * @param inOrderStateEnum  目标状态
     */
    void updateState(String orderDetailId, InOrderStateEnum inOrderStateEnum);

    /**
     * 生成条码
     * @param barcodePrintedList    生成条码参数
     */
    Map<String, String> generateBarcode(List<OrderBarcodeInfo> barcodePrintedList);

    /**
     * 设置为已打印
     * @param printedList
     */
    void setPrinted(List<OrderDetailPrinted> printedList);

    /**
     * 解析导入的订单数据
     * @param ownerId   货主id
     * @param inType   入库类型
     * @param excelVOList   文件数据列表
     * @return  最终解析出的数据
     */
    List<InOrderDetailVO> parseImportExcel(String ownerId,String inType, List<OrderDetailExcelVO> excelVOList);

    /**
     * 通过上架明细查询
     * @param putawayDetailIds
     */
    List<WmsInOrderDetail> listByPutawayDetailIds(List<String> putawayDetailIds);

    /**
     * 获取收货默认货位
     * @return
     */
    WmsCargoLocations getReceivingCacheLocation();

    /**
     * 基于收货查询
     * @param wmsInOrderDetailQueryFilter
     * @return
     */
    PageList<WmsInOrderDetail> queryByReceiving(QueryFilter<WmsInOrderDetail> wmsInOrderDetailQueryFilter);
}
