/*
 * Serves one open lookup of purchase order detail rows by box number. The comma-separated boxNo
 * parameter is checked, split, grouped into IN clauses of at most 1000 values joined by OR,
 * queried through WmsPurchaseOrderDetailManager, and the rows converted to open DTOs.
 */
package com.branovik.in.controller.openController;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.DtoAssembler;
import com.branovik.base.util.StringUtil;
import com.branovik.in.controller.openController.dto.WmsPurchaseOrderDetailOpenDto;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.model.WmsPurchaseOrderDetail;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Arrays;
import java.util.List;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 采购订单明细接口
 */
@RestController
@RequestMapping("/${openApi.prefix}/in/purchaseOrder/v1/")
@Tag(name = "入库模块对外提供接口")
@ApiGroup(group = "group_in")
@OpenApi(moduleName = "入库模块",function = "采购订单明细对外操作接口")
public class InPurchaseOrderOpenController {

    @Resource
    private WmsPurchaseOrderDetailManager wmsPurchaseOrderDetailManager;

    /**
     * 根据箱子号查询采购订单明细
     * @param boxNo 箱子号（多个用逗号分隔）
     * @return 采购订单明细
     */
    @GetMapping(value = "/getByBoxNo", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据箱子号查询采购订单明细", description = "根据箱子号查询采购订单明细")
    @OpenApi(description = "根据箱子号查询采购订单明细")
    public CommonResult<List<WmsPurchaseOrderDetailOpenDto>> getByBoxNo(
            @Parameter(name = "boxNo", description = "箱子号（多个用逗号分隔）", required = true) @RequestParam("boxNo") String boxNo) {
        // Spring's Assert throws IllegalArgumentException with this message when the check fails,
        // so the query below never runs on an empty parameter.
        Assert.isTrue(StringUtil.isNotEmpty(boxNo), "箱子号不能为空");
        // No trimming is done, so spaces around commas stay part of the box numbers; interior
        // empty segments as in "A,,B" remain as empty strings, while trailing ones are dropped by
        // String.split.
        String[] boxNos = boxNo.split(",");
        // CollUtil.split cuts the list into chunks of 1000 and each chunk adds an OR'd IN
        // condition inside one nested group; 2,500 box numbers give three IN lists of 1000, 1000
        // and 500.
        List<WmsPurchaseOrderDetail> details = wmsPurchaseOrderDetailManager.list(
                new LambdaQueryWrapper<WmsPurchaseOrderDetail>().and(
                        w -> CollUtil.split(Arrays.asList(boxNos), 1000).forEach(
                                batch -> w.or().in(WmsPurchaseOrderDetail::getBoxNo, batch)
                        )));
        List<WmsPurchaseOrderDetailOpenDto> result = DtoAssembler.convertList(details, WmsPurchaseOrderDetailOpenDto.class);
        return CommonResult.success(result);
    }
}
