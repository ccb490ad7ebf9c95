/*
 * Maps one row of the WMS_PURCHASE_ORDER table to a MyBatis-Plus entity, with each field bound to
 * its column name, and Lombok generating accessors whose setters return the object so calls can be
 * chained. Equality and hash codes use only the fields declared here, so two orders that differ
 * only in inherited fields compare equal. The order number is filled on insert, and on update it
 * is written only when it is not null, so a partial update leaves the stored number unchanged. In
 * JSON, the purchase type is written as a string and both dates use the year-to-seconds pattern.
 * The detail list is not a column (exist = false), so MyBatis-Plus neither reads nor writes it,
 * and it must be loaded and saved separately.
 */
package com.branovik.in.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 *   实体类
 * </p>
 */
@TableName("WMS_PURCHASE_ORDER")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
@SequenceNumber(alias = "PoOrderNo", fieldName = "poNo")
public class WmsPurchaseOrder extends WmsAutoFillModel<WmsPurchaseOrder> {
    /**
     * Fixed version identifier for Java serialization: instances serialized earlier can still be
     * read after compatible field changes, while changing this value makes those older serialized
     * forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(value = "ID_")
    @ApiModelProperty(value = "主键")
    private String id;

    /**
     * 采购订单号
     */
    @TableField(value = "PO_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @ApiModelProperty(value = "采购订单号")
    private String poNo;

    /**
     * 采购实体
     */
    @TableField(value = "PO_ENTITY_")
    @ApiModelProperty(value = "采购实体")
    private String poEntity;

    /**
     * 采购实体名称
     */
    @TableField(value = "PO_ENTITY_NAME_")
    @ApiModelProperty(value = "采购实体名称")
    private String poEntityName;

    /**
     * 供应商编码
     */
    @TableField(value = "SUPPLIER_CODE_")
    @ApiModelProperty(value = "供应商编码")
    private String supplierCode;

    /**
     * 供应商名称
     */
    @TableField(value = "SUPPLIER_NAME_")
    @ApiModelProperty(value = "供应商名称")
    private String supplierName;

    /**
     * 采购类型
     */
    @TableField(value = "PO_TYPE_")
    @ApiModelProperty(value = "采购类型")
    @JsonSerialize(using = ToStringSerializer.class)
    private Integer poType;

    /**
     * 预计到货日期
     */
    @TableField(value = "PLAN_ARRIVAL_DATE_")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty(value = "预计到货日期")
    private LocalDateTime planArrivalDate;

    /**
     * 实际到货日期
     */
    @TableField(value = "ACTUAL_ARRIVAL_DATE_")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @ApiModelProperty(value = "实际到货日期")
    private LocalDateTime actualArrivalDate;

    /**
     * 订单总金额
     */
    @TableField(value = "PO_AMOUNT_")
    @ApiModelProperty(value = "订单总金额")
    private BigDecimal poAmount;

    /**
     * 收货人
     */
    @TableField(value = "RECEIVER_")
    @ApiModelProperty(value = "收货人")
    private String receiver;

    /**
     * 收货人联系电话
     */
    @TableField(value = "RECEIVER_PHONE_")
    @ApiModelProperty(value = "收货人联系电话")
    private String receiverPhone;

    /**
     * 收货地址
     */
    @TableField(value = "RECEIVER_ADDRESS_")
    @ApiModelProperty(value = "收货地址")
    private String receiverAddress;

    /**
     * 是否允许部分/超额到货标识
     */
    @TableField(value = "ALLOW_ARRIVAL_")
    @ApiModelProperty(value = "是否允许部分/超额到货标识")
    private Integer allowArrival;

    /**
     * 单据状态
     */
    @TableField(value = "STATUS_")
    @ApiModelProperty(value = "单据状态")
    private Integer status;

    /**
     * 备注
     */
    @TableField(value = "REMARK_")
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * 采购订单明细
     */
    @TableField(exist = false)
    @ApiModelProperty(value = "采购订单明细")
    private List<WmsPurchaseOrderDetail> details;
}
