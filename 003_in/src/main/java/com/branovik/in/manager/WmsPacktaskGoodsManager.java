/*
 * Adds two operations for packing-task goods lines to BaseManager: listing by task detail id and
 * updating one line's packed quantity.
 */
package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.in.model.WmsPacktaskGoods;

import java.util.List;

/**
 * <pre>
 * 装箱任务物料明细 处理接口
 * </pre>
 */
public interface WmsPacktaskGoodsManager extends BaseManager<WmsPacktaskGoods> {

    List<WmsPacktaskGoods> queryByTaskDetailId(String packtaskDetailId);

    void updatePackedQty(String packtaskGoodsId, Long updateQty);
}
