/*
 * Exposes four command endpoints for putaway tasks: task completion notice, task cancel, location
 * application notice and unbinding by container code. Each passes its arguments unchanged to
 * WmsInPutawayManager and returns CommonResult.ok() only after the manager returns normally; none
 * catches exceptions, so a failing call does not produce an ok result.
 */
package com.branovik.in.controller.openController;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.WmsWcsTaskOpenDto;
import com.branovik.in.manager.WmsInPutawayManager;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库上架接口
 */
@RestController
@RequestMapping("/${openApi.prefix}/in/putaway/v1/")
@Tag(name = "入库模块对外提供接口")
@ApiGroup(group = "group_in")
@OpenApi(moduleName = "入库模块",function = "入库上架对外操作接口")
public class InPutawayOpenController {

    @Resource
    private WmsInPutawayManager wmsInPutawayManager;

    /**
     * 通知完成任务
     * @param wmsWcsTaskDto WCS任务
     */
    @PostMapping(value = "/noticeCompleteTask", produces = "application/json; charset=utf-8")
    @Operation(summary = "通知完成任务", description = "通知完成任务")
    @OpenApi(description = "通知完成任务")
    public CommonResult<String> noticeCompleteTask(
            @Parameter(name = "wmsWcsTask", description = "WCS任务", required = true) @RequestBody WmsWcsTaskOpenDto wmsWcsTaskDto) {
        // Unlike the container completion endpoint, exceptions are not turned into an error result
        // here; they propagate out of the handler.
        wmsInPutawayManager.noticeCompleteTask(wmsWcsTaskDto);
        return CommonResult.ok();
    }

    /**
     * 取消任务
     * @param wmsTaskNo WMS任务号
     */
    @PostMapping(value = "/cancelTask", produces = "application/json; charset=utf-8")
    @Operation(summary = "取消任务", description = "取消任务")
    @OpenApi(description = "取消任务")
    public CommonResult<String> cancelTask(
            @Parameter(name = "wmsTaskNo", description = "WMS任务号", required = true) @RequestParam("wmsTaskNo") String wmsTaskNo) {
        // The task number is a request parameter even though the mapping is POST, so it is read
        // from the query string or form data rather than a JSON body.
        wmsInPutawayManager.cancelTask(wmsTaskNo);
        return CommonResult.ok();
    }

    /**
     * 通知申请库位
     * @param wmsTaskNo     WMS任务号
     * @param wmsBizOrderNo 业务订单号
     * @param wmsBizTaskId  业务任务ID
     */
    @PostMapping(value = "/noticeApplyLocation", produces = "application/json; charset=utf-8")
    @Operation(summary = "通知申请库位", description = "通知申请库位")
    @OpenApi(description = "通知申请库位")
    public CommonResult<String> noticeApplyLocation(
            @Parameter(name = "wmsTaskNo", description = "WMS任务号", required = true) @RequestParam("wmsTaskNo") String wmsTaskNo,
            @Parameter(name = "wmsBizOrderNo", description = "WMS业务订单号") @RequestParam(value = "wmsBizOrderNo", required = false) String wmsBizOrderNo,
            @Parameter(name = "wmsBizTaskId", description = "WMS业务任务ID") @RequestParam(value = "wmsBizTaskId", required = false) String wmsBizTaskId) {
        // Business order number and task id are optional and passed on as null when absent; the ok
        // result carries no data from the manager.
        wmsInPutawayManager.noticeApplyLocation(wmsTaskNo, wmsBizOrderNo, wmsBizTaskId);
        return CommonResult.ok();
    }

    /**
     * 根据容器编码解绑
     * @param containerCode 容器编码
     */
    @GetMapping(value = "/unbindByContainerCode", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据容器编码解绑", description = "根据容器编码解绑")
    @OpenApi(description = "根据容器编码解绑")
    public CommonResult<String> unbindByContainerCode(
            @Parameter(name = "containerCode", description = "容器编码", required = true) @RequestParam("containerCode") String containerCode) {
        // Mapped to GET, so a plain GET with containerCode triggers the unbinding; the result
        // carries no data.
        wmsInPutawayManager.unbindByContainerCode(containerCode);
        return CommonResult.ok();
    }

}
