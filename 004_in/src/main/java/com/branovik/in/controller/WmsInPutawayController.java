/*
 * Exposes HTTP endpoints for putaway, all of which delegate to the injected WmsInPutawayManager
 * and answer with a localized message. One endpoint queries goods by code, checking the owner for
 * no-order modes. Others put goods away to locations, singly or in batches, by task or without an
 * order, and one binds goods to a pallet. The remaining endpoints take WCS callbacks for task
 * completion, cancellation and lane application, plus a container unbind. Only the putaway and
 * pallet endpoints carry @AvoidRepeatableCommit and @Validated bodies; the callbacks and the
 * unbind endpoint have neither.
 */
package com.branovik.in.controller;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.AvoidRepeatableCommit;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.in.manager.WmsInPutawayManager;
import com.branovik.in.vo.ComposePalletVO;
import com.branovik.in.vo.PutawayDataVO;
import com.branovik.in.vo.PutawayGoodsDataVO;
import com.branovik.wcs.model.WmsWcsTask;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 上架任务请求类
 */
@RestController
@RequestMapping("/in/wmsInPutaway/v1/")
@Api(tags = "上架任务")
@ApiGroup(group = "group_in")
public class WmsInPutawayController {

	/**
	 * This is the only dependency. Every endpoint forwards to it.
	 */
	@Resource
	private WmsInPutawayManager wmsInPutawayManager;

	/**
	 * 根据条码查询
	 */
	@GetMapping("/getDataByGoodsCode")
	@ApiOperation(value = "根据货物编号获取上架任务数据")
	public List<PutawayGoodsDataVO> getDataByGoodsCode(@ApiParam(name = "goodsCode", value = "货物编号") @RequestParam("goodsCode") String goodsCode,
												   @ApiParam(name = "ownerCode", value = "货主编码") @RequestParam(value = "ownerCode", required = false) String ownerCode,
												   @ApiParam(name = "queryType", value = "查询类型：0按单上架（平库），1无单上架（平库），2、按单上架（立库），3、无单上架（立库）")
												   @RequestParam(value = "queryType") Integer queryType,
												   @RequestParam(value = "snpCheck", required = false) Optional<Boolean> snpCheck) {
		// Query types 1 and 3 are the no-order modes, and they require an owner code that is not
		// blank. For example, queryType=3 with ownerCode "  " is rejected here. queryType=0 with
		// no ownerCode passes through with a null owner.
		if((queryType == 1 || queryType == 3) && StrUtil.isBlank(ownerCode)) {
			// A plain RuntimeException is thrown carrying the localized message, and the manager
			// is never called.
			throw new RuntimeException(I18nUtil.getMessage("WMS_932A2678", LocaleContextHolder.getLocale()));
		}
		// The owner code is passed first and the goods code second. An absent snpCheck parameter
		// defaults to false.
		return wmsInPutawayManager.getDataByBarcode(ownerCode, goodsCode,queryType,snpCheck.orElse(false));
	}

	/**
	 * 上架 - 按入库清单
	 */
	@PostMapping("/task/putaway")
	@ApiOperation("有单平库上架（将货物与库位绑定）")
	@AvoidRepeatableCommit
	public CommonResult<String> taskPutaway(@RequestBody @Validated PutawayDataVO putawayDataVO) {
		// @Validated runs bean validation on the body before this line, so an invalid VO never
		// reaches the manager.
		wmsInPutawayManager.taskPutaway(putawayDataVO);
		// The same success key is shared by all four putaway endpoints.
		return new CommonResult<>(true, I18nUtil.getMessage("WMS_E241A8E9", LocaleContextHolder.getLocale()));
	}

	/**
	 * 上架 - 按入库清单 - 批量
	 */
	@PostMapping("/task/putawayBatch")
	@ApiOperation("有单平库上架（将货物与库位绑定）--批量")
	@AvoidRepeatableCommit
	public CommonResult<String> taskPutawayBatch(@RequestBody @Validated List<PutawayDataVO> putawayDataVOs) {
		// The whole list goes to the manager in a single call instead of one call per item.
		wmsInPutawayManager.taskPutawayBatch(putawayDataVOs);
		return new CommonResult<>(true, I18nUtil.getMessage("WMS_E241A8E9", LocaleContextHolder.getLocale()));
	}

	/**
	 * 上架 - 无单 - 平库上架
	 */
	@PostMapping("/goods/putaway")
	@ApiOperation("无单平库上架（将货物与库位绑定）")
	@AvoidRepeatableCommit
	public CommonResult<String> goodsPutaway(@RequestBody @Validated PutawayDataVO putawayDataVO) {
		// This is the no-order counterpart of taskPutaway and takes the same VO type.
		wmsInPutawayManager.goodsPutaway(putawayDataVO);
		return new CommonResult<>(true, I18nUtil.getMessage("WMS_E241A8E9", LocaleContextHolder.getLocale()));
	}

	/**
	 * 上架 - 无单 - 平库上架  -批量
	 */
	@PostMapping("/goods/putawayBatch")
	@ApiOperation("无单平库上架（将货物与库位绑定）--批量")
	@AvoidRepeatableCommit
	public CommonResult<String> goodsPutawayBatch(@RequestBody @Validated List<PutawayDataVO> putawayDataVOs) {
		// This is the batch form of goodsPutaway; the list is forwarded in one call.
		wmsInPutawayManager.goodsPutawayBatch(putawayDataVOs);
		return new CommonResult<>(true, I18nUtil.getMessage("WMS_E241A8E9", LocaleContextHolder.getLocale()));
	}

	/**
	 * 保存组盘/完成组盘
	 */
	@PostMapping("/saveComposePallet")
	@ApiOperation("有单的-保存组盘/完成组盘（将货物与托盘绑定）")
	@AvoidRepeatableCommit
	public CommonResult<String> saveComposePallet(@RequestBody @Validated ComposePalletVO composePalletVO) {
		// The manager receives the VO together with its finishBind flag, which marks whether
		// pallet composition is being completed or only saved.
		wmsInPutawayManager.saveComposePallet(composePalletVO);
		// The reply key depends on the request's finishBind flag: true selects the completion
		// message and false selects the save message.
		return new CommonResult<>(true, composePalletVO.isFinishBind() ? I18nUtil.getMessage("WMS_44C530A7", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_3B108349", LocaleContextHolder.getLocale()));
	}

	/**
	 * 通知任务完成回调
	 */
	@PostMapping("/noticeCompleteTask")
	@ApiOperation(value = "WCS回调通知任务完成")
	public CommonResult<String> noticeCompleteTask(@RequestBody WmsWcsTask wmsWcsTask) {
		// This callback has no repeat-commit guard and no validation. Each notice WCS sends
		// reaches the manager.
		wmsInPutawayManager.noticeCompleteTask(wmsWcsTask);
		// The three WCS callbacks all answer with the same message key.
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_330363DF", LocaleContextHolder.getLocale()));
	}

	/**
	 * 取消任务回调
	 */
	@PostMapping("/cancelTask")
	@ApiOperation(value = "WCS回调取消任务")
	public CommonResult<String> cancelTask(@RequestParam("wmsTaskNo") String wmsTaskNo) {
		// The task is identified only by its WMS task number.
		wmsInPutawayManager.cancelTask(wmsTaskNo);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_330363DF", LocaleContextHolder.getLocale()));
	}


	/**
	 * 申请入库巷道回调
	 */
	@PostMapping("/noticeApplyLocation")
	@ApiOperation(value = "申请入库巷道回调")
	public CommonResult<String> noticeApplyLocation(@RequestParam("wmsTaskNo") String wmsTaskNo,
													@RequestParam(value = "wmsBizOrderNo", required = false) String wmsBizOrderNo,
													@RequestParam(value = "wmsBizTaskId", required = false) String wmsBizTaskId) {
		// The business order number and business task id are optional. When they are absent, null
		// is forwarded for each.
		wmsInPutawayManager.noticeApplyLocation(wmsTaskNo, wmsBizOrderNo, wmsBizTaskId);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_330363DF", LocaleContextHolder.getLocale()));
	}

	/**
	 * 容器解绑取消上架任务
	 */
	@GetMapping("/unbindByContainerCode")
	@ApiOperation("容器解绑取消上架任务")
	public CommonResult<String> unbindByContainerCode(@RequestParam("containerCode") String containerCode) {
		// The container code alone selects the putaway task to cancel, and the container is
		// unbound from it.
		wmsInPutawayManager.unbindByContainerCode(containerCode);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_1C4385B5", LocaleContextHolder.getLocale()));
	}

}
