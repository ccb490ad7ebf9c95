/*
 * Exposes open-API endpoints that take purchase-order detail rows or putaway detail rows as JSON
 * lists, either to check them or to import them. Both import endpoints answer an empty list with a
 * success result at once. Otherwise they reformat the rows with ExcelVOFormatUtil before passing
 * them to the matching manager. The check endpoints hand the raw list straight to a manager and
 * return whatever map of findings it produces.
 */
package com.branovik.in.controller.openController;

import cn.hutool.core.collection.CollUtil;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.in.manager.WmsInPutawayDetailManager;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.vo.ImportPutawayDetailExcelVO;
import com.branovik.in.vo.WmsPurchaseOrderDetailImportVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import poi.util.ExcelVOFormatUtil;

/**
 * 入库 导入模板数据 openController
 *
 */
@RestController
@RequestMapping("/${openApi.prefix}/in/importData/v1/")
@Api(tags = "入库模块对外提供订单导入模板接口")
@ApiGroup(group = {"group_store" })
@OpenApi(moduleName = "入库模块订单导入模块", function = "入库模块对外提供订单导入模板接口")
public class InImportDataController {

    // Container-injected manager behind both purchase-detail endpoints.
    @Resource
    WmsPurchaseOrderDetailManager wmsPurchaseOrderDetailManager;

    // Container-injected manager behind both putaway-detail endpoints.
    @Resource
    WmsInPutawayDetailManager wmsInPutawayDetailManager;


    /**
     * 采购明细导入数据
     */
    @RequestMapping(value = "/importPurchaseDetailData", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "采购明细导入", httpMethod = "POST", notes = "采购明细数据导入")
    @OpenApi(description = "采购明细导入")
    public CommonResult<String> importDataTest(@ApiParam(name = "excelData", value = "采购明细数据导入") @RequestBody List<WmsPurchaseOrderDetailImportVO> excelData) throws Exception {
        // Null and empty lists both take this branch, so the manager is never called without rows.
        if (CollUtil.isEmpty(excelData)) {
            // Success result whose localized message template is filled with the count 0.
            return new CommonResult<>(true, String.format(I18nUtil.getMessage("WMS_3D8A5F33", LocaleContextHolder.getLocale()), 0));
        }
        // The reformatted list replaces the request list, and the manager sees only that version.
        excelData = ExcelVOFormatUtil.formatExcelVOList(WmsPurchaseOrderDetailImportVO.class, excelData);
        // 采购明细导入
        return wmsPurchaseOrderDetailManager.importPurchaseOrderDetail(excelData);
    }

    /**
     * 采购明细-数据导入前的数据校验
     */
    @RequestMapping(value = "/checkPurchaseDetailImport", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "采购明细导入检查数据", httpMethod = "POST", notes = "检查采购明细导入数据")
    @OpenApi(description = "采购明细导入检查数据")
    public CommonResult<Map<String, String>> checkImport(@RequestBody List<WmsPurchaseOrderDetailImportVO> importDatas) throws Exception {
        // The list is neither emptiness-checked nor reformatted here, so null or empty input is
        // the manager's to handle.
        return wmsPurchaseOrderDetailManager.checkImport(importDatas);
    }

    /**
     * 上架明细-检查导入的数据是否正确
     */
    @RequestMapping(value = "/checkImportInPutawayDetail", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "上架明细导入检查数据", httpMethod = "POST", notes = "上架明细导入检查数据")
    @OpenApi(description = "上架明细导入检查数据")
    public CommonResult<Map<String, String>> checkImportInPutawayDetail(@RequestBody List<ImportPutawayDetailExcelVO> importDatas) {
        Map<String,String> checkResult = wmsInPutawayDetailManager.checkImportExcelData(importDatas);
        // The flag is true even when the map reports problems; callers must read the map to learn
        // the outcome.
        return new CommonResult<>(true, "校验完成", checkResult);
    }



    // Same flow as the purchase-detail import, but the manager's return value is not passed back.
    @RequestMapping(value = "/importInPutawayDetail", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "上架明细导入", httpMethod = "POST", notes = "上架明细导入")
    @OpenApi(description = "上架明细导入")
    public CommonResult<String> importInPutawayDetail(@ApiParam(name = "excelData", value = "上架明细导入") @RequestBody List<ImportPutawayDetailExcelVO> excelData) throws Exception {
        if (CollUtil.isEmpty(excelData)) {
            return new CommonResult<>(true, String.format(I18nUtil.getMessage("WMS_3D8A5F33", LocaleContextHolder.getLocale()), 0));
        }
        // Rows are normalized for this VO type before import.
        excelData = ExcelVOFormatUtil.formatExcelVOList(ImportPutawayDetailExcelVO.class, excelData);
        // 导入
        wmsInPutawayDetailManager.importExcelData(excelData);
        // Reached only if the import did not throw, so any failure surfaces as an exception rather
        // than a failed result.
        return CommonResult.ok();
    }

}
