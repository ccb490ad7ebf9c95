/*
 * Serves REST endpoints under /in/wmsPurchaseOrderDetail/v1 for purchase-order detail rows: query,
 * save, lookups by id, barcode, box number or ticket number, delete, Excel import and export,
 * putaway, receipt confirmation and cancellation. Save and delete check rules here before calling
 * the manager: ticket and box numbers must be unique across rows, and rows with a received
 * quantity cannot be deleted. Most other endpoints pass straight through to
 * WmsPurchaseOrderDetailManager. The lookup endpoints build MyBatis-Plus lambda queries inline.
 * Export calls this class's own query method with paging off, so it follows the same path as the
 * query endpoint.
 */
package com.branovik.in.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.ResourcePermissionCheck;
import com.branovik.base.entity.WmsAutoFillModel;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.exception.BaseException;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.in.enums.PoDetailStatusDict;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.vo.PurchaseDetailStatistics;
import com.branovik.in.vo.PurchaseOrderDetailGoodsInfo;
import com.branovik.in.vo.WmsPurchaseOrderDetailExportVO;
import com.branovik.in.vo.WmsPurchaseOrderDetailImportVO;
import com.branovik.store.feignclient.WmsStockFeignClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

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
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 * 采购订单明细信息表
 */
@RestController
@RequestMapping("/in/wmsPurchaseOrderDetail/v1")
@Api(tags = "采购订单明细")
@ApiGroup(group = {"group_in"})
public class WmsPurchaseOrderDetailController {

	@Resource
	private WmsPurchaseOrderDetailManager wmsPurchaseOrderDetailManager;

	@Resource
	WmsStockFeignClient wmsStockFeignClient;

	/**
	 * 分页查询采购单明细数据
	 */
	@PostMapping(value = "/query", produces = "application/json; charset=utf-8")
	@ApiOperation("分页查询结果")
	@ResourcePermissionCheck
	public PageList<WmsPurchaseOrderDetail> query(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<WmsPurchaseOrderDetail> queryFilter) {
		//自定义查询逻辑请使用queryFilter.getParams()方法获取请求参数
		return wmsPurchaseOrderDetailManager.query(queryFilter);
	}


	/**
	 * 保存采购单明细
	 *
	 * @param param 采购信息
	 * @return 采购订单明细ID
	 */
	@PostMapping("/save")
	@ApiOperation("保存采购订单明细")
	public CommonResult<String> save(@RequestBody WmsPurchaseOrderDetail param) {
		// 状态设为新单 (new rows only: an existing detail keeps its stored status)
		param.setStatus(StrUtil.isBlank(param.getId()) ? PoDetailStatusDict.NEW.getCode() : null);
		// Blank ticket numbers and creator names are stored as null, so a blank ticket number
		// skips the uniqueness check below.
		if (StrUtil.isBlank(param.getTicketNo())) {
			param.setTicketNo(null);
		}
		// The creator name is normalised the same way; it plays no part in either uniqueness
		// check.
		if (StrUtil.isBlank(param.getCreatorName())) {
			param.setCreatorName(null);
		}
		//唯一性校验
		if (StrUtil.isNotBlank(param.getTicketNo())) {
			// Looks up the row that already holds this ticket number, if there is one.
			WmsPurchaseOrderDetail model = wmsPurchaseOrderDetailManager.getByTicketNo(param.getTicketNo());
			// A match only conflicts when it is a different row. Updating row A with its own
			// ticket number finds A and passes, while a new row with a null id conflicts with any
			// match.
			if (model != null && !StrUtil.equals(model.getId(), param.getId())) {
				return CommonResult.error(I18nUtil.getMessage("WMS_588E78CE", LocaleContextHolder.getLocale()));
			}
		}
		//唯一性校验
		if (StrUtil.isNotBlank(param.getBoxNo())) {
			// Box numbers are checked the same way. Unlike the ticket number, a blank box number
			// is left as sent and only skips the check.
			WmsPurchaseOrderDetail model = wmsPurchaseOrderDetailManager.getByBoxNo(param.getBoxNo());
			if (model != null && !StrUtil.equals(model.getId(), param.getId())) {
				// The message pattern receives the box number that is already taken.
				return CommonResult.error(String.format(I18nUtil.getMessage("WMS_2FAB5103", LocaleContextHolder.getLocale()), param.getBoxNo()));
			}
		}
		// Inserts when the id is blank and updates otherwise. The id is read from param afterwards
		// because saveOrUpdate fills in the generated id on insert.
		wmsPurchaseOrderDetailManager.saveOrUpdate(param);
		return CommonResult.ok().value(param.getId());
	}


	/**
	 * 根据主键ID获取采购单明细信息
	 */
	@GetMapping("/get")
	@ApiOperation("查询采购订单明细详情")
	public CommonResult<WmsPurchaseOrderDetail> get(@RequestParam("id") String id) {
		// Returns an ok result even when no row has this id; the value is then whatever the
		// manager returns.
		WmsPurchaseOrderDetail entity = wmsPurchaseOrderDetailManager.get(id);
		return CommonResult.ok().value(entity);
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
		// All listed rows are loaded first, so nothing is deleted if any one of them has received
		// stock.
		List<WmsPurchaseOrderDetail> details = wmsPurchaseOrderDetailManager.listByIds(ids);
		// Counts rows whose received quantity is above zero, and a null quantity counts as nothing
		// received. For example, quantities null, 0 and 3 give a count of 1, which blocks the
		// whole batch.
		long receiveCount = details.stream().filter(m -> m.getReceiveQty() != null
				                && NumberUtil.isGreater(m.getReceiveQty(), BigDecimal.ZERO)).count();
		// Hutool's Assert.isTrue throws IllegalArgumentException with the localized message when
		// the count is not zero, before any removal.
		Assert.isTrue(receiveCount == 0, I18nUtil.getMessage("WMS_7A528952", LocaleContextHolder.getLocale()));
		// A false result becomes a FAIL_DELETE exception, as in the order controller.
		boolean result = wmsPurchaseOrderDetailManager.removeByIds(ids);
		if (!result) {
			throw new BaseException(ResponseErrorEnums.FAIL_DELETE);
		}
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_0007D170", LocaleContextHolder.getLocale()));
	}


	/**
	 * 导入采购订单明细
	 *
	 * @param file 上传的文件流
	 * @return 是否导入成功
	 */
	@PostMapping(value = "/importData", produces = "application/json; charset=utf-8")
	@ApiOperation(value = "导入采购订单明细", httpMethod = "POST", notes = "导入采购订单明细")
	public CommonResult<String> importData(
			@ApiParam(name = "files", value = "上传的文件流")
			@RequestBody List<MultipartFile> file) throws Exception {

		// Only the first uploaded file is read, and any further files in the list are ignored. An
		// empty list makes get(0) throw IndexOutOfBoundsException.
		List<WmsPurchaseOrderDetailImportVO> importDatas = ExcelUtils.importExcel(file.get(0), WmsPurchaseOrderDetailImportVO.class);
		if (CollUtil.isEmpty(importDatas)) {
			// An empty sheet still returns success, with the message pattern filled with 0.
			return new CommonResult<>(true, String.format(I18nUtil.getMessage("WMS_3D8A5F33", LocaleContextHolder.getLocale()), 0));
		}
		// Checking and saving the rows, and the result message, are left to the manager.
		return wmsPurchaseOrderDetailManager.importPurchaseOrderDetail(importDatas);
	}

	/**
	 * 根据条码获取采购单明细
	 *
	 * @param ownerCode 物主编码
	 * @param barcode   一维码
	 * @return 采购明细
	 */
	@GetMapping("/getByBarcode")
	@ApiOperation("根据条码获取采购单明细")
	public CommonResult<List<PurchaseOrderDetailGoodsInfo>> getByBarcode(@RequestParam("ownerCode") String ownerCode, @RequestParam("barcode") String barcode) {
		// The manager matches the barcode within the given owner and may return several goods
		// infos.
		return CommonResult.success(wmsPurchaseOrderDetailManager.getByBarcode(ownerCode, barcode));
	}

	/**
	 * 采购明细收货上架
	 *
	 * @param detailGoodsInfo 物料信息
	 */
	@PostMapping("putaway")
	@ApiOperation("采购明细直接上架")
	public CommonResult<String> putaway(@RequestBody PurchaseOrderDetailGoodsInfo detailGoodsInfo) {
		// The manager does all the work, so any failure reaches the caller as an exception and not
		// as an error result.
		wmsPurchaseOrderDetailManager.putaway(detailGoodsInfo);
		return CommonResult.ok();
	}

	/**
	 * 采购明细收货批量直接上架
	 *
	 * @param param 参数
	 */
	@PostMapping("putawayBatch")
	@ApiOperation("采购明细直接上架")
	public CommonResult<String> putawayBatch(@RequestBody List<PurchaseOrderDetailGoodsInfo> param) {
		// Same pattern as putaway, applied to a list of goods infos in a single manager call.
		wmsPurchaseOrderDetailManager.putawayBatch(param);
		return CommonResult.ok();
	}

	/**
	 * 确认收货
	 *
	 * @param param 采购单明细数据
	 * @return 无
	 */
	@PostMapping("confirmReceive")
	@ApiOperation("确认收货")
	public CommonResult<String> confirmReceive(@RequestBody List<PurchaseOrderDetailGoodsInfo> param) {
		// Same pattern: the manager confirms receipt for the whole list, and this method returns
		// ok unless it throws.
		wmsPurchaseOrderDetailManager.confirmReceive(param);
		return CommonResult.ok();
	}

	/**
	 * 是否允许分批收货
	 *
	 * @return 是否允许分批收货
	 */
	@GetMapping("/canBatchReceive")
	@ApiOperation("是否允许分批收货")
	public CommonResult<Boolean> canBatchReceive(@RequestParam("projectId") Optional<String> projectId) {
		// Because the parameter is an Optional, Spring treats projectId as not required; when it
		// is absent, null is passed to the manager.
		boolean canBatch = wmsPurchaseOrderDetailManager.canBatchReceive(projectId.orElse(null));
		return CommonResult.ok().value(canBatch);
	}

	/**
	 * 根据采购明细获取计划号的总行数、已收货行数
	 *
	 * @param ticketNo 计划号
	 * @return 总行数、已收货行数 结果
	 */
	@GetMapping("/countPlanNo")
	@ApiOperation("根据采购明细获取计划号的总行数、已收货行数")
	public CommonResult<PurchaseDetailStatistics> countPlanNo(@RequestParam("ticketNo") String ticketNo) {
		// The ticket number is passed as the plan number whose total and received line counts the
		// manager computes.
		PurchaseDetailStatistics statistics = wmsPurchaseOrderDetailManager.countPlan(ticketNo);
		return CommonResult.ok().value(statistics);
	}

	/**
	 * 根据采购单号和物料编码查询采购订单明细(状态为新单或收货中)
	 *
	 * @param poNo      采购单号
	 * @param goodsCode 物料编码
	 * @return 采购订单明细
	 */
	@GetMapping("/getByPoNoAndGoodsCode")
	@ApiOperation("根据采购单号和物料编码查询采购订单明细(状态为新单或收货中)")
	public CommonResult<WmsPurchaseOrderDetail> getByPoNoAndGoodsCode(@RequestParam("poNo") String poNo, @RequestParam("goodsCode") String goodsCode, @RequestParam("boxNo") Optional<String> boxNo, @RequestParam("ownerId") String ownerId) {
		// An absent boxNo becomes null, and the box filter below is then skipped.
		String boxNoStr = boxNo.orElse(null);
		// Only rows that are still new or in receiving can match.
		List<Integer> status = Arrays.asList(PoDetailStatusDict.NEW.getCode(), PoDetailStatusDict.RECEIVING.getCode());
		// All conditions are ANDed: poNo, goodsCode and ownerId must match, and boxNo only when it
		// is given. ownerId is referenced through the WmsAutoFillModel getter.
		List<WmsPurchaseOrderDetail> list = wmsPurchaseOrderDetailManager.list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>()
				.eq(WmsPurchaseOrderDetail::getPoNo, poNo)
				.eq(WmsPurchaseOrderDetail::getGoodsCode, goodsCode)
				.eq(WmsAutoFillModel::getOwnerId, ownerId)
				.eq(StringUtil.isNotEmpty(boxNoStr), WmsPurchaseOrderDetail::getBoxNo, boxNoStr)
				.in(WmsPurchaseOrderDetail::getStatus, status));
		// When several rows match, the first one in the list is returned.
		if (BeanUtils.isNotEmpty(list)) {
			return CommonResult.ok().value(list.get(0));
		}
		// No match gives an ok result with a null value rather than an error.
		return CommonResult.ok().value(null);
	}

	/**
	 * 根据箱子号查询采购明细数据
	 *
	 * @param boxNo 箱子号(多个箱子号用英文逗号隔开)
	 * @return 明细
	 */
	@GetMapping("/getByBoxNo")
	@ApiOperation("根据箱子号查询采购明细数据")
	public List<WmsPurchaseOrderDetail> getByBoxNo(@RequestParam("boxNo") String boxNo) {
		// An empty parameter is rejected before splitting; Assert.isTrue throws
		// IllegalArgumentException.
		Assert.isTrue(StringUtil.isNotEmpty(boxNo), I18nUtil.getMessage("WMS_15E4CD5E", LocaleContextHolder.getLocale()));
		// Values are split on commas without trimming, so spaces stay part of each box number. The
		// list is then cut into batches of 1000, for example 2500 numbers become IN lists of 1000,
		// 1000 and 500, joined by OR inside one AND group.
		String[] boxNos = boxNo.split(",");
		// 按每批1000个拆分IN条件，用OR连接
		return wmsPurchaseOrderDetailManager.list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>()
				.and(wrapper -> CollUtil.split(Arrays.asList(boxNos), 1000).forEach(boxNoBatch -> wrapper.or().in(WmsPurchaseOrderDetail::getBoxNo, boxNoBatch))));
	}

	/**
	 * 根据传票号或箱子号查询采购明细数据(传票号或箱子号只能返回一条数据)
	 *
	 * @param ticketNo 传票号
	 * @param boxNo    箱子号
	 * @return 明细
	 */
	@GetMapping("/getOneByTicketNoOrBoxNo")
	@ApiOperation("根据传票号或箱子号查询采购明细数据")
	public CommonResult<WmsPurchaseOrderDetail> getOneByTicketNoOrBoxNo(@RequestParam("ticketNo") Optional<String> ticketNo, @RequestParam("boxNo") Optional<String> boxNo) {
		// An absent parameter becomes null, and its filter below is then skipped.
		String boxNoStr = boxNo.orElse(null);
		String ticketNoStr = ticketNo.orElse(null);

		// At least one of the two must be non-empty; without this check getOne would run with no
		// condition at all.
		Assert.isTrue(StringUtil.isNotEmpty(boxNoStr) || StringUtil.isNotEmpty(ticketNoStr), I18nUtil.getMessage("WMS_9C7BAAE9", LocaleContextHolder.getLocale()));

		// When both values are given, the same row must match both.
		WmsPurchaseOrderDetail one = wmsPurchaseOrderDetailManager.getOne(new LambdaQueryWrapper<WmsPurchaseOrderDetail>()
				.eq(StringUtil.isNotEmpty(ticketNoStr), WmsPurchaseOrderDetail::getTicketNo, ticketNoStr)
				.eq(StringUtil.isNotEmpty(boxNoStr), WmsPurchaseOrderDetail::getBoxNo, boxNoStr));
		// No match gives a success result with a null value.
		return CommonResult.success(one);
	}

	/**
	 * 取消采购订单明细
	 *
	 * @param ids 采购订单明细Id集合
	 * @return 是否成功
	 */
	@PostMapping("/cancelPurchaseOrderDetail")
	@ApiOperation("取消采购订单明细")
	public CommonResult<String> cancelPurchaseOrderDetail(@RequestBody List<String> ids) {
		// The manager builds the CommonResult itself, so its message is returned unchanged.
		return wmsPurchaseOrderDetailManager.cancelPurchaseOrderDetail(ids);
	}

	/**
	 * 导出采购订单明细数据列表
	 *
	 * @param queryFilter  查询参数
	 * @param httpResponse 响应内容
	 * @throws Exception 异常
	 */
	@ApiOperation("导出采购订单明细列表")
	@PostMapping("/exportData")
	public void exportData(@RequestBody QueryFilter<WmsPurchaseOrderDetail> queryFilter, HttpServletResponse httpResponse) throws Exception {
		// 获取全部数据
		queryFilter.setPageBean(new PageBean(1, PageBean.WITHOUT_PAGE));
		// Calls this class's query method with the paging-off page bean set above, so every
		// matching row is exported rather than one page.
		List<WmsPurchaseOrderDetail> queryData = this.query(queryFilter).getRows();
		// Fields are copied by name into export VOs, whose class is then passed to exportExcel as
		// the row type.
		List<WmsPurchaseOrderDetailExportVO> exportVOList = BeanUtil
				.copyToList(queryData, WmsPurchaseOrderDetailExportVO.class);
		// The filename pattern's placeholder receives the current time as a 14-digit
		// yyyyMMddHHmmss stamp.
		String filename = String.format(I18nUtil.getMessage("WMS_CDD0624C", LocaleContextHolder.getLocale()), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
		// 导出内容
		Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_79D91686", LocaleContextHolder.getLocale()), WmsPurchaseOrderDetailExportVO.class, exportVOList);
		// Writes the workbook to the response under that filename, so the method returns no body
		// of its own.
		ExcelUtil.downloadExcel(workbook, filename, httpResponse);
	}
}
