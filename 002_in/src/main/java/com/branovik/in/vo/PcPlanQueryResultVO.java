/*
 * Serializable value object holding one row of a receiving-plan query: goods identity, plan
 * details, quantities, and Y/N or 1/0 flags. Lombok generates accessors, a builder and both
 * constructors. The object carries no logic of its own.
 */
package com.branovik.in.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PcPlanQueryResultVO implements Serializable {

    @ApiModelProperty("货物id")
    private String goodsId;

    @ApiModelProperty("货物名称")
    private String goodsName;

    @ApiModelProperty("货物状态")
    private String goodsState;

    @ApiModelProperty("单位")
    private String unit;

    @ApiModelProperty("收货数量")
    private Long receivedQty;

    @ApiModelProperty("货主批次")
    @TableField("OWNER_BATCH_NO_")
    @JsonProperty("ownerBatchNo")
    private String ownerBatchNo;

    @ApiModelProperty("收货计划id")
    private String planId;

    @ApiModelProperty("成品编号")
    private String productCode;

    @ApiModelProperty("组件编号")
    private String goodsCode;

    @ApiModelProperty("计划收货时间")
    private LocalDateTime planDate;

    @ApiModelProperty("类型；30031-国内；35035-出口；")
    private String type;

    @ApiModelProperty("计划数量")
    private BigDecimal planQty;

    @ApiModelProperty("套件")
    private String kit;


    @ApiModelProperty("订单类型")
    private String orderType;

    @ApiModelProperty("收货数量")
    private BigDecimal receiveTotal = BigDecimal.ZERO;

    /**
     * Follows the same rule as receiveTotal, so check for null before doing arithmetic on
     * builder-made instances.
     */
    @ApiModelProperty("剩余收货数量")
    private BigDecimal legacyTotal = BigDecimal.ZERO;

    @ApiModelProperty("采购单号")
    private String poNo;

    @ApiModelProperty("传票号")
    private String ticketNo;

    @ApiModelProperty("子库存")
    private String subInventory;

    @ApiModelProperty("计划收货数量")
    private BigDecimal planReceiveQty;

    @ApiModelProperty("计划类型（初始月计划、追加计划）")
    private String planType;

    @ApiModelProperty("急件（是：Y，否：N）")
    private String urgent;

    @ApiModelProperty("品质检查（是：Y，否：N）")
    private String qualityInspection;

    @ApiModelProperty("通过数量")
    private BigDecimal passQty;

    @ApiModelProperty("不通过数量")
    private BigDecimal failQty;

    @ApiModelProperty("是否翻包")
    private Integer tiltingFlag;

    @ApiModelProperty("已翻包数量")
    private BigDecimal bomQty;

    @ApiModelProperty("当前库存")
    private String currentInventory;

    /**
     * Being an Integer, this can be null, and auto-unboxing a null value to int throws a
     * NullPointerException.
     */
    @ApiModelProperty("直接入库（1：是，0：否）")
    private Integer immediateStorage;

    @ApiModelProperty("计划到货日期")
    private LocalDateTime planArrivalDate;


}
