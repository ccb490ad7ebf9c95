/*
 * A MyBatis-Plus entity for the WMS_PLAN_IMPORT_LOG table, which records receiving plan imports.
 * Each entry holds the goods and component codes, the plan type, the source file name, a failure
 * cause, the purchasing sub-inventory and a planned receive time. Lombok generates the getters and
 * setters, and JsonProperty pins each JSON name to the camel-case field name, whatever naming
 * strategy the mapper uses.
 */
package com.branovik.in.model;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.AutoFillModelExtend;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 收货计划导入日志
 * </p>
 *
 */
@Getter
@Setter
@TableName("WMS_PLAN_IMPORT_LOG")
@ApiModel(value="WmsPlanImportLog对象", description="收货计划导入日志")
public class WmsPlanImportLog extends AutoFillModelExtend<WmsPlanImportLog> {

    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus fills this with a generated ID at insert time when the field is
     * still null, so callers need not set it.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * Both insert and update strategies are NEVER, so entity-based inserts and updates never write
     * this column. The value can only come back from a select, and any value set on the object is
     * not saved.
     */
    @ApiModelProperty(value = "仓库id")
    @TableField(value = "WHCENTER_ID_", updateStrategy = FieldStrategy.NEVER, insertStrategy = FieldStrategy.NEVER, select = true )
    @JsonProperty("whcenterId")
    private String whcenterId;

    @ApiModelProperty(value = "物料编码")
    @TableField(value = "GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;

    @ApiModelProperty(value = "源件编码")
    @TableField(value = "COMPONENT_CODE_")
    @JsonProperty("componentCode")
    private String componentCode;

    @ApiModelProperty(value = "物料名称")
    @TableField(value = "GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;

    @ApiModelProperty(value = "计划类型（初始月计划、追加计划）")
    @TableField(value = "PLAN_TYPE_")
    @JsonProperty("planType")
    private String planType;

    @ApiModelProperty(value = "文件名")
    @TableField(value = "FILE_NAME_")
    @JsonProperty("fileName")
    private String fileName;

    @ApiModelProperty(value = "失败原因")
    @TableField(value = "CAUSE_")
    @JsonProperty("cause")
    private String cause;

    @ApiModelProperty(value = "采购子库存")
    @TableField(value = "SUB_INVENTORY_")
    @JsonProperty("subInventory")
    private String subInventory;

    /**
     * LocalDateTime carries no time zone, so the stored value is taken as a local wall-clock time.
     */
    @ApiModelProperty(value = "计划收货时间")
    @TableField(value = "PLAN_RECEIVE_DATE_")
    @JsonProperty("planReceiveDate")
    private LocalDateTime planReceiveDate;

    /**
     * 主键值
     */
    @Override
    public Serializable pkVal() {
        // Gives the inherited record methods their key. This is null until an id is set or
        // assigned on insert.
        return this.id;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class, leaving out any inherited ones. Null
        // fields print as "null".
        return "WmsPlanImportLog{" +
                "id=" + id +
                ", whcenterId=" + whcenterId +
                ", goodsCode=" + goodsCode +
                ", componentCode=" + componentCode +
                ", goodsName=" + goodsName +
                ", planType=" + planType +
                ", fileName=" + fileName +
                ", cause=" + cause +
                ", subInventory=" + subInventory +
                ", planReceiveDate=" + planReceiveDate +
                "}";
    }
}
