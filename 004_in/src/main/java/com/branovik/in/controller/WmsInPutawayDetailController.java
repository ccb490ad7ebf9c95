/*
 * REST endpoints for inbound putaway details: looking up goods bound to a pallet, no-order
 * palletizing, paged overview and Excel export, location assignment, completing tasks,
 * resubmitting tasks and importing tasks from Excel. Almost every endpoint hands the work to
 * WmsInPutawayDetailManager and adds only input checks and localized result messages.
 * ContainerHandler is used only when a pallet lookup finds no goods. The controller keeps no state
 * of its own beyond the two injected beans. The Excel import checks the parsed rows first and
 * saves them only if that check reports no problems.
 */
package com.branovik.in.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.AvoidRepeatableCommit;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.enums.PutawayDetailStateEnum;
import com.branovik.in.handler.ContainerHandler;
import com.branovik.in.manager.WmsInPutawayDetailManager;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.vo.ComposePalletVO;
import com.branovik.in.vo.ImportPutawayDetailExcelVO;
import com.branovik.in.vo.PutawayDetailExportOverviewVO;
import com.branovik.in.vo.PutawayDetailGoodsDataVO;
import com.branovik.in.vo.PutawayDetailOverview;
import com.branovik.in.vo.PutawaySaveLocationParam;
import com.branovik.store.vo.InPutawayGoodsSumVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 * 上架明细服务
 */
@RestController
@RequestMapping("/in/wmsInPutawayDetail/v1/")
@Api(tags = {"上架任务明细"})
@ApiGroup(group = "group_in")
public class WmsInPutawayDetailController {

    // Holds the putaway business logic that every endpoint here calls.
    @Resource
    private WmsInPutawayDetailManager wmsInPutawayDetailManager;

    // Used only by getGoodsInfoByLpnNo, to check the pallet itself when no goods are found on it.
    @Resource
    private ContainerHandler containerHandler;

    /**
     * 根据托盘查询绑定的货物
     *
     * @param queryType 2、按单上架（立库），3、无单上架（立库）
     */
    @GetMapping(value = "/getGoodsInfoByLpnNo")
    @ApiOperation("根据托盘查询绑定的货物")
    public List<PutawayDetailGoodsDataVO> getGoodsInfoByLpnNo(@RequestParam(value = "lpnNo") String lpnNo,
                                                              @RequestParam(value = "queryType") @ApiParam(name = "queryType", value = "查询类型：2、按单上架（立库），3、无单上架（立库）") Integer queryType) {
        // Asks the manager for the pallet's details in the three states passed (bound to pallet,
        // putting away, delivering), so the same list feeds both query types.
        List<PutawayDetailGoodsDataVO> list = wmsInPutawayDetailManager.getGoodsInfoByLpnNo(lpnNo, PutawayDetailStateEnum.BIND_LPN, PutawayDetailStateEnum.PUTAWAYING, PutawayDetailStateEnum.DELIVERING);
        // CollUtil.isNotEmpty is false for both null and empty lists, so either case goes to the
        // container check below.
        if (CollUtil.isNotEmpty(list)) {
            // 无单上架时，当前托盘存在关联上架任务的明细则报错
            long count = list.stream().filter(f -> StrUtil.isNotBlank(f.getPutawayId())).count();
            // Only query type 3 rejects details that already carry a putaway id. For example,
            // three rows with one putawayId give count 1, so type 3 throws and type 2 returns all
            // three.
            if (queryType == 3 && count > 0) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_45F14014", LocaleContextHolder.getLocale()));
            }
        } else {
            //当前托盘没有货物时，检查托盘状态
            containerHandler.checkFree(lpnNo, I18nUtil.getMessage("WMS_9E6593C1", LocaleContextHolder.getLocale()));
        }
        // The list is returned as the manager gave it, including when it is empty.
        return list;
    }

    /**
     * 根据托盘查询绑定的货物
     */
    @GetMapping(value = "/listUnFinishByLpnNo")
    @ApiOperation("根据托盘查询绑定的货物")
    public List<PutawayDetailGoodsDataVO> listUnFinishByLpnNo(@RequestParam(value = "lpnNo") String lpnNo) {
        return wmsInPutawayDetailManager.listUnFinishByLpnNo(lpnNo);
    }

    /**
     * 无单上架-完成组盘（将货物与托盘绑定，并提交上架立库）
     */
    @PostMapping("/finishComposePallet")
    @ApiOperation(value = "无单上架-完成组盘（将货物与托盘绑定，并提交上架立库）")
    @AvoidRepeatableCommit
    public CommonResult<String> finishComposePallet(@RequestBody @Validated ComposePalletVO composePalletVO) {
        wmsInPutawayDetailManager.finishComposePallet(composePalletVO);

        // The success text depends on the request's finishBind flag, so the same call reports
        // either of two localized messages.
        return new CommonResult<>(true, composePalletVO.isFinishBind()
                ? I18nUtil.getMessage("WMS_44C530A7", LocaleContextHolder.getLocale())
                : I18nUtil.getMessage("WMS_3B108349", LocaleContextHolder.getLocale()));
    }

    /**
     * 查询上架任务总览
     */
    @PostMapping("/queryOverview")
    @ApiOperation("查询上架任务总览")
    public PageList<PutawayDetailOverview> queryOverview(@RequestBody QueryFilter queryFilter) {
        // Returns the same paged overview that exportByFilter reuses, so exported rows match what
        // this query shows.
        return wmsInPutawayDetailManager.queryPage(queryFilter);
    }

    // Plain pass-through to the manager by task number, with no checks here.
    @GetMapping("/getInfoByWmsTaskNo")
    public List<OrderGoodsInfo> getInfoByWmsTaskNo(@RequestParam(value = "wmsTaskNo") String wmsTaskNo) {
        return wmsInPutawayDetailManager.getInfoByWmsTaskNo(wmsTaskNo);
    }

    @GetMapping("/getBeforeDeliveringList")
    public List<WmsInPutawayDetail> getBeforeDeliveringList(@RequestParam("containerCode") String containerCode) {
        return wmsInPutawayDetailManager.getBeforeDeliveringList(containerCode);
    }

    // The body is a bare collection of task codes, not a QueryFilter.
    @PostMapping("/queryGoodsSumByWmsTaskCodes")
    public List<InPutawayGoodsSumVo> queryGoodsSumByWmsTaskCodes(@RequestBody Collection<String> wmsTaskCodes) {
        return wmsInPutawayDetailManager.queryGoodsSumByWmsTaskCodes(wmsTaskCodes);
    }

    /**
     * 上架任务重推
     */
    @PostMapping("/wcsTaskPushAgain")
    @ApiOperation(value = "任务重推")
    public CommonResult<String> wcsTaskPushAgain(@RequestBody List<String> ids) {
        wmsInPutawayDetailManager.wcsTaskPushAgain(ids);
        // Any failure in the resubmit must surface from the manager, because this line always
        // reports the localized success message.
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_6D0E4DB0", LocaleContextHolder.getLocale()));
    }

    // Exports every matching overview row to Excel and writes the workbook straight to the HTTP
    // response.
    @PostMapping(value = "exportByFilter", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response,
                               @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields,
                               @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsInOrder> queryFilter) throws Exception {
        //设置为不分页
        queryFilter.setPageBean(new PageBean(1, PageBean.WITHOUT_PAGE));
        // Paging is switched off just above, so queryPage returns all rows that match the filter
        // instead of one page.
        PageList<PutawayDetailOverview> putawayDetailOverviewPageList = wmsInPutawayDetailManager.queryPage(queryFilter);
        // Overview rows are copied by matching property names into the export VO, whose
        // annotations define the sheet columns.
        List<PutawayDetailExportOverviewVO> exportVOList = BeanUtil.copyToList(putawayDetailOverviewPageList.getRows(), PutawayDetailExportOverviewVO.class);
        String filename = I18nUtil.getMessage("WMS_55023105", LocaleContextHolder.getLocale());
        // A missing ignoreFields parameter is passed on as an empty string.
        Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_DB607181", LocaleContextHolder.getLocale()), PutawayDetailExportOverviewVO.class, exportVOList, ignoreFields.orElse(""));
        ExcelUtil.downloadExcel(workbook, filename, response);
    }

    /**
     * 保存指定库位
     */
    @PostMapping("/saveCargoLocation")
    @ApiOperation(value = "指定库位")
    public CommonResult<String> saveCargoLocation(@RequestBody PutawaySaveLocationParam param) {
        // Always reports success once the manager returns, so errors must come from the manager as
        // exceptions.
        wmsInPutawayDetailManager.saveCargoLocation(param);
        return CommonResult.ok();
    }

    /**
     * 完成上架任务
     *
     * @param ids 上架任务明细id集合
     */
    @PostMapping("/completePacktask")
    @ApiOperation("完成上架")
    @AvoidRepeatableCommit
    public CommonResult<String> completePacktask(@RequestBody @ApiParam(value = "上架任务明细id集合", required = true) Collection<String> ids) {
        // A null or empty id collection is answered with an error result and never reaches the
        // manager.
        if (CollUtil.isEmpty(ids)) {
            return CommonResult.error(I18nUtil.getMessage("WMS_A9F3A235", LocaleContextHolder.getLocale()));
        }
        wmsInPutawayDetailManager.completePacktask(ids);
        return CommonResult.ok();
    }

    // 导入Excel数据
    @PostMapping("/importExcel")
    @ApiOperation("导入上架任务")
    public CommonResult<String> importExcel(@ApiParam(name = "file", value = "上传的文件流") @RequestBody MultipartFile file) throws Exception {
        // Parses the uploaded sheet into one VO per row, using the VO's Excel annotations.
        List<ImportPutawayDetailExcelVO> excelDataList = ExcelUtils.importExcel(file, ImportPutawayDetailExcelVO.class);
        // 校验数据
        Map<String, String> checkResultMap = wmsInPutawayDetailManager.checkImportExcelData(excelDataList);
        if (CollUtil.isNotEmpty(checkResultMap)) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : checkResultMap.entrySet()) {
                // Each entry fills a localized template with the key and then the value. For
                // example, two entries produce two formatted lines, each ending in ";\n", joined
                // into one failure message.
                String err = String.format(I18nUtil.getMessage("WMS_9512D255", LocaleContextHolder.getLocale()), entry.getKey(), entry.getValue());
                sb.append(err).append(";\n");
            }
            // Returns the failure with nothing saved, so a sheet is imported only when every row
            // passes the check.
            return new CommonResult<>(false, sb.toString());
        } else {
            // 保存导入数据
            wmsInPutawayDetailManager.importExcelData(excelDataList);
        }
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_5C21B64F", LocaleContextHolder.getLocale()));
    }
}
