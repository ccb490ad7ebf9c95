/*
 * Provides REST CRUD endpoints for receipt-plan import log records under /wmsPlanImportLog/v1/.
 * Each endpoint works through the baseService supplied by BaseController, typed to
 * WmsPlanImportLogManager. Beyond get and save, it offers copying a record with chosen fields
 * cleared, setting one column across many ids, exporting filtered rows to Excel and importing rows
 * from an uploaded Excel file. User-facing messages come from I18nUtil keys resolved against the
 * current request locale from LocaleContextHolder.
 */
package com.branovik.in.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.in.manager.WmsPlanImportLogManager;
import com.branovik.in.model.WmsPlanImportLog;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.util.ExcelUtil;

/**
 * <pre>
 * 描述：收货计划导入日志 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/wmsPlanImportLog/v1/")
@Api(tags = {"收货计划导入日志"})
@ApiGroup(group = "group_in")
public class WmsPlanImportLogController extends BaseController<WmsPlanImportLogManager, WmsPlanImportLog> {

    /**
     * <p>
     * 根据id获取收货计划导入日志数据详情
     * </p>
     *
     */
    @GetMapping(value = "/getDetail")
    @ApiOperation(value = "根据id获取收货计划导入日志数据详情", httpMethod = "GET", notes = "根据id获取收货计划导入日志数据详情")
    public CommonResult<WmsPlanImportLog> getDetail(
            @ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
        // Delegates to the manager's getDetail and returns whatever it gives as the result value.
        return CommonResult.ok().value(this.baseService.getDetail(id));
    }

    /**
     * <p>
     * 新增/更新收货计划导入日志数据
     * </p>
     *
     */
    @PostMapping(value = "/save")
    @ApiOperation(value = "新增,更新收货计划导入日志数据", httpMethod = "POST", notes = "新增,更新收货计划导入日志数据")
    public CommonResult<String> save(@ApiParam(name = "WmsPlanImportLog", value = "收货计划导入日志对象", required = true) @RequestBody WmsPlanImportLog wmsPlanImportLog) throws Exception {
        // The success message is chosen from the id as it arrives, before createOrUpdate runs. An
        // empty id selects one message key and a present id selects the other.
        String msg = StringUtil.isEmpty(wmsPlanImportLog.getId()) ?
                I18nUtil.getMessage("WMS_C7EFDD6D", LocaleContextHolder.getLocale()) :
                I18nUtil.getMessage("WMS_2423BC38", LocaleContextHolder.getLocale());
        this.baseService.createOrUpdate(wmsPlanImportLog);
        return CommonResult.ok().message(msg);
    }

    /**
     * <p>
     * 复制一条数据,可以将复制字段置空
     * </p>
     *
     */
    @GetMapping(value = "/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> save(@ApiParam(name = "id", value = "收货计划导入日志对象主键", required = true) @RequestParam String id,
                                     @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields) throws Exception {
        // Loads the source record by id. When nothing is found, the method returns an error result
        // before anything is changed.
        WmsPlanImportLog wmsPlanImportLog = this.baseService.get(id);
        if (BeanUtils.isEmpty(wmsPlanImportLog)) {
            return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
        }
        // The id is cleared so the saved copy does not carry the source record's key.
        wmsPlanImportLog.setId(null);
        // ignoreFields is a comma-separated list of property names. For example, "remark,status"
        // sets both properties to null on the copy. An absent or empty value leaves every field as
        // copied.
        if (StringUtil.isNotEmpty(ignoreFields.orElse(""))) {
            for (String field : ignoreFields.orElse("").split(",")) {
                BeanUtils.setProperty(wmsPlanImportLog, field, null);
            }
        }
        this.baseService.save(wmsPlanImportLog);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
    }

    /**
     * <p>
     * 更新数据信息
     * </p>
     */
    @GetMapping(value = "/updateData")
    @ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
    public CommonResult<String> updateData(@ApiParam(name = "ids", value = "主表信息对象主键", required = true) @RequestParam String ids,
                                           @ApiParam(name = "field", value = "要更新的字段", required = true) @RequestParam String field,
                                           @ApiParam(name = "value", value = "更新的值", required = true) @RequestParam Object value) throws Exception {
        // 字段名会直接拼入SQL，只允许普通列名
        if (!field.matches("[A-Za-z0-9_]+")) {
            return CommonResult.error().message("Invalid field");
        }
        // Builds one UPDATE that sets the named column to value for every listed id. value is
        // bound from a request parameter, so it arrives as the request string.
        UpdateWrapper<WmsPlanImportLog> update = new UpdateWrapper<>();
        update.set(field, value);
        // "id_" is the raw column name. ids such as "a,b" become IN ('a','b'), and a single id
        // becomes a one-element list.
        update.in("id_", Arrays.asList(ids.split(",")));
        this.baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
    }

    /**
     * <p>
     * 根据QueryFilter 导出可筛选过滤的数据
     * </p>
     *
     */
    @PostMapping(value = "exportByFilter", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response,
                               @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields,
                               @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsPlanImportLog> filter) throws Exception {
        // Reads every row matching the filter without paging and passes them all to the Excel
        // export, which writes to the response. An absent ignoreFields is passed on as an empty
        // string.
        List<WmsPlanImportLog> queryData = this.baseService.queryNoPage(filter);
        ExcelUtil.exportData(response, ignoreFields.orElse(""), queryData, WmsPlanImportLog.class);
    }

    /**
     * <p>
     * 从上传的第一个Excel文件导入数据
     * </p>
     */
    @PostMapping(value = "importData", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> file) throws Exception {
        // Only the first uploaded file is parsed and any others are ignored. An empty list makes
        // get(0) throw, so nothing is saved.
        List<WmsPlanImportLog> data = ExcelUtil.resolveData(file.get(0), WmsPlanImportLog.class);
        // All parsed rows go to the manager in one saveOrUpdateBatch call.
        this.baseService.saveOrUpdateBatch(data);
        // Builds the success result through the constructor with a true flag instead of
        // CommonResult.ok().
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }

}
