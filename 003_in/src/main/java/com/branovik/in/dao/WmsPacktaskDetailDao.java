/*
 * Repack task detail mapper with separate paged queries for the PC and the app views, a quantity
 * sum for one plan, and the component details of one plan.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.in.model.WmsPacktaskDetail;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * 包装任务明细 DAO
 */
public interface WmsPacktaskDetailDao extends BaseMapper<WmsPacktaskDetail> {

    IPage<WmsPacktaskDetail> pcQuery(IPage<WmsPacktaskDetail> page, @Param(Constants.WRAPPER) Wrapper<WmsPacktaskDetail> wrapper);

    IPage<WmsPacktaskDetail> appQuery(IPage<WmsPacktaskDetail> page, @Param(Constants.WRAPPER) Wrapper<WmsPacktaskDetail> wrapper);

    /**
     * The sum for one plan comes back in the fields of a single WmsPacktaskDetail rather than in a
     * dedicated result type.
     */
    WmsPacktaskDetail queryQtySum(@Param("taskPlanId") String taskPlanId);

    List<WmsPacktaskDetail> queryComponentDetailsByPlanId(@Param("taskPlanId") String taskPlanId);
}
