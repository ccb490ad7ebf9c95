/*
 * Repack plan mapper for the repack flow: task statistics with paging and totals, a paged plan
 * list, component receive quantities, packaging materials per finished good, a receipt detail
 * page, and bulk completion. Filters come either as a WmsPacktaskPlanCountParam bound as param or
 * as a MyBatis-Plus wrapper.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.in.model.WmsPacktaskPlan;
import com.branovik.in.vo.WmsPacktaskPlanCountParam;
import com.branovik.in.vo.WmsPacktaskPlanCountVO;
import com.branovik.in.vo.WmsPacktaskPlanMaterialVo;
import com.branovik.in.vo.WmsPacktaskPlanPageVO;
import org.apache.ibatis.annotations.Param;

import java.util.Collection;
import java.util.List;

/**
 * 包装任务计划 DAO
 */
public interface WmsPacktaskPlanDao extends BaseMapper<WmsPacktaskPlan> {

    /**
     * Takes the same page and param object as taskCountPage, so the count and the page read one
     * filter.
     */
    int taskCountPageCount(IPage<WmsPacktaskPlanCountVO> page, @Param("param") WmsPacktaskPlanCountParam param);

    IPage<WmsPacktaskPlanCountVO> taskCountPage(IPage<WmsPacktaskPlanCountVO> page, @Param("param") WmsPacktaskPlanCountParam param);

    /**
     * Same param object as the paged count query, but returns every matching row without paging.
     */
    List<WmsPacktaskPlanCountVO> queryTjCount(@Param("param") WmsPacktaskPlanCountParam param);

    IPage<WmsPacktaskPlanPageVO> pageQuery(IPage<?> page, @Param(Constants.WRAPPER) Wrapper<WmsPacktaskPlan> wrapper);

    /**
     * Component receive quantities for one receipt plan, limited to the given finished-goods ids.
     */
    List<WmsPacktaskPlan> queryComponentReceiveQty(@Param("receiptPlanId") String receiptPlanId, @Param("parentGoodsIds") Collection<String> parentGoodsIds);

    /**
     * Materials for one finished good under one sub-inventory; each row's qty is per finished
     * unit.
     */
    List<WmsPacktaskPlanMaterialVo> queryGoodsPackageByParentGoodsId(@Param("subInvCode") String subInvCode, @Param("goodsId") String goodsId);

    IPage<WmsPacktaskPlan> receiptDetailPage(IPage<WmsPacktaskPlan> page, @Param(Constants.WRAPPER) Wrapper<WmsPacktaskPlan> wrapper);

    /**
     * Takes ids already split into groups, one list per group, all handled in this single call.
     */
    int completePackTask(@Param("idGroups") List<List<String>> idGroups);
}
