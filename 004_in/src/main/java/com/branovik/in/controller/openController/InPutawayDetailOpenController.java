/*
 * Exposes four open endpoints over putaway detail data, each delegating to
 * WmsInPutawayDetailManager with the request values unchanged. Three of them convert the manager's
 * entity or VO lists into open DTOs with DtoAssembler before wrapping them in CommonResult, while
 * the task-number lookup returns OrderGoodsInfo objects as the manager gives them. No handler
 * catches exceptions, so failures leave through the handler rather than as an error result.
 */
package com.branovik.in.controller.openController;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.util.DtoAssembler;
import com.branovik.in.controller.openController.dto.InPutawayGoodsSumOpenDto;
import com.branovik.in.controller.openController.dto.PutawayDetailGoodsDataOpenDto;
import com.branovik.in.controller.openController.dto.WmsInPutawayDetailOpenDto;
import com.branovik.in.manager.WmsInPutawayDetailManager;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.store.vo.InPutawayGoodsSumVo;
import com.branovik.in.vo.PutawayDetailGoodsDataVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库上架明细接口
 */
@RestController
@RequestMapping("/${openApi.prefix}/in/putawayDetail/v1/")
@Tag(name = "入库模块对外提供接口")
@ApiGroup(group = "group_in")
@OpenApi(moduleName = "入库模块",function = "入库上架明细对外操作接口")
public class InPutawayDetailOpenController {

    /**
     * Single injected dependency; every handler here calls it exactly once.
     */
    @Resource
    private WmsInPutawayDetailManager wmsInPutawayDetailManager;

    /**
     * 根据WMS任务号获取信息
     * @param wmsTaskNo     WMS任务号
     */
    @GetMapping(value = "/getInfoByWmsTaskNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据WMS任务号获取信息", description = "根据WMS任务号获取信息")
    @OpenApi(description = "根据WMS任务号获取信息")
    public CommonResult<List<OrderGoodsInfo>> getInfoByWmsTaskNo(
            @Parameter(name = "wmsTaskNo", description = "WMS任务号", required = true) @RequestParam("wmsTaskNo") String wmsTaskNo) {
        // Only the task number is taken here, unlike the container endpoint of the same name,
        // which also accepts optional business order and task ids.
        List<OrderGoodsInfo> result = wmsInPutawayDetailManager.getInfoByWmsTaskNo(wmsTaskNo);
        return CommonResult.success(result);
    }

    /**
     * 获取已交接列表
     * @param containerCode 容器编码
     */
    @GetMapping(value = "/getBeforeDeliveringList", produces = "application/json; charset=utf-8")
    @Operation(summary = "获取已交接列表", description = "获取已交接列表")
    @OpenApi(description = "获取已交接列表")
    public CommonResult<List<WmsInPutawayDetailOpenDto>> getBeforeDeliveringList(
            @Parameter(name = "containerCode", description = "容器编码", required = true) @RequestParam("containerCode") String containerCode) {
        // The manager returns WmsInPutawayDetail rows, which are converted so the response carries
        // the open DTO rather than the model class.
        List<WmsInPutawayDetail> details = wmsInPutawayDetailManager.getBeforeDeliveringList(containerCode);
        List<WmsInPutawayDetailOpenDto> result = DtoAssembler.convertList(details, WmsInPutawayDetailOpenDto.class);
        return CommonResult.success(result);
    }

    /**
     * 根据容器号查询未完成任务
     * @param lpnNo 容器号
     */
    @GetMapping(value = "/listUnFinishByLpnNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据容器号查询未完成任务", description = "根据容器号查询未完成任务")
    @OpenApi(description = "根据容器号查询未完成任务")
    public CommonResult<List<PutawayDetailGoodsDataOpenDto>> listUnFinishByLpnNo(
            @Parameter(name = "lpnNo", description = "容器号", required = true) @RequestParam("lpnNo") String lpnNo) {
        // The VO rows for the container number are mapped to PutawayDetailGoodsDataOpenDto before
        // returning.
        List<PutawayDetailGoodsDataVO> list = wmsInPutawayDetailManager.listUnFinishByLpnNo(lpnNo);
        List<PutawayDetailGoodsDataOpenDto> result = DtoAssembler.convertList(list, PutawayDetailGoodsDataOpenDto.class);
        return CommonResult.success(result);
    }

    /**
     * 根据WMS任务号汇总货物数量
     * @param wmsTaskCodes WMS任务号集合
     */
    @PostMapping(value = "/queryGoodsSumByWmsTaskCodes", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据WMS任务号汇总货物数量", description = "根据WMS任务号汇总货物数量")
    @OpenApi(description = "根据WMS任务号汇总货物数量")
    public CommonResult<List<InPutawayGoodsSumOpenDto>> queryGoodsSumByWmsTaskCodes(
            @Parameter(name = "wmsTaskCodes", description = "WMS任务号集合", required = true) @RequestBody Collection<String> wmsTaskCodes) {
        // Task codes come as a JSON array in the POST body; the summary VO comes from the store
        // package and is converted to this module's open DTO.
        List<InPutawayGoodsSumVo> list = wmsInPutawayDetailManager.queryGoodsSumByWmsTaskCodes(wmsTaskCodes);
        List<InPutawayGoodsSumOpenDto> result = DtoAssembler.convertList(list, InPutawayGoodsSumOpenDto.class);
        return CommonResult.success(result);
    }
}
