/*
 * REST endpoints for packaging-task details, split into PC calls (list, detail, start and finish
 * repacking) and app calls (list, detail, finish repacking, count check). Every method hands its
 * request straight to WmsPacktaskDetailManager and keeps no state of its own. The detail endpoints
 * wrap the manager's VO in a CommonResult, the PC start and finish calls always answer ok once the
 * manager returns, and the two app actions return the manager's own CommonResult unchanged.
 */
package com.branovik.in.controller;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.manager.WmsPacktaskDetailManager;
import com.branovik.in.model.WmsPacktaskDetail;
import com.branovik.in.vo.PackedCheckParam;
import com.branovik.in.vo.PackedFinishedParam;
import com.branovik.in.vo.WmsPacktaskDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 包装任务明细服务
 */
@RestController
@RequestMapping("/in/wmsPacktaskDetail/v1")
@Api(tags = {"包装任务计划-任务明细"})
@ApiGroup(group = "group_in")
public class WmsPacktaskDetailController {

    // The only collaborator; all query and state changes happen in this manager.
    @Resource
    private WmsPacktaskDetailManager wmsPacktaskDetailManager;

    /**
     * PC获取翻包任务列表
     */
    @PostMapping("/pcQuery")
    @ApiOperation("PC获取翻包任务列表")
    public PageList<WmsPacktaskDetail> pcQuery(@RequestBody QueryFilter<WmsPacktaskDetail> queryFilter) {
        // Takes a typed QueryFilter and returns the manager's page unchanged.
        return wmsPacktaskDetailManager.pcQuery(queryFilter);
    }

    /**
     * pc获取包装任务详情
     */
    @GetMapping("/pcDetail")
    @ApiOperation("pc获取包装任务详情")
    public CommonResult<WmsPacktaskDetailVO> pcDetail(@RequestParam("id") String id) {
        WmsPacktaskDetailVO detail = wmsPacktaskDetailManager.pcDetail(id);
        // The VO is placed in the result's value without any null check here.
        return CommonResult.ok().value(detail);
    }

    /**
     * pc开始翻包
     */
    @PostMapping("/startPacked")
    @ApiOperation("pc开始翻包")
    public CommonResult<String> startPacked(@RequestBody WmsPacktaskDetailVO param) {
        // Returns ok whenever the manager returns normally, so any rejection must come from the
        // manager as an exception.
        wmsPacktaskDetailManager.startPacked(param);
        return CommonResult.ok();
    }

    /**
     * pc完成翻包
     */
    @PostMapping("/finishedPacked")
    @ApiOperation("pc完成翻包")
    public CommonResult<String> finishedPacked(@RequestBody WmsPacktaskDetailVO param) {
        wmsPacktaskDetailManager.finishedPacked(param);
        return CommonResult.ok();
    }

    /**
     * app获取包装任务列表
     */
    @PostMapping("/appQuery")
    @ApiOperation("app获取包装任务列表")
    public PageList<WmsPacktaskDetail> appQuery(@RequestBody QueryFilter<WmsPacktaskDetail> queryFilter) {
        // The app list takes the same filter type as pcQuery but goes through the manager's
        // separate appQuery method.
        return wmsPacktaskDetailManager.appQuery(queryFilter);
    }

    /**
     * app获取包装任务详情
     */
    @GetMapping("/appDetail")
    @ApiOperation("app获取包装任务详情")
    public CommonResult<WmsPacktaskDetailVO> appDetail(@RequestParam("id") String id) {
        WmsPacktaskDetailVO detail = wmsPacktaskDetailManager.appDetail(id);
        return CommonResult.ok().value(detail);
    }

    /**
     * 包装员完成翻包动作
     */
    @PostMapping("/packedFinished")
    @ApiOperation("app完成翻包动作")
    public CommonResult<String> packedFinished(@RequestBody @Validated PackedFinishedParam param) {
        // The only endpoint here that validates its body with @Validated before calling the
        // manager, whose result, success or failure, is returned as is.
        return wmsPacktaskDetailManager.packedFinished(param);
    }

    /**
     * 包装清点动作
     */
    @PostMapping("/packedCheck")
    @ApiOperation("app包装清点动作")
    public CommonResult<String> packedCheck(@RequestBody PackedCheckParam param) {
        // The body is not validated here, and the manager decides both the success flag and the
        // message.
        return wmsPacktaskDetailManager.packedCheck(param);
    }
}
