/*
 * Offers one open endpoint that takes a JSON list of inbound order DTOs, converts them to
 * InOrderVO with DtoAssembler, has WmsInOrderManager create putaway orders from them, and returns
 * the created ids as one comma-joined string.
 */
package com.branovik.in.controller.openController;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.DtoAssembler;
import com.branovik.in.controller.openController.dto.InOrderOpenDto;
import com.branovik.in.manager.WmsInOrderManager;
import com.branovik.in.vo.InOrderVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 入库单接口
 */
@RestController
@RequestMapping("/${openApi.prefix}/in/order/v1/")
@Tag(name = "入库模块对外提供接口")
@ApiGroup(group = "group_in")
@OpenApi(moduleName = "入库模块",function = "入库单对外操作接口")
public class InOrderOpenController {

    @Resource
    private WmsInOrderManager wmsInOrderManager;

    /**
     * 批量创建上架单
     * @param inOrderDtoList 入库单列表
     * @return 单号
     */
    @PostMapping(value = "/createPutawayOrderBatch", produces = "application/json; charset=utf-8")
    @Operation(summary = "批量创建上架单", description = "批量创建上架单")
    @OpenApi(description = "批量创建上架单")
    public CommonResult<String> createPutawayOrderBatch(
            @Parameter(name = "inOrderDtoList", description = "入库单列表", required = true) @RequestBody List<InOrderOpenDto> inOrderDtoList) {
        // The manager takes VOs rather than the open DTOs, so the whole list is converted before
        // the call.
        List<InOrderVO> inOrderVOList = DtoAssembler.convertList(inOrderDtoList, InOrderVO.class);

        List<String> ids = wmsInOrderManager.createPutawayOrderBatch(inOrderVOList);
        // Ids are joined with commas, e.g. ["A1", "A2"] becomes "A1,A2"; an empty id list gives an
        // empty string.
        return CommonResult.success(String.join(",", ids));
    }
}
