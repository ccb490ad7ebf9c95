package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.in.model.WmsPurchaseOrder;

import java.util.List;

/**
 * <pre>
 * 描述：WmsPurchaseOrder 处理接口
 * </pre>
 */
public interface WmsPurchaseOrderManager extends BaseManager<WmsPurchaseOrder> {
    /**
     * 保存收货计划表头
     *
     * @param wmsPurchaseOrder
     */
    public String savePurchaseOrder(WmsPurchaseOrder wmsPurchaseOrder);

    /**
     * 获取详情
     *
     * @param purchaseOrderId
     * @return
     */
    WmsPurchaseOrder getDetail(String purchaseOrderId);

    /**
     * 废弃采购单
     *
     * @param ids
     */
    CommonResult<String> cancelPurchaseOrder(List<String> ids);
}
