/*
 * Declares paging, detail and packing operations for packing-task detail records over BaseManager.
 * There are separate PC and app variants of query and detail, and plan-level lookup of component
 * details.
 */
package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.model.WmsPacktaskDetail;
import com.branovik.in.vo.PackedCheckParam;
import com.branovik.in.vo.PackedFinishedParam;
import com.branovik.in.vo.WmsPacktaskDetailVO;

import java.util.List;

/**
 * <pre>
 * 装箱任务子明细(从表) 处理接口
 * </pre>
 */
public interface WmsPacktaskDetailManager extends BaseManager<WmsPacktaskDetail> {

    /**
     * 查询装箱任务PC端列表
     *
     * @return
     */
    PageList<WmsPacktaskDetail> pcQuery(QueryFilter<WmsPacktaskDetail> queryFilter);

    /**
     * pcDetail and appDetail both map a detail id to a WmsPacktaskDetailVO.
     */
    WmsPacktaskDetailVO pcDetail(String packtaskDetailId);

    void startPacked(WmsPacktaskDetailVO packtaskDetail);

    void finishedPacked(WmsPacktaskDetailVO packtaskDetail);

    PageList<WmsPacktaskDetail> appQuery(QueryFilter<WmsPacktaskDetail> packtaskDetailQueryFilter);

    WmsPacktaskDetailVO appDetail(String packtaskDetailId);

    /**
     * Unlike startPacked and finishedPacked, which return nothing, this and packedCheck report
     * their outcome as CommonResult.
     */
    CommonResult<String> packedFinished(PackedFinishedParam finishedParam);

    CommonResult<String> packedCheck(PackedCheckParam checkParam);

    /**
     * 查询父组装箱子任务
     *
     * @param packtaskPlanId
     * @return
     */
    List<WmsPacktaskDetail> queryComponentDetailsByPlanId(String packtaskPlanId);
}
