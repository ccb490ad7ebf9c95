/*
 * Maps one putaway task row of table WMS_IN_PUTAWAY to an object for MyBatis-Plus persistence,
 * Jackson JSON and Swagger documentation. Each field carries its column name, JSON key and API
 * label, so renaming a field changes none of the three. It links to an inbound order detail
 * through orderDetailId and holds three Long quantities, goods and batch data, a suggested
 * location and supplier data. The id field doubles as the primary key that pkVal reports.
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
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Lombok generates accessors, toString, equals and hashCode, plus an empty and an all-fields
 * constructor; callSuper = false means equality compares only the fields declared here and ignores
 * inherited ones. The all-fields constructor takes arguments in declaration order, so reordering
 * fields changes its signature.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@TableName("WMS_IN_PUTAWAY")
@ApiModel(value="WmsInPutaway对象", description="上架任务")
public class WmsInPutaway extends WmsAutoFillModel<WmsInPutaway> {

    /**
     * A fixed version id keeps previously serialized instances readable as long as it stays 1L.
     */
    private static final long serialVersionUID = 1L;

    /** 主键 */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /** 入库明细表ID */
    @ApiModelProperty(value = "入库明细表ID")
    @TableField("ORDER_DETAIL_ID_")
    @JsonProperty("orderDetailId")
    private String orderDetailId;

    /** 上架总数量 */
    @ApiModelProperty(value = "上架总数量")
    @TableField("TOTAL_QTY_")
    @JsonProperty("totalQty")
    private Long totalQty;

    /** 已绑盘数量 */
    @ApiModelProperty(value = "已绑盘数量")
    @TableField("BIND_QTY_")
    @JsonProperty("bindQty")
    private Long bindQty;

    /** 已上架 */
    @ApiModelProperty(value = "已上架")
    @TableField("PUTAWAYED_QTY_")
    @JsonProperty("putawayedQty")
    private Long putawayedQty;

    /** 货物id */
    @ApiModelProperty(value = "货物id")
    @TableField("GOODS_ID_")
    @JsonProperty("goodsId")
    private String goodsId;

    /** 货物编号 */
    @ApiModelProperty(value = "货物编号")
    @TableField("GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;

    /** 货物名称 */
    @ApiModelProperty(value = "货物名称")
    @TableField("GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;

    /** 货物状态 */
    @ApiModelProperty(value = "货物状态")
    @TableField("GOODS_STATE_")
    @JsonProperty("goodsState")
    private String goodsState;

    /** 货主批次 */
    @ApiModelProperty(value = "货主批次")
    @TableField("OWNER_BATCH_NO_")
    @JsonProperty("ownerBatchNo")
    private String ownerBatchNo;

    /** 建议库位id */
    @ApiModelProperty(value = "建议库位id")
    @TableField("SUGGESTED_LOCATION_ID_")
    @JsonProperty("suggestedLocationId")
    private String suggestedLocationId;

    /** 建议库位编码 */
    @ApiModelProperty(value = "建议库位编码")
    @TableField("SUGGESTED_LOCATION_CODE_")
    @JsonProperty("suggestedLocationCode")
    private String suggestedLocationCode;

    /** 单位 */
    @ApiModelProperty(value = "单位")
    @TableField("UNIT_")
    @JsonProperty("unit")
    private String unit;

    /** 货主编码 */
    @ApiModelProperty(value = "货主编码")
    @TableField("OWNER_CODE_")
    @JsonProperty("ownerCode")
    private String ownerCode;

    /** 包装号 */
    @ApiModelProperty(value = "包装号")
    @TableField("BOX_NO_")
    @JsonProperty("boxNo")
    private String boxNo;

    /** 供应商ID */
    @ApiModelProperty(value = "供应商ID")
    @TableField("SUPPLIER_ID_")
    @JsonProperty("supplierId")
    private String supplierId;

    /** 供应商编码 */
    @ApiModelProperty(value = "供应商编码")
    @TableField("SUPPLIER_CODE_")
    @JsonProperty("supplierCode")
    private String supplierCode;

    /** 供应商名称 */
    @ApiModelProperty(value = "供应商名称")
    @TableField("SUPPLIER_NAME_")
    @JsonProperty("supplierName")
    private String supplierName;

    /**
     * 获取主键值
     */
    @Override
    public Serializable pkVal() {
        // Returns the id string as the record key for the inherited model's by-key operations.
        // Because id uses IdType.ASSIGN_ID, MyBatis-Plus fills a generated value on insert when id
        // is null, so this returns null only before that first insert.
        return this.id;
    }

}
