/*
 * Exposes one purchase order line to open-interface callers as a Lombok-generated serializable
 * bean. Quantities are BigDecimal and dates are LocalDateTime. Because unknown properties are
 * ignored, incoming JSON with extra fields still binds.
 */
package com.branovik.in.controller.openController.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 开放接口 采购订单明细
 */
@Schema(description = "WmsPurchaseOrderDetail对外Dto")
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class WmsPurchaseOrderDetailOpenDto implements Serializable {

	private static final long serialVersionUID = 1L;

	@Schema(description = "主键")
	private String id;

	@Schema(description = "采购单ID")
	private String poId;

	@Schema(description = "采购单号")
	private String poNo;

	@Schema(description = "物料id")
	private String goodsId;

	@Schema(description = "物料编码")
	private String goodsCode;

	@Schema(description = "物料名称")
	private String goodsName;

	@Schema(description = "子库存")
	private String subInvCode;

	@Schema(description = "计划到货日期")
	private LocalDateTime planArrivalDate;

	@Schema(description = "实际到达时间")
	private LocalDateTime actualArrivalDate;

	/**
	 * planQty, cancelQty and receiveQty are separate fields, and this class enforces no relation
	 * between them, such as received not exceeding planned.
	 */
	@Schema(description = "计划采购数量")
	private BigDecimal planQty;

	@Schema(description = "取消数量")
	private BigDecimal cancelQty;

	@Schema(description = "已收货数量")
	private BigDecimal receiveQty;

	@Schema(description = "批次号")
	private String batchCode;

	@Schema(description = "传票号")
	private String ticketNo;

	@Schema(description = "订单类型")
	private String orderType;

	@Schema(description = "供应商编码")
	private String supplierCode;

	@Schema(description = "供应商名称")
	private String supplierName;

	@Schema(description = "单位")
	private String unit;

	@Schema(description = "备注")
	private String remark;

	/**
	 * A plain Integer code: only the four values in the description are documented, and nothing in
	 * this class restricts the field to them.
	 */
	@Schema(description = "状态：10新单，20收货中，30已完成，40取消")
	private Integer status;

	/**
	 * An Integer rather than a boolean, so a value left out of the JSON binds as null, which is
	 * distinct from 0.
	 */
	@Schema(description = "是否需要翻包（1：是，0：否）")
	private Integer needPack;

	@Schema(description = "箱子号")
	private String boxNo;

	@Schema(description = "计划号")
	private String planNo;

	/**
	 * ownerId, projectId and whcenterId carry no Schema annotation, so the generated API docs list
	 * them without descriptions.
	 */
	private String ownerId;

	private String projectId;

	private String whcenterId;
}
