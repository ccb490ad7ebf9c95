/*
 * Serves REST endpoints under /in/wmsPurchaseOrder/v1 for purchase orders: paged query, save,
 * detail lookup, batch delete, Excel export and cancellation. Each endpoint hands the work to the
 * injected manager. Most wrap the result in CommonResult, but query returns the page as it is and
 * export streams a workbook. Save picks the order status from the operate flag before the manager
 * stores it. Export reuses the manager's query with paging turned off, copies the rows into export
 * VOs and writes them to the HTTP response.
 */
package com.branovik.in.controller;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.enums.PoStatusDict;
import com.branovik.in.manager.WmsPurchaseOrderManager;
import com.branovik.in.model.WmsPurchaseOrder;
import com.branovik.in.vo.WmsPurchaseOrderExportVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 * 采购订单信息表
 */
@RestController
@RequestMapping("/in/wmsPurchaseOrder/v1")
@Api(tags = "采购订单")
@ApiGroup(group = {"group_in"})
public class WmsPurchaseOrderController {

	@Resource
	private WmsPurchaseOrderManager wmsPurchaseOrderManager;

	/**
	 * 分页查询采购单数据
	 */
	@PostMapping(value = "/query", produces = "application/json; charset=utf-8")
	@ApiOperation("分页查询结果")
	public PageList<WmsPurchaseOrder> query(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<WmsPurchaseOrder> queryFilter) {
		//自定义查询逻辑请使用queryFilter.getParams()方法获取请求参数
		return wmsPurchaseOrderManager.query(queryFilter);
	}


	/**
	 * 保存采购单
	 *
	 * @param purchaseOrder 采购信息
	 * @return 采购订单ID
	 */
	@PostMapping("/savePurchaseOrder")
	@ApiOperation("保存采购订单")
	public CommonResult<String> savePurchaseOrder(@ApiParam(value = "操作类型，0-保存，1-提交", allowableValues = "0,1") @RequestParam(value = "operate", defaultValue = "0") Integer operate, @RequestBody WmsPurchaseOrder purchaseOrder) {
		// Any operate value other than 0 marks the order as submitted, not only 1. A request
		// without the parameter gets the default 0 and stays a draft.
		if (operate == 0) {
			//状态改为草拟
			purchaseOrder.setStatus(PoStatusDict.DRAFT.getCode());
		} else {
			//状态改为已提交
			purchaseOrder.setStatus(PoStatusDict.SUBMIT.getCode());
		}
		// The status is set before this call so the manager stores it together with the order; the
		// id it returns is sent back to the caller.
		String id = wmsPurchaseOrderManager.savePurchaseOrder(purchaseOrder);
		return CommonResult.ok().value(id);
	}


	/**
	 * 根据主键ID获取采购单信息
	 */
	@GetMapping("/getDetail")
	@ApiOperation("获取采购订单详情数据")
	public CommonResult<WmsPurchaseOrder> getDetail(@RequestParam("id") String id) {
		WmsPurchaseOrder model = wmsPurchaseOrderManager.getDetail(id);
		return CommonResult.ok().value(model);
	}

	/**
	 * 根据ID集合批量删除
	 *
	 * @param ids 需要删除的id集合
	 * @return 是否删除成功
	 */
	@DeleteMapping("/removeByIds")
	@ApiOperation("根据id集合批量删除")
	public CommonResult<String> removeByIds(@ApiParam(name = "ids", value = "ID集合") @RequestBody List<String> ids) {
		boolean result = wmsPurchaseOrderManager.removeByIds(ids);
		// A false result from the manager is turned into a FAIL_DELETE exception instead of an
		// error result.
		if (!result) {
			throw new BaseException(ResponseErrorEnums.FAIL_DELETE);
		}
		// The success message is resolved in the locale of the current request, taken from
		// LocaleContextHolder.
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_0007D170", LocaleContextHolder.getLocale()));
	}


	/**
	 * 导出采购订单列表
	 *
	 * @param queryFilter  查询参数
	 * @param httpResponse 响应内容
	 * @throws Exception 异常
	 */
	@ApiOperation("导出采购订单列表")
	@PostMapping("/exportData")
	public void exportData(@RequestBody QueryFilter<WmsPurchaseOrder> queryFilter, HttpServletResponse httpResponse) throws Exception {
		// 获取全部数据
		queryFilter.setPageBean(new PageBean(0, PageBean.WITHOUT_PAGE));
		// The page bean above turns paging off, so getRows holds every row matching the filter
		// rather than a single page.
		List<WmsPurchaseOrder> queryData = wmsPurchaseOrderManager.query(queryFilter).getRows();
		// Fields are copied by name into export VOs, and the VO class is then passed to
		// exportExcel as the row type.
		List<WmsPurchaseOrderExportVO> exportVOList = BeanUtil.copyToList(queryData, WmsPurchaseOrderExportVO.class);
		// The localized message is a format pattern; its placeholder receives the current time as
		// a 14-digit stamp of year, month, day, hour, minute and second run together.
		String filename = String.format(I18nUtil.getMessage("WMS_AFB2FA32", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
		// 导出内容
		Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_4F3D4EDD", LocaleContextHolder.getLocale()), WmsPurchaseOrderExportVO.class, exportVOList);
		// Writes the workbook to the response under that filename; the method returns nothing
		// because the file is the response body.
		ExcelUtil.downloadExcel(workbook, filename, httpResponse);
	}


	/**
	 * 取消采购订单
	 *
	 * @param poIds 采购订单Id集合
	 * @return 是否成功
	 */
	@PostMapping("/cancelPurchaseOrder")
	@ApiOperation("取消采购订单")
	public CommonResult<String> cancelPurchaseOrder(@RequestBody List<String> poIds) {
		// The manager builds the CommonResult itself, so its success or failure message reaches
		// the caller unchanged.
		return wmsPurchaseOrderManager.cancelPurchaseOrder(poIds);
	}
}
