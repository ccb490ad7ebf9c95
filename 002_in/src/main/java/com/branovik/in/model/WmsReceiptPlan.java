/*
 * Entity for one receipt plan row, mapped by MyBatis-Plus to the WMS_RECEIPT_PLAN table, with each
 * field tied to its column by @TableField and given a fixed JSON name by @JsonProperty. Lombok
 * @Data generates accessors, equals, hashCode and toString, and @Accessors(chain = true) makes
 * setters return this so calls can be chained. The fields marked exist = false are never read from
 * or written to the table; they only carry request and import data such as the Excel row number
 * and validation errors.
 */
package com.branovik.in.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * <p>
 * 收货计划
 * </p>
 *
 */
@Accessors(chain = true)
@Data
@TableName("WMS_RECEIPT_PLAN")
@ApiModel(value = "WmsReceiptPlan对象", description = "收货计划")
public class WmsReceiptPlan extends WmsAutoFillModel<WmsReceiptPlan> {

    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates an id on insert when this is null, so callers need
     * not set it.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    @ApiModelProperty(value = "成品编号")
    @TableField("GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;

    @ApiModelProperty(value = "物料名称")
    @TableField("GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;

    @ApiModelProperty(value = "组件编号")
    @TableField("COMPONENT_CODE_")
    @JsonProperty("componentCode")
    private String componentCode;

    @ApiModelProperty(value = "采购分类")
    @TableField("PURCH_TYPE_")
    @JsonProperty("purchType")
    private String purchType;

    @ApiModelProperty(value = "套件（是：Y，否：N）")
    @TableField("KIT_")
    @JsonProperty("kit")
    private String kit;

    @ApiModelProperty(value = "急件（是：Y，否：N）")
    @TableField("URGENT_")
    @JsonProperty("urgent")
    private String urgent;

    @ApiModelProperty(value = "品质检查（是：Y，否：N）")
    @TableField("QUALITY_INSPECTION_")
    @JsonProperty("qualityInspection")
    private String qualityInspection;

    /**
     * Quantities are BigDecimal, so the Lombok equals is sensitive to scale: a plan with 5 and one
     * with 5.00 are not equal, and numeric checks should use compareTo.
     */
    @ApiModelProperty(value = "计划采购数量")
    @TableField("PLAN_QTY_")
    @JsonProperty("planQty")
    private BigDecimal planQty;

    @ApiModelProperty(value = "计划收货数量")
    @TableField("PLAN_RECEIVE_QTY_")
    @JsonProperty("planReceiveQty")
    private BigDecimal planReceiveQty;

    @ApiModelProperty(value = "实际收货数量")
    @TableField("ACTUAL_RECEIVED_QTY_")
    @JsonProperty("actualReceivedQty")
    private BigDecimal actualReceivedQty;

    @ApiModelProperty(value = "采购子库存")
    @TableField("SUB_INVENTORY_")
    @JsonProperty("subInventory")
    private String subInventory;

    @ApiModelProperty(value = "位置号")
    @TableField("POSITION_CODE_")
    @JsonProperty("positionCode")
    private String positionCode;

    @ApiModelProperty(value = "成品类别")
    @TableField("PRODUCT_TYPE_")
    @JsonProperty("productType")
    private String productType;

    @ApiModelProperty(value = "计划类型（初始月计划、追加计划）")
    @TableField("PLAN_TYPE_")
    @JsonProperty("planType")
    private String planType;

    @ApiModelProperty(value = "备注")
    @TableField("REMARK_")
    @JsonProperty("remark")
    private String remark;

    @ApiModelProperty(value = "计划收货时间")
    @TableField("PLAN_RECEIVE_DATE_")
    @JsonProperty("planReceiveDate")
    private LocalDate planReceiveDate;

    @ApiModelProperty(value = "供应商id")
    @TableField("SUPPLIER_ID_")
    @JsonProperty("supplierId")
    private String supplierId;

    /**
     * As a primitive int this defaults to 0 when no row number is given, so 0 means unset rather
     * than a real row.
     */
    @ApiModelProperty(value = "excel行号")
    @TableField(exist = false)
    @JsonProperty("excelRowNum")
    private int excelRowNum;

    @ApiModelProperty(value = "货主编码")
    @TableField(exist = false)
    @JsonProperty("partnerCode")
    private String partnerCode;

    @ApiModelProperty(value = "项目编码")
    @TableField(exist = false)
    @JsonProperty("projectCode")
    private String projectCode;

    /**
     * Holds the validation message for this row in memory only, because exist = false keeps it out
     * of every SQL statement.
     */
    @ApiModelProperty(value = "校验错误信息")
    @TableField(exist = false)
    @JsonProperty("errorMsg")
    private String errorMsg;

    @ApiModelProperty(value = "唯一码（成品编码+源件编码+子库存+日期）")
    @TableField(exist = false)
    @JsonProperty("uniqueCode")
    private String uniqueCode;

    @TableField(exist = false)
    @ApiModelProperty(value = "成品类别名称")
    private String productTypeName;


    //品质检查：Y 是；N 否
    public static final String QUALITY_INSPECTION_YES = "Y";
    /**
     * Being static, these constants are skipped by MyBatis-Plus column mapping and by the Lombok
     * equals and hashCode.
     */
    public static final String QUALITY_INSPECTION_NO = "N";


}
