/*
 * Declares the packing-plan operations on top of BaseManager. Plans are pushed in, paged and shown
 * by count or receipt detail, and turned into packing tasks singly, in batch or from task counts.
 * Other operations update plan status, print instructions, read packed tables, complete packing
 * tasks and compute a package quantity.
 */
package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.enums.PacktaskPlanStatusDict;
import com.branovik.in.model.WmsPacktaskPlan;
import com.branovik.in.vo.BatchGenPacktaskParam;
import com.branovik.in.vo.PackedTableVO;
import com.branovik.in.vo.PacktaskPlanPushParam;
import com.branovik.in.vo.TaskCountGenTaskParam;
import com.branovik.in.vo.WmsPacktaskPlanCountParam;
import com.branovik.in.vo.WmsPacktaskPlanCountVO;
import com.branovik.in.vo.WmsPacktaskPlanDetailVO;
import com.branovik.in.vo.WmsPacktaskPlanPageVO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * 装箱计划 处理接口
 * </pre>
 */
public interface WmsPacktaskPlanManager extends BaseManager<WmsPacktaskPlan> {

    /**
     * 推送装箱计划
     * @return
     */
    CommonResult<String> pushPacktaskPlan(PacktaskPlanPushParam packtaskPlanPushParam);

    /**
     * Pages by its own parameter object instead of a QueryFilter, unlike pageQuery and
     * receiptDetailPage.
     */
    PageList<WmsPacktaskPlanCountVO> taskCountPage(WmsPacktaskPlanCountParam queryParam);

    /**
     * kit is passed next to the filter, outside it.
     */
    PageList<WmsPacktaskPlanPageVO> pageQuery(QueryFilter<WmsPacktaskPlan> queryFilter, String kit);

    /**
     * A detail is identified by three strings: receipt plan id, primaryKey and kit flag.
     */
    WmsPacktaskPlanDetailVO getDetail(String receiptPlanId, String primaryKey, String kit);

    /**
     * genBatchTask works from a batch parameter, genTask from one plan detail, and
     * taskCountGenTaskBatch from a task-count parameter.
     */
    void genBatchTask(BatchGenPacktaskParam batchParam);

    void genTask(WmsPacktaskPlanDetailVO detail);

    /**
     * Takes many ids and any PacktaskPlanStatusDict value.
     */
    void updateStatus(Collection<String> ids, PacktaskPlanStatusDict status);

    /**
     * Uses the same three keys as getDetail and writes its output to the servlet response rather
     * than returning it.
     */
    void printInstructions(String receiptPlanId, String primaryKey, String kit, HttpServletResponse response);

    List<PackedTableVO> queryPackedTable(PackedTableVO tableVO);

    void taskCountGenTaskBatch(TaskCountGenTaskParam taskParam);

    /**
     * excludeZero is supplied by the caller.
     */
    PageList<WmsPacktaskPlan> receiptDetailPage(QueryFilter<WmsPacktaskPlan> queryFilter, boolean excludeZero);

    /**
     * getGenPackTaskDetail and getPackedDetail both look up a WmsPacktaskPlanDetailVO by plan id
     * alone.
     */
    WmsPacktaskPlanDetailVO getGenPackTaskDetail(String packPlanId);

    WmsPacktaskPlanDetailVO getPackedDetail(String packPlanId);

    /**
     * Takes packtask detail ids, in contrast to the putaway detail ids of the same-named putaway
     * method.
     */
    void completePacktask(Collection<String> packtaskDetailIds);

    /**
     * 计算包装数量
     * @param planDetail
     * @return
     */
    BigDecimal calcPackageQty(WmsPacktaskPlanDetailVO planDetail);
}
