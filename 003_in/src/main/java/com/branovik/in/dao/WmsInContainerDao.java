package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.in.model.WmsInContainer;

/**
 * 入库容器 DAO
 */
public interface WmsInContainerDao extends BaseMapper<WmsInContainer> {
}
