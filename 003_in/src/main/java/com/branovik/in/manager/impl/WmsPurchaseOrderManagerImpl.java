/*
 * Saves, loads, deletes and cancels purchase order headers together with their detail lines,
 * keeping the two tables in step through WmsPurchaseOrderDetailManager. Saving inserts a new
 * header or updates an existing draft, then hands the header and its details to the detail
 * manager. Removing deletes the details first and then the headers. Cancelling refuses the whole
 * batch if any order has a fully received status. Otherwise it moves partly received orders and
 * not-yet-received orders to two different cancelled statuses, updating headers before their
 * details.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.in.dao.WmsPurchaseOrderDao;
import com.branovik.in.enums.PoStatusDict;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.manager.WmsPurchaseOrderManager;
import com.branovik.in.model.WmsPurchaseOrder;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.model.WmsPartner;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 *
 * 采购订单 服务实现类
 * 
 *
 */
@Service
@RequiredArgsConstructor
public class WmsPurchaseOrderManagerImpl extends BaseManagerImpl<WmsPurchaseOrderDao, WmsPurchaseOrder> implements WmsPurchaseOrderManager {
    private final WmsPurchaseOrderDetailManager purchaseOrderDetailManager;
	private final WmsPartnerFeignClient wmsPartnerFeignClient;

	@Override
	@Transactional(rollbackFor = Exception.class)
	public String savePurchaseOrder(WmsPurchaseOrder purchaseOrder) {
		// The partner name is looked up only when an entity id is given and no name was supplied;
		// if the remote call reports failure or returns no partner, the name stays blank and the
		// save goes on.
		if(StrUtil.isNotBlank(purchaseOrder.getPoEntity()) && StrUtil.isBlank(purchaseOrder.getPoEntityName())) {
			CommonResult<WmsPartner> cr = wmsPartnerFeignClient.getDetail(purchaseOrder.getPoEntity());
			if (cr.getState() && cr.getValue() != null) {
				purchaseOrder.setPoEntityName(cr.getValue().getPartnerName());
			}
		}
		// 主表保存
		if (StrUtil.isBlank(purchaseOrder.getId())) {
			// Blank strings are turned into null so an empty value is stored as null rather than
			// as an empty string.
			if(StrUtil.isBlank(purchaseOrder.getPoNo())) {
				purchaseOrder.setPoNo(null);
			}
			if(StrUtil.isBlank(purchaseOrder.getCreatorName())) {
				purchaseOrder.setCreatorName(null);
			}
			// The owner is always copied from the order entity, on insert as on update.
			purchaseOrder.setOwnerId(purchaseOrder.getPoEntity());
			super.save(purchaseOrder);
		} else {
			// An update needs an existing order in draft status; either Assert failure throws
			// IllegalArgumentException, and rollbackFor rolls back the whole save.
			WmsPurchaseOrder order = this.getById(purchaseOrder.getId());
			Assert.notNull(order, String.format(I18nUtil.getMessage("WMS_7B4269D1", LocaleContextHolder.getLocale()), purchaseOrder.getId()));
			Assert.isTrue(NumberUtil.equals(order.getStatus().intValue(), PoStatusDict.DRAFT.getCode().intValue()), I18nUtil.getMessage("WMS_3FE2C9B3", LocaleContextHolder.getLocale()));
			// The stored order number always wins, so a caller cannot change it through an update.
			purchaseOrder.setPoNo(order.getPoNo());
			purchaseOrder.setOwnerId(purchaseOrder.getPoEntity());
			super.update(purchaseOrder);
		}
		// 明细表保存
		List<WmsPurchaseOrderDetail> details = purchaseOrder.getDetails();
		// Details are saved only after the header write, and they receive the header object
		// itself.
		purchaseOrderDetailManager.savePurchaseOrderDetail(purchaseOrder, details);
		return purchaseOrder.getId();
	}

	@Override
	public WmsPurchaseOrder getDetail(String id) {
		// 主表
		WmsPurchaseOrder purchaseOrder = super.getById(id);
		Assert.notNull(purchaseOrder, String.format(I18nUtil.getMessage("WMS_7B4269D1", LocaleContextHolder.getLocale()), id));
		// 子表
		List<WmsPurchaseOrderDetail> details = purchaseOrderDetailManager.queryByPoId(id);
		purchaseOrder.setDetails(details);
		return purchaseOrder;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean removeByIds(Collection<?> idList) {
		// 子表
		Set<String> poIds = idList.stream().map(StrUtil::toString).collect(Collectors.toSet());
		purchaseOrderDetailManager.deleteByPoIds(poIds);
		// 主表
		return super.removeByIds(idList);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public CommonResult<String> cancelPurchaseOrder(List<String> ids) {
		List<WmsPurchaseOrder> wmsPurchaseOrders = this.listByIds(ids);
		// A single order in a received-all status rejects the whole request with an error result,
		// before any row is changed.
		long count = wmsPurchaseOrders.stream().filter(m -> CollUtil.contains(PoStatusDict.getReceivedAllCodes(), m.getStatus())).count();
		if (count > 0) {
			return CommonResult.error(I18nUtil.getMessage("WMS_BBC03862", LocaleContextHolder.getLocale()));
		}
		// Partly received orders become CANCELED_ANY, and orders in a received-not status become
		// CANCELED_ALL; orders in any other status are left as they are.
		List<String> receivedAnyPoIds = wmsPurchaseOrders.stream()
			.filter(m -> NumberUtil.equals(m.getStatus().intValue(), PoStatusDict.RECEIVED_ANY.getCode().intValue()))
			.map(WmsPurchaseOrder::getId)
			.filter(CharSequenceUtil::isNotBlank)
			.distinct()
			.collect(Collectors.toList());
		this.cancelByPoIds(receivedAnyPoIds, PoStatusDict.CANCELED_ANY);
		List<String> receivedNotPoIds = wmsPurchaseOrders.stream()
			.filter(m -> CollUtil.contains(PoStatusDict.getReceivedNotCodes(), m.getStatus()))
			.map(WmsPurchaseOrder::getId)
			.filter(CharSequenceUtil::isNotBlank)
			.distinct()
			.collect(Collectors.toList());
		this.cancelByPoIds(receivedNotPoIds, PoStatusDict.CANCELED_ALL);
		return CommonResult.ok();
	}

	private void cancelByPoIds(Collection<String> poIds, PoStatusDict status) {
		// An empty id list issues no update, so a batch with none of one kind skips that pass.
		if (CollUtil.isEmpty(poIds)) {
			return;
		}
		IUser currentUser = ContextUtil.getCurrentUser();
		LambdaUpdateWrapper<WmsPurchaseOrder> wrapper = Wrappers.<WmsPurchaseOrder>lambdaUpdate()
			.set(WmsPurchaseOrder::getStatus, status.getCode())
			.set(WmsPurchaseOrder::getUpdateTime, LocalDateTime.now())
			.set(WmsPurchaseOrder::getUpdateBy, currentUser.getUserId())
			.set(WmsPurchaseOrder::getUpdaterName, currentUser.getFullname())
			// 分批进行条件处理
			.and(w -> CollUtil.split(poIds, 1000).forEach(poIdList -> w.or().in(WmsPurchaseOrder::getId, poIdList)));
		this.update(wrapper);
		// Detail lines are cancelled only after their headers' status update.
		purchaseOrderDetailManager.cancelByPoIds(poIds);
	}
}
