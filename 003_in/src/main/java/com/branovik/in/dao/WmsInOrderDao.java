package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.in.model.WmsInOrder;

/**
 * 入库单 DAO
 */
public interface WmsInOrderDao extends BaseMapper<WmsInOrder> {
}
