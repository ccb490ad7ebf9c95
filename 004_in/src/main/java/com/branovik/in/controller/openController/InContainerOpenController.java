/*
 * Exposes two open endpoints under the in/container/v1 path, whose first segment comes from the
 * openApi.prefix property, and passes each call straight to the injected WmsInContainerManager.
 * The completion notice turns any manager exception into an error result, while the goods lookup
 * lets exceptions leave the handler. Both wrap their outcome in CommonResult.
 */
package com.branovik.in.controller.openController;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.in.dto.WmsWcsTaskOpenDto;
import com.branovik.in.manager.WmsInContainerManager;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库容器接口
 */
@RestController
@RequestMapping("/${openApi.prefix}/in/container/v1/")
@Tag(name = "入库模块对外提供接口")
@ApiGroup(group = "group_in")
@OpenApi(moduleName = "入库模块",function = "入库容器对外操作接口")
public class InContainerOpenController {

    @Resource
    private WmsInContainerManager wmsInContainerManager;

    /**
     * 通知完成任务
     * @param wcsTaskDto WCS任务
     */
    @PostMapping(value = "/noticeCompleteTask", produces = "application/json; charset=utf-8")
    @Operation(summary = "通知完成任务", description = "通知完成任务")
    @OpenApi(description = "通知完成任务")
    public CommonResult<String> noticeCompleteTask(
            @Parameter(name = "wcsTask", description = "WCS任务", required = true) @RequestBody WmsWcsTaskOpenDto wcsTaskDto) {
        // Any exception from the manager is caught, so the caller always receives a CommonResult;
        // the exception message becomes the error content and may be null for exceptions built
        // without one.
        try {
            wmsInContainerManager.noticeCompleteTask(wcsTaskDto);
            return CommonResult.ok();
        } catch(Exception e) {
            return CommonResult.error(e.getMessage());
        }
    }

    /**
     * 根据WMS任务号获取信息
     * @param wmsTaskNo     WMS任务号
     */
    @GetMapping(value = "/getInfoByWmsTaskNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据WMS任务号获取信息", description = "根据WMS任务号获取信息")
    @OpenApi(description = "根据WMS任务号获取信息")
    public CommonResult<List<OrderGoodsInfo>> getInfoByWmsTaskNo(
            @Parameter(name = "wmsTaskNo", description = "WMS任务号", required = true) @RequestParam("wmsTaskNo") String wmsTaskNo,
            @Parameter(name = "wmsBizOrderNo", description = "WMS业务订单号") @RequestParam(value = "wmsBizOrderNo", required = false) String wmsBizOrderNo,
            @Parameter(name = "wmsBizTaskId", description = "WMS业务任务ID") @RequestParam(value = "wmsBizTaskId", required = false) String wmsBizTaskId) throws Exception {
        // wmsBizOrderNo and wmsBizTaskId are optional and arrive as null when omitted; exceptions
        // are not caught here and propagate out through the throws clause.
        List<OrderGoodsInfo> result = wmsInContainerManager.getInfoByWmsTaskNo(wmsTaskNo, wmsBizOrderNo, wmsBizTaskId);
        return CommonResult.success(result);
    }
}
