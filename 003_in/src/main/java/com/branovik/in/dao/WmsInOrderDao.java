/*
 * Inbound order mapper whose paged queries run through the custom queryPage statement instead of
 * the one MyBatis-Plus generates.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.in.model.WmsInOrder;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * 入库单 DAO
 */
public interface WmsInOrderDao extends BaseMapper<WmsInOrder> {

    /** 分页查询走 queryPage：入库单表别名 T（条件可写 T.PROJECT_ID_、T.WHCENTER_ID_） */
    @Override
    default <P extends IPage<WmsInOrder>> P selectPage(P page, @Param(Constants.WRAPPER) Wrapper<WmsInOrder> queryWrapper) {
        // This default method overrides selectPage, so every paged call through this mapper,
        // including the service-level page method, runs queryPage; the same page object passed in
        // is filled and returned.
        page.setRecords(queryPage(page, queryWrapper));
        return page;
    }

    List<WmsInOrder> queryPage(IPage<WmsInOrder> page, @Param(Constants.WRAPPER) Wrapper<WmsInOrder> wrapper);
}
