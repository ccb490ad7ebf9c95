/*
 * REST endpoints for container inbound orders under /wmsInContainer/v1/, each handing its work to
 * the manager held in the inherited baseService. They cover detail lookup, save, putStore, the
 * inbound completion callback that takes a WmsWcsTask, copying a row, bulk update of one column,
 * Excel export and import, and order goods lookup by task number. Most user messages are looked up
 * through I18nUtil with the current request locale from LocaleContextHolder. updateData accepts
 * only a name that resolveColumn finds in the entity's MyBatis-Plus table metadata before it
 * builds the update.
 */
package com.branovik.in.controller;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.in.manager.WmsInContainerManager;
import com.branovik.in.model.WmsInContainer;
import com.branovik.in.vo.WmsInContainerExportVO;
import com.branovik.wcs.model.WmsWcsTask;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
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
 * <pre>
 * 描述：容器入库单 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/wmsInContainer/v1/")
@Api(tags = "容器入库单")
@ApiGroup(group = {"group_in"})
public class WmsInContainerController extends BaseController<WmsInContainerManager, WmsInContainer> {

	/**
	 * <pre>
	 * 根据id获取容器入库单数据详情
	 * </pre>
	 */
	@GetMapping("/getDetail")
	@ApiOperation(value = "根据id获取容器入库单数据详情", httpMethod = "GET", notes = "根据id获取容器入库单数据详情")
	public CommonResult<WmsInContainer> getDetail(
			@ApiParam(name="id", value = "业务对象主键", required = true) @RequestParam(required = true)String id
	) throws Exception {
		WmsInContainer wmsInContainer =baseService.getDetail(id);
		return CommonResult.ok().value(wmsInContainer);
	}

	/**
	 * <pre>
	 * 新增,更新容器入库单数据
	 * </pre>
	 */
	@PostMapping("/save")
	@ApiOperation(value = "新增,更新容器入库单数据", httpMethod = "POST", notes = "新增,更新容器入库单数据")
	public CommonResult<String> save(
			@ApiParam(name="WmsInContainer", value = "容器入库单对象", required = true) @RequestBody WmsInContainer wmsInContainer
	) throws Exception {
		// The message is picked before createOrUpdate runs, from whether the incoming id is empty:
		// an empty id selects the first key and a filled id the second.
		String msg = StringUtil.isEmpty(wmsInContainer.getId())?I18nUtil.getMessage("WMS_76382220", LocaleContextHolder.getLocale()):I18nUtil.getMessage("WMS_765D0E45", LocaleContextHolder.getLocale());
		baseService.createOrUpdate(wmsInContainer);
		return CommonResult.ok().message(msg);
	}

	/**
	 * <pre>
	 * 容器入库单
	 * </pre>
	 */
	@PostMapping("/putStore")
	@ApiOperation(value = "容器入库单", httpMethod = "POST", notes = "容器入库单")
	public CommonResult<String> putStore(
			@ApiParam(name="WmsInContainer", value = "容器入库单对象", required = true) @RequestBody WmsInContainer wmsInContainer
	) throws Exception {

		// All checks and state changes for putting the container into store happen in the manager;
		// this endpoint only reports success when no exception is thrown.
		baseService.putStore(wmsInContainer);
		return CommonResult.ok();
	}

	/**
	 * <pre>
	 * 入库完成回调
	 * </pre>
	 */
	@PostMapping("/noticeCompleteTask")
	@ApiOperation(value = "入库完成回调", httpMethod = "POST", notes = "入库完成回调")
	public CommonResult<String> noticeCompleteTask(
			@RequestBody WmsWcsTask wcsTask
	) throws Exception {

		// The completion callback passes the task body straight to the manager and returns ok
		// unless the manager throws.
		baseService.noticeCompleteTask(wcsTask);
		return CommonResult.ok();
	}

	/**
	 * <pre>
	 * 复制一条数据
	 * </pre>
	 */
	@GetMapping("/copy")
	@ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
	public CommonResult<String> save(
			@ApiParam(name="id", value = "容器入库单对象主键", required = true) @RequestParam String id
			, @ApiParam(name="ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields
	) throws Exception {
		WmsInContainer wmsInContainer = baseService.get(id);
		if(BeanUtils.isEmpty(wmsInContainer)){
			return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
		}
		// Clearing the id makes the later save insert a new row instead of writing over the source
		// row.
		wmsInContainer.setId(null);
		if(StringUtil.isNotEmpty(ignoreFields.orElse(""))){
			// The list is split on commas, and each entry is set to null by property name; for
			// example "remark,status" clears both properties on the copy before it is saved.
			for (String field : ignoreFields.orElse("").split(",")) {
				BeanUtils.setProperty(wmsInContainer,field,null);
			}
		}
		baseService.save(wmsInContainer);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
	}

	/**
	 * <pre>
	 * 更新数据
	 * </pre>
	 */
	@GetMapping("/updateData")
	@ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
	public CommonResult<String> updateData(
			@ApiParam(name="ids", value = "主表信息对象主键", required = true) @RequestParam String  ids
			, @ApiParam(name="field", value = "要更新的字段", required = true) @RequestParam String field
			, @ApiParam(name="value", value = "更新的值", required = true) @RequestParam Object value
	) throws Exception {
		// The request field must match a real column name, so the client cannot place an arbitrary
		// string into the SET clause.
		String column = resolveColumn(WmsInContainer.class, field);
		if (column == null) {
			throw new IllegalArgumentException("Unknown field: " + field);
		}
		UpdateWrapper<WmsInContainer> update = new UpdateWrapper<>();
		update.set(column,value);
		// The id column name is fixed here; ids "a,b" give id_ IN ('a','b'), and every listed row
		// gets the same value.
		update.in("id_",Arrays.asList(ids.split(",")));
		baseService.update(update);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
	}

	// Returns the column spelling held in the metadata, matched without regard to case, first
	// against the key column and then against each mapped field column. It matches column names,
	// not Java property names. It returns null when the class has no registered table info, when
	// name is null, or when nothing matches.
	private static String resolveColumn(Class<?> entityClass, String name) {
		TableInfo tableInfo = TableInfoHelper.getTableInfo(entityClass);
		if (tableInfo == null || name == null) {
			return null;
		}
		if (name.equalsIgnoreCase(tableInfo.getKeyColumn())) {
			return tableInfo.getKeyColumn();
		}
		for (TableFieldInfo fieldInfo : tableInfo.getFieldList()) {
			if (name.equalsIgnoreCase(fieldInfo.getColumn())) {
				return fieldInfo.getColumn();
			}
		}
		return null;
	}
	/**
	 * <pre>
	 *	根据QueryFilter导出数据
	 * </pre>
	 */
	@PostMapping(value = "exportByFilter",produces = "application/json; charset=utf-8")
	@ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
	public void exportByFilter(
			HttpServletResponse response
			, @ApiParam(name="ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields
			, @ApiParam(name="filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsInContainer> filter
	) throws Exception {
		// queryNoPage returns every row that matches the filter, with no paging, so all of them go
		// into the workbook.
		List<WmsInContainer> queryData = this.baseService.queryNoPage(filter);
		// Hutool copies the values whose property names match into the export VO; other values are
		// dropped.
		List<WmsInContainerExportVO> exportVOList = BeanUtil.copyToList(queryData,WmsInContainerExportVO.class);
		String filename = I18nUtil.getMessage("WMS_BD59B064", LocaleContextHolder.getLocale());
		// A missing ignoreFields becomes an empty string, which is passed on unchanged so the
		// exporter can leave out the named columns.
		Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_80DC3B51", LocaleContextHolder.getLocale()), WmsInContainerExportVO.class, exportVOList, ignoreFields.orElse(""));
		// The workbook is written straight to the servlet response, so this method returns nothing
		// and builds no CommonResult.
		ExcelUtil.downloadExcel(workbook, filename, response);
	}

	/**
	 * <pre>
	 * 导入数据
	 * </pre>
	 */
	@PostMapping(value = "importData",produces = "application/json; charset=utf-8")
	@ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
	public CommonResult<String> importData(
			 @ApiParam(name="files", value = "上传的文件流") @RequestBody List<MultipartFile> file
	) throws Exception {
		// Only the first uploaded file is parsed; if the list is empty, get(0) throws
		// IndexOutOfBoundsException.
		List<WmsInContainer> data = ExcelUtil.resolveData(file.get(0), WmsInContainer.class);
		// saveOrUpdateBatch decides from each parsed row's id whether that row is inserted or
		// updated.
		baseService.saveOrUpdateBatch(data);
		return new CommonResult<>(true,I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
	}

	/**
	 * 根据wms任务号获取订单信息
	 */
	@GetMapping(value = "/getInfoByWmsTaskNo")
	@ApiOperation(value = "根据wms任务号获取订单信息", httpMethod = "GET", notes = "根据wms任务号获取订单信息")
	public List<OrderGoodsInfo> getInfoByWmsTaskNo(@RequestParam("wmsTaskNo") String wmsTaskNo,@RequestParam(value = "wmsBizOrderNo",required = false) String wmsBizOrderNo,@RequestParam(value = "wmsBizTaskId",required = false) String wmsBizTaskId) throws Exception {
		// wmsBizOrderNo and wmsBizTaskId are optional and reach the manager as null when they are
		// absent.
		return baseService.getInfoByWmsTaskNo(wmsTaskNo,wmsBizOrderNo,wmsBizTaskId);
	}
}
