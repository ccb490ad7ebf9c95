/*
 * Carries one detail line of an inbound order as a Lombok bean with getters, setters, equals,
 * hashCode, toString, both constructors and a builder. The Bean Validation constraints on the
 * goods fields and the received quantity take effect only when a validator checks the object, and
 * every other field may stay null. The Swagger annotations describe each field for the generated
 * API documentation.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 入库单订单明细表
 * </p>
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class InOrderDetailVO implements Serializable {


    @ApiModelProperty(value = "主键")
    private String id;
    /**
     * NotBlank rejects null, empty and whitespace-only values, so an id of "  " fails validation
     * just like a missing one.
     */
    @ApiModelProperty(value = "货物id")
    @NotBlank(message = "货物id不能为空")
    private String goodsId;

    @NotBlank(message = "货物编号不能为空")
    @ApiModelProperty(value = "货物编号")
    private String goodsCode;

    @NotBlank(message = "货物名称不能为空")
    @ApiModelProperty(value = "货物名称")
    private String goodsName;

    @NotBlank(message = "货物状态不能为空")
    @ApiModelProperty(value = "货物状态")
    private String goodsState;

    @ApiModelProperty(value = "包装规格")
    private Integer snp;

    @ApiModelProperty(value = "单位")
    private String unit;

    /**
     * NotNull allows zero and negative values, so only a missing quantity is rejected. This count
     * is a Long, while the plan, received, pass and fail quantities below are BigDecimal.
     */
    @NotNull(message = "本次收货数量不能为空")
    @ApiModelProperty(value = "本次收货数量")
    private Long receivedQty;

    @ApiModelProperty(value = "货主批次")
    private String ownerBatchNo;

    /**
     * The order lifecycle is stored as an integer code from 0 to 3, and nothing in this class
     * restricts the value to that range.
     */
    @ApiModelProperty(value = "订单状态：0新单，1上架中，2已完成，3已注销")
    private Integer state;

    @ApiModelProperty(value = "是否已打印:0未打印，1已打印")
    private Integer printed = 0;


    @ApiModelProperty(value = "采购单号")
    private String poNo;

    @ApiModelProperty(value = "传票号")
    private String ticketNo;

    @ApiModelProperty(value = "采购类型")
    private String orderType;

    @ApiModelProperty(value = "子库存")
    private String subInventory;

    @ApiModelProperty(value = "计划收货时间")
    private LocalDateTime planReceiveDate;

    @ApiModelProperty(value = "成品编号")
    private String productCode;

    @ApiModelProperty(value = "计划采购数量")
    private BigDecimal planQty;

    @ApiModelProperty(value = "计划ID")
    private String planId;

    @ApiModelProperty(value = "计划收货数量")
    private BigDecimal planReceiveQty;

    @ApiModelProperty(value = "计划类型（初始月计划、追加计划）")
    private String planType;

    @ApiModelProperty(value = "已收货数量")
    private BigDecimal actualReceivedQty;

    /**
     * This flag and the quality-inspection flag are Y/N strings, while the storage and packing
     * flags further down use 1/0 integers.
     */
    @ApiModelProperty(value = "急件（是：Y，否：N）")
    private String urgent;

    @ApiModelProperty(value = "品质检查（是：Y，否：N）")
    private String qualityInspection;

    @ApiModelProperty(value = "通过数量")
    private BigDecimal passQty;

    @ApiModelProperty(value = "不通过数量")
    private BigDecimal failQty;

    @ApiModelProperty(value = "是否翻包")
    private Integer tiltingFlag;

    @ApiModelProperty(value = "已翻包数量")
    private BigDecimal bomQty;

    /**
     * The repacking task uses its own code from 0 to 4, separate from the order state codes.
     */
    @ApiModelProperty(value="翻包状态：0新单，1生成任务，2进行中，3已完成，4已注销")
    private Integer packState;

    @ApiModelProperty(value = "当前库存")
    private String currentInventory;

    @ApiModelProperty(value = "直接入库（1：是，0：否）")
    private Integer immediateStorage;

    @ApiModelProperty(value = "计划到货日期")
    private LocalDateTime planArrivalDate;

    @ApiModelProperty(value = "系统批次号")
    private String systemBatchNo;

    @ApiModelProperty(value = "需要翻包（1：是，0：否）")
    private Integer needPack;
    @ApiModelProperty(value = "包装号")
    private String boxNo;

    @ApiModelProperty(value = "采购明细id")
    private String purchaseDetailId;

    @ApiModelProperty(value = "计划号")
    private String planNo;

}
