/*
 * Exposes packing-task plan operations over HTTP under /in/wmsPacktaskPlan/v1, and every endpoint
 * hands its work to the single injected WmsPacktaskPlanManager. The controller keeps no state of
 * its own. Most methods pass the bound request body or parameters straight through, then either
 * return the manager's PageList or CommonResult as is, or wrap its value or void completion in
 * CommonResult.ok(). The kit flag and primaryKey go to the manager as raw strings, and the manager
 * decides how to read them. queryReceiptComponent is the one endpoint that builds its own query
 * filter before delegating.
 */
package com.branovik.in.controller;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.in.manager.WmsPacktaskPlanManager;
import com.branovik.in.model.WmsPacktaskPlan;
import com.branovik.in.vo.BatchGenPacktaskParam;
import com.branovik.in.vo.PackedTableVO;
import com.branovik.in.vo.PacktaskPlanPushParam;
import com.branovik.in.vo.TaskCountGenTaskParam;
import com.branovik.in.vo.WmsPacktaskPlanCountParam;
import com.branovik.in.vo.WmsPacktaskPlanCountVO;
import com.branovik.in.vo.WmsPacktaskPlanDetailVO;
import com.branovik.in.vo.WmsPacktaskPlanPageVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：包装任务计划 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/in/wmsPacktaskPlan/v1")
@Api(tags = "包装任务计划")
@ApiGroup(group = "group_in")
public class WmsPacktaskPlanController {
    @Resource
    private WmsPacktaskPlanManager wmsPacktaskPlanManager;

    /**
     * 推送包装任务计划
     */
    @PostMapping("/pushPacktaskPlan")
    @ApiOperation("推送包装任务计划")
    public CommonResult<String> pushPacktaskPlan(@RequestBody PacktaskPlanPushParam pushParam) {
        // The manager builds the CommonResult itself, so its success flag and message reach the
        // client unchanged.
        return wmsPacktaskPlanManager.pushPacktaskPlan(pushParam);
    }

    /**
     * 包装任务计划统计
     */
    @PostMapping("/taskCountPage")
    @ApiOperation("包装任务计划统计")
    public PageList<WmsPacktaskPlanCountVO> taskCountPage(@RequestBody WmsPacktaskPlanCountParam param) {
        // The PageList is returned as the response body directly, not wrapped in CommonResult as
        // the detail endpoints are.
        return wmsPacktaskPlanManager.taskCountPage(param);
    }

    /**
     * 查询翻包任务列表
     */
    @PostMapping("/pageQuery")
    @ApiOperation("查询翻包任务列表")
    public PageList<WmsPacktaskPlanPageVO> query(@RequestBody QueryFilter<WmsPacktaskPlan> queryFilter,
                                                 @ApiParam(value = "是否套件翻包，0-非套件翻包，1-套件翻包") @RequestParam String kit) {
        // kit is a required request parameter, so Spring rejects a request without it before this
        // call is made; the string is passed on without checking.
        return wmsPacktaskPlanManager.pageQuery(queryFilter, kit);
    }

    /**
     * 获取包装任务计划详情
     */
    @GetMapping("/getDetail")
    @ApiOperation("获取包装任务计划详情")
    public CommonResult<WmsPacktaskPlanDetailVO> getDetail(@ApiParam(value = "详情查询条件，套件翻包为当前行成品ID（goodsId），非套件翻包为当前行id") @RequestParam("primaryKey") String primaryKey,
                                                           @ApiParam(value = "收货计划ID") @RequestParam(value = "receiptPlanId", required = false) String receiptPlanId,
                                                           @ApiParam(value = "是否套件翻包，0-非套件翻包，1-套件翻包") @RequestParam String kit) {
        // The manager takes receiptPlanId first and primaryKey second, which is not the order they
        // are declared here. receiptPlanId is optional, so it can be null.
        WmsPacktaskPlanDetailVO detailVO = wmsPacktaskPlanManager.getDetail(receiptPlanId, primaryKey, kit);
        return CommonResult.ok().value(detailVO);
    }

    /**
     * 获取翻包台数据列表
     */
    @PostMapping("/queryPackedTable")
    @ApiOperation("获取翻包台数据列表")
    public CommonResult<List<PackedTableVO>> queryPackedTable(@RequestBody PackedTableVO param) {
        // PackedTableVO is both the filter body and the row type of the returned list.
        List<PackedTableVO> list = wmsPacktaskPlanManager.queryPackedTable(param);
        return CommonResult.ok().value(list);
    }

    /**
     * 包装计划统计批量生成任务
     */
    @PostMapping("/taskCountGenTaskBatch")
    @ApiOperation("包装计划统计批量生成任务")
    public CommonResult<String> taskCountGenTaskBatch(@RequestBody TaskCountGenTaskParam param) {
        // The manager returns nothing, so failure can only arrive as an exception; reaching the
        // next line means an empty success result.
        wmsPacktaskPlanManager.taskCountGenTaskBatch(param);
        return CommonResult.ok();
    }

    /**
     * 计算最大翻包数量
     */
    @PostMapping("/calcPackageQty")
    @ApiOperation("计算最大翻包数量")
    public CommonResult<BigDecimal> calcPackageQty(@RequestBody WmsPacktaskPlanDetailVO param) {
        // The BigDecimal the manager computes from the submitted detail VO becomes the value of a
        // success result.
        return CommonResult.ok().value(wmsPacktaskPlanManager.calcPackageQty(param));
    }

    /**
     * 批量生成任务
     */
    @PostMapping("/genBatchTask")
    @ApiOperation("批量生成任务")
    public CommonResult<String> genBatchTask(@RequestBody BatchGenPacktaskParam param) {
        // As with the other void generators, success is reported only when no exception escapes
        // the manager.
        wmsPacktaskPlanManager.genBatchTask(param);
        return CommonResult.ok();
    }

    /**
     * 生成任务
     */
    @PostMapping("/genTask")
    @ApiOperation("生成任务")
    public CommonResult<String> genTask(@RequestBody WmsPacktaskPlanDetailVO param) {
        // Single-task counterpart of genBatchTask; it takes the same detail VO shape that
        // calcPackageQty accepts.
        wmsPacktaskPlanManager.genTask(param);
        return CommonResult.ok();
    }

    /**
     * 打印包装指示书
     */
    @PostMapping("/printInstructions")
    @ApiOperation("打印包装指示书")
    public CommonResult<String> printInstructions(@ApiParam(value = "详情查询条件，套件翻包为当前行成品ID（goodsId），非套年翻包为当前行id") @RequestParam("primaryKey") String primaryKey,
                                                  @ApiParam(value = "收货计划ID") @RequestParam(value = "receiptPlanId", required = false) String receiptPlanId,
                                                  @ApiParam(value = "是否套件翻包，0-非套件翻包，1-套件翻包") @RequestParam String kit, HttpServletResponse response) {
        // The response is handed to the manager so it can write the instruction document; nothing
        // is written after the file. The argument order matches getDetail.
        wmsPacktaskPlanManager.printInstructions(receiptPlanId, primaryKey, kit, response);
        return null;
    }

    /**
     * 收货明细查询
     */
    @PostMapping("/receiptDetailPage")
    @ApiOperation("收货明细查询")
    public PageList<WmsPacktaskPlan> receiptDetailPage(@RequestBody QueryFilter<WmsPacktaskPlan> queryFilter) {
        // The exclusion flag is fixed at false here, so this endpoint never applies the filtering
        // that queryReceiptComponent can switch on through excludeZero.
        return wmsPacktaskPlanManager.receiptDetailPage(queryFilter, false);
    }

    /**
     * 收货明细生成翻包详情查询
     */
    @GetMapping("/getGenPackTaskDetail")
    @ApiOperation("收货明细生成翻包详情查询")
    public CommonResult<WmsPacktaskPlanDetailVO> getGenPackTaskDetail(@ApiParam(value = "当前行ID") @RequestParam("id") String id) {
        WmsPacktaskPlanDetailVO detailVO = wmsPacktaskPlanManager.getGenPackTaskDetail(id);
        return CommonResult.ok().value(detailVO);
    }

    /**
     * 根据成品ID及子库存获取已收货的组件，goodsState 可用逗号分隔多个状态
     */
    @GetMapping("/queryReceiptComponent")
    @ApiOperation("根据成品ID及子库存获取已收货的组件")
    public PageList<WmsPacktaskPlan> queryReceiptComponent(@RequestParam("goodsId") String goodsId, @RequestParam("subInvCode") String subInvCode,
                                                           @RequestParam(value = "goodsState", required = false) String goodsState, @RequestParam(value = "excludeZero", required = false, defaultValue = "false") Optional<Boolean> excludeZero) {
        // Both goodsId and subInvCode are required parameters and become equality filters, so
        // results are always limited to one product and one sub-inventory.
        QueryFilter<WmsPacktaskPlan> queryFilter = QueryFilter.build();
        queryFilter.addFilter("goodsId", goodsId, QueryOP.EQUAL);
        queryFilter.addFilter("subInvCode", subInvCode, QueryOP.EQUAL);
        // A blank or missing goodsState adds no state filter, so every state matches. For example,
        // "A,B" is split into the list [A, B] and used with IN.
        if (StrUtil.isNotBlank(goodsState)) {
            queryFilter.addFilter("goodsState", StrUtil.split(goodsState, ","), QueryOP.IN);
        }
        // Because defaultValue is "false", Spring fills the Optional when the parameter is absent.
        // orElse(false) is a second fallback.
        return wmsPacktaskPlanManager.receiptDetailPage(queryFilter, excludeZero.orElse(false));
    }

    /**
     * 根据收货明细行ID查询翻包任务详情
     */
    @GetMapping("/getPackedDetail")
    @ApiOperation("根据收货明细行ID查询翻包任务详情")
    public CommonResult<WmsPacktaskPlanDetailVO> getPackedDetail(@ApiParam(value = "当前行ID") @RequestParam("id") String id) {
        // Looks up packing-task detail by a receipt-detail row id, where getGenPackTaskDetail
        // takes the same kind of id.
        WmsPacktaskPlanDetailVO detailVO = wmsPacktaskPlanManager.getPackedDetail(id);
        return CommonResult.ok().value(detailVO);
    }

}
