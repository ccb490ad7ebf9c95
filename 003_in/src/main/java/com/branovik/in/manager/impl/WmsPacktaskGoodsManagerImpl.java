/*
 * Passes lookups of packing-task goods rows by task detail id, and packed-quantity changes for one
 * row, straight to the DAO, with no added checks or transaction handling.
 */
package com.branovik.in.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.in.dao.WmsPacktaskGoodsDao;
import com.branovik.in.manager.WmsPacktaskGoodsManager;
import com.branovik.in.model.WmsPacktaskGoods;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 包装装箱单单体表(WMS_PACKTASK_GOODS)
 *
 */
@Service
public class WmsPacktaskGoodsManagerImpl extends BaseManagerImpl<WmsPacktaskGoodsDao, WmsPacktaskGoods> implements WmsPacktaskGoodsManager {


    @Override
    public List<WmsPacktaskGoods> queryByTaskDetailId(String id) {
        return getBaseMapper().queryByTaskDetailId(id);
    }

    /**
     * How modifyQty is applied is decided by the DAO statement; nothing here validates it.
     */
    @Override
    public void updatePackedQty(String id, Long modifyQty) {
        getBaseMapper().updatePackedQty(id, modifyQty);

    }
}
