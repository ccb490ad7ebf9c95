/*
 * Exposes HTTP endpoints for inbound order detail lines, and each one hands its work to the
 * injected WmsInOrderDetailManager. The endpoints generate goods labels, mark lines as printed,
 * parse an uploaded Excel template, and page through the receiving list. The export endpoint runs
 * the same receiving query as queryByReceiving but forces its own page size. It then copies the
 * rows into an Excel VO, builds a workbook and streams it into the servlet response.
 */
package com.branovik.in.controller;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.dto.OrderBarcodeInfo;
import com.branovik.in.manager.WmsInOrderDetailManager;
import com.branovik.in.model.WmsInOrderDetail;
import com.branovik.in.vo.InOrderDetailVO;
import com.branovik.in.vo.OrderDetailExcelVO;
import com.branovik.in.vo.OrderDetailPrinted;
import com.branovik.in.vo.OrderDetailReceivingExcelVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 * 入库单明细请求类
 */
@RestController
@RequestMapping("/in/wmsInOrderDetail/v1/")
@Api(tags = "入库单明细")
@ApiGroup(group = "group_in")
public class WmsInOrderDetailController {

	/**
	 * This is the single collaborator. Every endpoint here delegates to it, and this class keeps
	 * no state of its own.
	 */
	@Resource
	private WmsInOrderDetailManager wmsInOrderDetailManager;

	/**
	 * 生成货物标签
	 */
	@PostMapping("/generateBarcode")
	@ApiOperation(value = "生成货物标签")
	public  Map<String,String> generateBarcode(@RequestBody List<OrderBarcodeInfo> paramsList){
		// The manager's map is returned to the client unchanged.
		return wmsInOrderDetailManager.generateBarcode(paramsList);
	}

	/**
	 * 标记为已打印
	 */
	@PostMapping("/setPrinted")
	@ApiOperation(value = "标记为已打印")
	public  CommonResult<String> setPrinted(@RequestBody List<OrderDetailPrinted> orderDetailPrintedList){
		// The success result is built only if this call returns without throwing.
		wmsInOrderDetailManager.setPrinted(orderDetailPrintedList);
		// The message key is resolved in the locale of the current request, taken from
		// LocaleContextHolder.
		return new CommonResult<>(true, I18nUtil.getMessage("WMS_BE2C2AF9", LocaleContextHolder.getLocale()));
	}

	/**
	 * 解析入库单明细Excel模版数据
	 */
	@PostMapping("parseImportExcel")
	@ApiOperation(value = "解析入库单明细模版数据")
	public List<InOrderDetailVO> parseImportExcel(@ApiParam(name = "ownerId", value = "货主id") @RequestParam("ownerId") String ownerId,
									   @ApiParam(name = "inType", value = "入库类型") @RequestParam("inType") String inType,
									   @ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> files) throws Exception {
		// Only the first uploaded file is read, and any further files are ignored. An empty list
		// makes get(0) throw IndexOutOfBoundsException before the manager is reached.
		List<OrderDetailExcelVO> excelData = ExcelUtils.importExcel(files.get(0), OrderDetailExcelVO.class);
		// The owner id and inbound type are passed along with the parsed rows, so the manager can
		// interpret them in that context.
		return wmsInOrderDetailManager.parseImportExcel(ownerId,inType,excelData);
	}

	/**
	 * 入库清单
	 */
	@PostMapping(value = "/queryByReceiving", produces = {"application/json; charset=utf-8"})
	@ApiOperation("分页查询结果")
	public PageList<WmsInOrderDetail> queryByReceiving(@ApiParam(name = "queryFilter", value = "分页查询信息")
									   @RequestBody QueryFilter<WmsInOrderDetail> queryFilter) {
		// The QueryFilter, including its paging and conditions, reaches the manager unchanged.
		return wmsInOrderDetailManager.queryByReceiving(queryFilter);
	}

	/**
	 * 根据QueryFilter导出入库清单数据
	 */
	@PostMapping(value = "exportByReceivingFilter", produces = {"application/json; charset=utf-8"})
	@ApiOperation(value = "根据QueryFilter导出入库清单数据", httpMethod = "POST", notes = "根据QueryFilter导出入库清单数据")
	public void exportByReceivingFilter(HttpServletResponse response,
										@ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields,
										@ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsInOrderDetail> filter) throws Exception {
		// This replaces whatever paging the client sent. An export therefore contains at most the
		// first 50000 matching rows, and any rows beyond that are silently left out.
		filter.setPageBean(new PageBean(1, 50000));
		// The export reuses the paged receiving query, so its rows match what queryByReceiving
		// would return for the same filter on page 1.
		PageList<WmsInOrderDetail> pageList = wmsInOrderDetailManager.queryByReceiving(filter);

		// 取出数据并转换为导出VO
		List<WmsInOrderDetail> dataList = pageList.getRows();
		// Hutool copies properties by matching name. Entity fields with no counterpart in the
		// export VO do not appear in the file.
		List<OrderDetailReceivingExcelVO> exportVOList  = BeanUtil.copyToList(dataList, OrderDetailReceivingExcelVO.class);

		// The localized message acts as a String.format pattern. The current server-local time, as
		// a 14-digit yyyyMMddHHmmss stamp, is substituted into it to form the file name.
		String filename = String.format(I18nUtil.getMessage("WMS_0285FD81", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));

		// When the ignoreFields parameter is absent, an empty string is passed in its place.
		Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_30C1B4F7", LocaleContextHolder.getLocale()), OrderDetailReceivingExcelVO.class, exportVOList, ignoreFields.orElse(""));
		// The workbook is written straight into the HTTP response, so this method has no return
		// value.
		ExcelUtil.downloadExcel(workbook, filename, response);
	}


}
