/*
 * Carries one goods line of an inbound order (the parent order ID, goods identity and state,
 * planned and received quantities, batch and stock placement) as a serializable data holder whose
 * accessors Lombok generates.
 */
package com.branovik.in.controller.openController.dto;

import cn.hutool.core.annotation.Alias;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Chained accessors make each setter return this, and JSON fields with no matching property are
 * skipped rather than failing deserialization.
 */
@Data
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class InOrderDetailOpenDto implements Serializable {

    private static final long serialVersionUID = 1L;


    @Schema(description = "主键")
    private String id;


    @Schema(description = "入库单主表ID")
    private String orderId;


    @Schema(description = "货物id")
    private String goodsId;


    @Schema(description = "货物编号")
    private String goodsCode;


    @Schema(description = "货物名称")
    private String goodsName;


    @Schema(description = "货物状态")
    private String goodsState;


    @Schema(description = "计划采购数量")
    private BigDecimal planQty;


    /**
     * Hutool bean copying matches this field under the name receivedQty, while Jackson ignores
     * this annotation and still uses realityQty.
     */
    @Alias("receivedQty")
    private BigDecimal realityQty;


    private BigDecimal putawayQty;


    @Schema(description = "单位")
    private String unit;


    @Schema(description = "货主批次")
    private String ownerBatchNo;


    private String remark;



    @Schema(description = "子库存")
    private String subInventory;


    @Schema(description = "系统批次号")
    private String systemBatchNo;

    private String projectId;

    private String ownerId;

}
