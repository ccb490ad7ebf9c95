/*
 * Models one line of a purchase order as a MyBatis-Plus entity on table WMS_PURCHASE_ORDER_DETAIL,
 * holding the ordered goods, the planned, cancelled and received quantities, supplier and
 * transport data, and a status code. Lombok generates the getters, chained setters and an equality
 * that ignores superclass fields. Fields marked exist = false, such as ownerName and prop1 to
 * prop6, have no column and live only in memory and JSON. The one hand-written method,
 * setReceivedQty, ties a received quantity to the arrival time and the status, which the generated
 * setReceiveQty does not do.
 */
package com.branovik.in.model;

import cn.hutool.core.util.NumberUtil;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.WmsAutoFillModel;
import com.branovik.in.enums.PoDetailStatusDict;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>Description: 采购单明细 </p>
 *
 */
@TableName("WMS_PURCHASE_ORDER_DETAIL")
@Data
@Accessors(chain = true)
@SequenceNumber(alias = "PoDetailTicketNo", fieldName = "ticketNo")
@EqualsAndHashCode(callSuper = false)
public class WmsPurchaseOrderDetail extends WmsAutoFillModel<WmsPurchaseOrderDetail> {

    /**
     * ticketNo is filled in on insert, and its NOT_NULL update strategy means an update with a
     * null ticketNo leaves the stored value unchanged. receiveQty starts at zero, so a new detail
     * reads as nothing received.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @TableId("ID_")
    @ApiModelProperty(value = "主键")
    private String id;
    /**
     * 采购单Id
     */
    @TableField("PO_ID_")
    @ApiModelProperty(value = "采购单ID")
    private String poId;
    /**
     * 采购单号
     */
    @TableField("PO_NO_")
    @ApiModelProperty(value = "采购单号")
    private String poNo;
    /**
     * 物料ID
     */
    @TableField("GOODS_ID_")
    @ApiModelProperty(value = "物料id")
    private String goodsId;
    /**
     * 物料编码
     */
    @TableField("GOODS_CODE_")
    @ApiModelProperty(value = "物料编码")
    private String goodsCode;

    /**
     * 物料名称
     */
    @TableField("GOODS_NAME_")
    @ApiModelProperty(value = "物料名称")
    private String goodsName;
    /**
     * 子库存
     */
    @TableField("SUB_INV_CODE_")
    @ApiModelProperty(value = "子库存")
    private String subInvCode;
    /**
     * 计划到货日期
     */
    @TableField("PLAN_ARRIVAL_DATE_")
    @ApiModelProperty(value = "计划到货日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime planArrivalDate;
    /**
     * 实际到达时间
     */
    @TableField("ACTUAL_ARRIVAL_DATE_")
    @ApiModelProperty(value = "实际到达时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime actualArrivalDate;
    /**
     * 计划采购数量
     */
    @TableField("PLAN_QTY_")
    @ApiModelProperty(value = "计划采购数量")
    private BigDecimal planQty;
    /**
     * 取消数量
     */
    @TableField("CANCEL_QTY_")
    @ApiModelProperty(value = "取消数量")
    private BigDecimal cancelQty;
    /**
     * 收货数量
     */
    @TableField("RECEIVE_QTY_")
    @ApiModelProperty(value = "已收货数量")
    private BigDecimal receiveQty = BigDecimal.ZERO;
    /**
     * 批次号
     */
    @TableField("BATCH_CODE_")
    @ApiModelProperty(value = "批次号")
    private String batchCode;
    /**
     * 发放号
     */
    @TableField("FF_CODE_")
    @ApiModelProperty(value = "发放号")
    private String ffCode;
    /**
     * 发放行号
     */
    @TableField("FF_LINE_CODE_")
    @ApiModelProperty(value = "发放行号")
    private String ffLineCode;
    /**
     * 传票号
     */
    @TableField(value = "TICKET_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @ApiModelProperty(value = "传票号")
    private String ticketNo;
    /**
     * 收货单号
     */
    @TableField("RECEIVE_ORDER_NO_")
    @ApiModelProperty(value = "收货单号")
    private String receiveOrderNo;
    /**
     * 订单类型
     */
    @TableField("ORDER_TYPE_")
    @ApiModelProperty(value = "订单类型")
    private String orderType;
    /**
     * 供应商编码
     */
    @TableField("SUPPLIER_CODE_")
    @ApiModelProperty(value = "供应商编码")
    private String supplierCode;
    /**
     * 供应商名称
     */
    @TableField("SUPPLIER_NAME_")
    @ApiModelProperty(value = "供应商名称")
    private String supplierName;
    /**
     * 单位
     */
    @TableField("UNIT_")
    @ApiModelProperty(value = "单位")
    private String unit;
    /**
     * 车牌号
     */
    @TableField("CAR_NUMBER_")
    @ApiModelProperty(value = "车牌号")
    private String carNumber;
    /**
     * 司机姓名
     */
    @TableField("DERIVER_NAME_")
    @ApiModelProperty(value = "司机姓名")
    private String deriverName;
    /**
     * 备注
     */
    @TableField("REMARK_")
    @ApiModelProperty(value = "备注")
    private String remark;
    /**
     * 状态
     */
    @TableField("STATUS_")
    @ApiModelProperty(value = "状态")
    private Integer status;

    /**
     * Pack flag where 1 means the goods must be repacked and 0 means they need not be. Its default
     * of 0 means a detail built without setting it is stored as not needing repack.
     */
    @TableField("NEED_PACK_")
    @ApiModelProperty(value = "是否需要翻包（1：是，0：否）")
    private Integer needPack = 0;
    /**
     * 箱子号
     */
    @ApiModelProperty(value = "箱子号")
    @TableField("BOX_NO_")
    @JsonProperty("boxNo")
    private String boxNo;

    /**
     * 计划号
     */
    @ApiModelProperty(value = "计划号")
    @TableField("PLAN_NO_")
    @JsonProperty("planNo")
    private String planNo;

    /**
     * 货主名称
     */
    @TableField(exist = false)
    private String ownerName;
    /**
     * 项目名称
     */
    @TableField(exist = false)
    private String projectName;
    /**
     * 仓库
     */
    @TableField(exist = false)
    private String whcenterName;
    /**
     * 扩展字段1
     */
    @ApiModelProperty(value = "扩展字段1")
    @TableField(exist = false)
    private String prop1;
    /**
     * 扩展字段2
     */
    @ApiModelProperty(value = "扩展字段2")
    @TableField(exist = false)
    private String prop2;
    /**
     * 扩展字段3
     */
    @ApiModelProperty(value = "扩展字段3")
    @TableField(exist = false)
    private String prop3;
    /**
     * 扩展字段4
     */
    @ApiModelProperty(value = "扩展字段4")
    @TableField(exist = false)
    private String prop4;
    /**
     * 扩展字段5
     */
    @ApiModelProperty(value = "扩展字段5")
    @TableField(exist = false)
    private String prop5;
    /**
     * 扩展字段6
     */
    @ApiModelProperty(value = "扩展字段6")
    @TableField(exist = false)
    private String prop6;

    /**
     * 记录收货数量，补齐实际到达时间，并按数量更新状态
     */
    public void setReceivedQty(BigDecimal receiveQty) {
        this.receiveQty = receiveQty;
        // The arrival time is stamped only while it is still null, so later calls keep the first
        // time. A call with zero quantity also stamps it.
        if (actualArrivalDate == null) {
            actualArrivalDate = LocalDateTime.now();
        }
        // NumberUtil.equals compares by compareTo, so 0.00 counts as zero here, which a plain
        // BigDecimal.equals check would not do.
        if (NumberUtil.equals(receiveQty, BigDecimal.ZERO)) {
            // Zero received puts the line back to NEW even if it was FINISHED before.
            status = PoDetailStatusDict.NEW.getCode();
        } else if (NumberUtil.isGreater(receiveQty, BigDecimal.ZERO)) {
            // Any positive amount marks the line FINISHED without checking planQty or cancelQty,
            // so receiving 3 of a planned 10 still gives FINISHED. A negative amount matches
            // neither branch and leaves status as it was.
            status = PoDetailStatusDict.FINISHED.getCode();
        }
    }
}
