/*
 * Serves the REST endpoints for receipt plans: detail lookup, validated save, copy, bulk
 * single-field update, Excel export and import, batch delete, a monthly prediction export and two
 * PC-side plan queries. Almost every endpoint checks or reshapes its request parameters and then
 * hands the work to baseService, the WmsReceiptPlanManager supplied by BaseController. User-facing
 * messages are looked up through I18nUtil using the locale of the current request. Input checks
 * use Spring's Assert, which throws IllegalArgumentException with the localized message, so a
 * failed check stops the request before the manager is called.
 */
package com.branovik.in.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.in.enums.ReceiptPlanTypeDict;
import com.branovik.in.manager.WmsReceiptPlanManager;
import com.branovik.in.model.WmsReceiptPlan;
import com.branovik.in.vo.ComponentPlanQueryVO;
import com.branovik.in.vo.PcPlanQueryResultVO;
import com.branovik.in.vo.PcPlanQueryVO;
import com.branovik.in.vo.WmsReceiptPlanExcelVO;
import com.branovik.in.vo.WmsReceiptPlanImportVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.DeleteMapping;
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
 * 收货计划控制器
 */
@RestController
@RequestMapping("/wmsReceiptPlan/v1/")
@Api(tags={"收货计划"})
@ApiGroup(group={"group_in"})
public class WmsReceiptPlanController extends BaseController<WmsReceiptPlanManager,WmsReceiptPlan> {

	
	
	/**
	 * 根据ID获取收货计划实体
	 */
	@GetMapping(value = "/getDetail")
	@ApiOperation(value = "根据id获取收货计划数据详情", httpMethod = "GET", notes = "根据id获取收货计划数据详情")
	public CommonResult<WmsReceiptPlan> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
		// Returns whatever the manager's getDetail yields for the id, wrapped in a success result.
		return CommonResult.ok().value(baseService.getDetail(id));
	}
	
	/**
	 * 新增或更新收货计划实体
	 */
	@PostMapping(value = "/save")
	@ApiOperation(value = "新增,更新收货计划数据", httpMethod = "POST", notes = "新增,更新收货计划数据")
	public CommonResult<String> save(@ApiParam(name = "WmsReceiptPlan", value = "收货计划对象", required = true) @RequestBody WmsReceiptPlan wmsReceiptPlan) throws Exception {
		// The reply message is chosen before saving: an empty id selects the creation message key
		// and any other id selects the update message key.
		String msg= StringUtil.isEmpty(wmsReceiptPlan.getId()) ? I18nUtil.getMessage("WMS_3F75A1B9", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_D27DC96D", LocaleContextHolder.getLocale());
		// Each of these checks throws on failure, so an incomplete plan never reaches
		// createOrUpdate.
		Assert.notNull(wmsReceiptPlan.getComponentCode(), I18nUtil.getMessage("WMS_931D117E", LocaleContextHolder.getLocale()));
		Assert.notNull(wmsReceiptPlan.getSubInventory(),I18nUtil.getMessage("WMS_2A4B3A2B", LocaleContextHolder.getLocale()));
		Assert.notNull(wmsReceiptPlan.getPlanType(),I18nUtil.getMessage("WMS_7EF57ECD", LocaleContextHolder.getLocale()));
		Assert.notNull(wmsReceiptPlan.getPlanReceiveDate(),I18nUtil.getMessage("WMS_BD591508", LocaleContextHolder.getLocale()));
		// Both quantities must be non-null and strictly positive. compareTo ignores scale, so 0.00
		// fails like 0, -5 fails, and 0.01 passes.
		Assert.isTrue(wmsReceiptPlan.getPlanQty()!=null && wmsReceiptPlan.getPlanQty().compareTo(BigDecimal.ZERO)>0,I18nUtil.getMessage("WMS_01B6DA7C", LocaleContextHolder.getLocale()));
		Assert.isTrue(wmsReceiptPlan.getPlanReceiveQty()!=null && wmsReceiptPlan.getPlanReceiveQty().compareTo(BigDecimal.ZERO)>0,I18nUtil.getMessage("WMS_0CBDA9C5", LocaleContextHolder.getLocale()));
		// The manager decides between insert and update.
		baseService.createOrUpdate(wmsReceiptPlan);
		return CommonResult.ok().message(msg);
	}
	
	
	
	/**
	 * 复制
	 */
	@GetMapping(value = "/copy")
	@ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
	public CommonResult<String> save(@ApiParam(name = "id", value = "收货计划对象主键", required = true) @RequestParam String id
						,@ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields
			) throws Exception {
		// Loads the source row; if none is found, an error result is returned and nothing is
		// written.
		WmsReceiptPlan wmsReceiptPlan = baseService.get(id);
		if (BeanUtils.isEmpty(wmsReceiptPlan)) {
			return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
		}
		// Clearing the id makes the following save store a new row instead of overwriting the
		// source.
		wmsReceiptPlan.setId(null);
		// ignoreFields is a comma-separated list of property names, and each named property is
		// nulled on the copy. For example, "planQty,remark" clears both properties. An absent or
		// empty value leaves the copy unchanged.
		if (StringUtil.isNotEmpty(ignoreFields.orElse(""))) {
			for(String field:ignoreFields.orElse("").split(",")){
				BeanUtils.setProperty(wmsReceiptPlan ,field, null );
			}
		}
		baseService.save(wmsReceiptPlan);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
	}
	
	/**
	 * 更新数据
	 */
	@GetMapping("/updateData")
	@ApiOperation(value="更新数据", httpMethod="GET", notes="更新数据")
	public CommonResult<String> updateData(@ApiParam(name="ids", value="主表信息对象主键", required=true) @RequestParam String ids
			,@ApiParam(name = "field", value = "要更新的字段", required = true) @RequestParam String field
			,@ApiParam(name = "value", value = "更新的值", required = true) @RequestParam Object value) throws Exception {
		// 字段名直接拼入SQL，只允许合法的列名
		Assert.isTrue(field.matches("^[A-Za-z_][A-Za-z0-9_]*$"), "invalid field");
		// Builds a single update that sets the given column to the given value on every row whose
		// id_ appears in ids. For example, ids "a,b" with field status gives SET status = value
		// WHERE id_ IN ('a','b').
		UpdateWrapper<WmsReceiptPlan> update = new UpdateWrapper<WmsReceiptPlan>();
		update.set(field, value);
		update.in("id_", Arrays.asList(ids.split(",")));
		baseService.update(update);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
	}
	
	/**
	 * 根据QueryFilter导出数据
	 */
	@PostMapping(value = "exportByFilter", produces = "application/json; charset=utf-8")
	@ApiOperation(value="根据QueryFilter导出数据", httpMethod="POST", notes="根据QueryFilter导出数据")
	public void exportByFilter(HttpServletResponse response
			,@ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields
			, @ApiParam(name="filter",value = "通用查询参数对象") @RequestBody QueryFilter<WmsReceiptPlan> filter) throws Exception {
		// 设置分页超大,不分页
		filter.setPageBean(new PageBean(1, PageBean.WITHOUT_PAGE));
		// 查询数据
		List<WmsReceiptPlan> queryData = baseService.query(filter).getRows();
		// 元数据拷贝到导出数据
		List<WmsReceiptPlanExcelVO> exportVOList = BeanUtil.copyToList(queryData, WmsReceiptPlanExcelVO.class);
		// The file name comes from a localized format string filled with the current time as a
		// 14-digit yyyyMMddHHmmss timestamp.
		String filename = String.format(I18nUtil.getMessage("WMS_256D2C9D", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
		// The localized title heads the sheet, and the comma-separated ignoreFields string is
		// passed on to leave those columns out of the workbook.
		Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_20BDDC17", LocaleContextHolder.getLocale()), WmsReceiptPlanExcelVO.class, exportVOList, ignoreFields.orElse(""));
		// The workbook is streamed into the HTTP response, so this method returns nothing.
		ExcelUtil.downloadExcel(workbook, filename, response);
	}
	
	
	/*
	 * 导入数据
	 */
	@PostMapping(value = "importData", produces = "application/json; charset=utf-8")
	@ApiOperation(value="导入数据", httpMethod="POST", notes="导入数据")
	public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流")@RequestBody List<MultipartFile> file
	        ,@ApiParam(name = "planType", value = "计划类型（初始月计划：initial，追加计划：additional）",required = true) @RequestParam String planType
	        ,@ApiParam(name = "yearMonth", value = "计划年月",required = true,example = "2025-01") @RequestParam String yearMonth
			,@ApiParam(name = "subInventory", value = "子库存",required = true) @RequestParam String subInventory) throws Exception{
		
		// planType must be non-empty and must resolve through ReceiptPlanTypeDict.fromCode.
		// yearMonth must be non-empty and shaped as four digits, a dash and two digits. The
		// pattern checks only the shape, so "2025-13" passes here.
		Assert.isTrue(StringUtil.isNotEmpty(planType),I18nUtil.getMessage("WMS_7EF57ECD", LocaleContextHolder.getLocale()));
		ReceiptPlanTypeDict receiptPlanTypeDict = ReceiptPlanTypeDict.fromCode(planType);
		Assert.isTrue(BeanUtils.isNotEmpty(receiptPlanTypeDict),I18nUtil.getMessage("WMS_B1491A9E", LocaleContextHolder.getLocale()));
		Assert.isTrue(StringUtil.isNotEmpty(yearMonth),I18nUtil.getMessage("WMS_F85294FE", LocaleContextHolder.getLocale()));
		Assert.isTrue(yearMonth.matches("^\\d{4}-\\d{2}$"),I18nUtil.getMessage("WMS_D815077C", LocaleContextHolder.getLocale()));
		// Only the first uploaded file is read. An empty list makes get(0) throw
		// IndexOutOfBoundsException.
		List<WmsReceiptPlanImportVO> excelData = ExcelUtils.importExcel(file.get(0), WmsReceiptPlanImportVO.class);
		// Every imported row receives the plan type from the request, replacing any value the row
		// carried.
		excelData.forEach(entity -> entity.setPlanType(receiptPlanTypeDict.getCode()));
		String fileName = file.get(0).getOriginalFilename();
		// The manager's result is returned unchanged, so the reply comes entirely from importData.
		return baseService.importData(excelData,fileName,planType,yearMonth,subInventory);
	}
	
	@DeleteMapping("/deleteByIds")
	@ApiOperation(value = "根据id集合批量删除")
	public CommonResult<String> deleteByIds(@ApiParam(name = "ids", value = "实体集合") @RequestParam String ids) {
		// ids is split on commas, for example "a,b" becomes ["a","b"], and the resulting list goes
		// to the manager in one call. The reply is a default CommonResult with no message.
		baseService.deleteByIds(Arrays.asList(ids.split(",")));
		return new CommonResult<>();
	}
	
	
	@ApiOperation(value = "导出月度材料预测")
	@GetMapping(value = "/exportMonthPackagePrediction")
	public void exportMonthPackagePrediction(
			@RequestParam(required = false, value = "yearMonth") String yearMonth,
			HttpServletResponse response) throws IOException {

		// A missing or blank yearMonth defaults to the current month formatted as yyyy-MM, the
		// same shape the import endpoint requires.
		if (StrUtil.isBlank(yearMonth)){
			yearMonth = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
		}
		// The manager writes the export directly into the response.
		baseService.exportMonthPackagePrediction(yearMonth,response);
	}
	
	/**
	 * PC-扫描传票号计划查询
	 */
	@PostMapping("/pc/planQuery")
	@ApiOperation(value = "PC-扫描传票号计划查询", httpMethod = "POST", notes = "PC-扫描传票号计划查询")
	public CommonResult<List<PcPlanQueryResultVO>> pcPlanQuery(@ApiParam(name = "queryVO", value = "计划查询参数对象", required = true) @RequestBody PcPlanQueryVO queryVO) throws Exception {
		// The manager builds the whole result, including its status, for the PC plan query.
		return baseService.pcPlanQuery(queryVO);
	}
	
	/**
	 * 根据组件编号查询翻包计划（多个逗号分隔）
	 */
	@PostMapping("/queryByComponentCode")
	@ApiOperation(value = "根据组件编号查询翻包计划（多个逗号分隔）", httpMethod = "POST", notes = "根据组件编号查询翻包计划")
	public CommonResult<List<PcPlanQueryResultVO>> queryByComponentCode(@ApiParam(name = "queryVO", value = "查询参数对象", required = true) @RequestBody ComponentPlanQueryVO queryVO) throws Exception {
		// As with pcPlanQuery, the manager's result is passed through unchanged.
		return baseService.queryByComponentCode(queryVO);
	}
	
}
