/*
 * Checks stock rows before saving so that each purchase order number (prop2) maps to a single plan
 * number (prop1). It first checks within the incoming rows, then against stock already stored,
 * which it fetches through the stock Feign client. Any conflict throws a RuntimeException.
 */
package com.branovik.in.util;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.util.AppUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.model.WmsStock;
import com.branovik.store.vo.StockPropQueryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class StockValidateUtil {

	/**
	 * 检验采购单号,计划号
	 *
	 * @param wmsStocks
	 */
	public static void checkSavePoNoAndPlanNo(List<WmsStock> wmsStocks) {
		// 标记为取消时不需要校验
		String checkMsg = ThreadMsgUtil.getMapMsg("checkMsgInfo");
		// A thread message of "cancel" turns the whole check off.
		if (StringUtil.isNotEmpty(checkMsg) && "cancel".equals(checkMsg)) {
			return;
		}
		// Only rows with a positive total quantity are checked.
		List<WmsStock> insertStocks = wmsStocks.stream().filter(wmsStock -> wmsStock.getTotalQty() > 0).collect(Collectors.toList());
		if (BeanUtils.isEmpty(insertStocks)) {
			return;
		}
		// 批次数据中，相同采购单号对应的计划号
		Map<String, String> poNoToPlanNoMap = new HashMap<>();
		// 获取所有采购单号
		Set<String> allPoNos = new HashSet<>();
		// 获取所有计划号
		Set<String> allPlanNos = new HashSet<>();
		insertStocks.forEach(wmsStock -> {
			String poNo = wmsStock.getProp2();
			String planNo = wmsStock.getProp1();
			// 仅校验有业务的批次数据
			if (StrUtil.isBlank(poNo) && StrUtil.isBlank(planNo)) {
				return;
			}
            if (StrUtil.isNotBlank(poNo)) {
                allPoNos.add(poNo);
            }
            if (StrUtil.isNotBlank(planNo)) {
                allPlanNos.add(planNo);
            }
			// 先校验批次数据内相同采购单号是否对应相同计划号
			if(StrUtil.isNotBlank(poNo)) {
				// A blank plan number is keyed as "", so a blank plan counts as a value of its
				// own: poNo P1 with plan A and then P1 with no plan throws.
				String planNoKey = StrUtil.isNotBlank(planNo) ? planNo : "";
				if(poNoToPlanNoMap.containsKey(poNo)) {
					String existingPlanNo = poNoToPlanNoMap.get(poNo);
					if(!existingPlanNo.equals(planNoKey)) {
						throw new RuntimeException("采购单号[" + poNo + "]已被计划号[" + (StrUtil.isNotBlank(existingPlanNo) ? existingPlanNo : "空") +
								"]使用，不能被计划号[" + (StrUtil.isNotBlank(planNo) ? planNo : "空") + "]重复使用");
					}
				} else {
					poNoToPlanNoMap.put(poNo, planNoKey);
				}
			}
		});
		// 然后校验批次数据内是否存在和数据库重复的采购单号和计划号
		if(poNoToPlanNoMap.isEmpty() && allPlanNos.isEmpty()) {
			return;
		}
		if(BeanUtils.isEmpty(allPoNos) && BeanUtils.isEmpty(allPlanNos)) {
			return;
		}
		// The stored stock is queried by every plan and order number collected, but only
		// order-number mappings are compared afterwards.
		StockPropQueryVO stockPropQueryVO = new StockPropQueryVO(new ArrayList<>(allPlanNos), new ArrayList<>(allPoNos));
		WmsStockFeignClient wmsStockFeignClient = AppUtil.getBean(WmsStockFeignClient.class);
		List<WmsStock> dbStocks = wmsStockFeignClient.queryByWrapper(stockPropQueryVO);
		
		if (BeanUtils.isNotEmpty(dbStocks)) {
			// 构建数据库中采购单号到计划号的映射
			Map<String, String> dbPoNoToPlanNoMap = dbStocks.stream()
				.filter(wmsStock -> StrUtil.isNotBlank(wmsStock.getProp2()))
				.collect(Collectors.toMap(
					WmsStock::getProp2,
					wmsStock -> StrUtil.isNotBlank(wmsStock.getProp1()) ? wmsStock.getProp1() : "",
					(oldValue, newValue) -> oldValue // 如果有重复，保留原值
				));
			
			// 检查批次数据中的采购单号是否与数据库中的采购单号对应不同的计划号
			for (Map.Entry<String, String> entry : poNoToPlanNoMap.entrySet()) {
				String poNo = entry.getKey();
				String importPlanNo = entry.getValue();
				// Order numbers that are not yet stored pass; stored ones must match exactly, ""
				// included.
				if (dbPoNoToPlanNoMap.containsKey(poNo)) {
					String dbPlanNo = dbPoNoToPlanNoMap.get(poNo);
					if (!dbPlanNo.equals(importPlanNo)) {
						throw new RuntimeException("采购单号[" + poNo + "]已被计划号[" + (StrUtil.isNotBlank(dbPlanNo) ? dbPlanNo : "空") +
								"]使用，不能被计划号[" + (StrUtil.isNotBlank(importPlanNo) ? importPlanNo : "空") + "]重复使用");
					}
				}
			}
		}
		
	}

}
