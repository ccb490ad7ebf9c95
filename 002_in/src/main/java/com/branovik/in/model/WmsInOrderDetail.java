/*
 * Maps one line of an inbound order to the WMS_IN_ORDER_DETAIL table through MyBatis-Plus and
 * carries it as JSON in the API. Each row points to its header order by orderId and tracks the
 * goods, quantities, quality-check result, repack progress and print flag of that line. Fields
 * marked as not existing in the table are filled only in memory, for display or for the putaway
 * and stock steps. The constructor from a goods record starts a new line in the new state, and
 * getUniKey groups lines by goods, goods state and owner batch.
 */
package com.branovik.in.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.WmsAutoFillModel;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.store.model.WmsGoods;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 入库单明细表
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("WMS_IN_ORDER_DETAIL")
@ApiModel(value = "WmsInOrderDetail对象", description = "入库单明细表")
public class WmsInOrderDetail extends WmsAutoFillModel<WmsInOrderDetail> {

    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates this key on insert when it is still null, so new rows
     * should leave it empty; pkVal below returns it.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    @ApiModelProperty(value = "货物id")
    @TableField("GOODS_ID_")
    @JsonProperty("goodsId")
    private String goodsId;

    @ApiModelProperty(value = "货物编号")
    @TableField("GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;

    @ApiModelProperty(value = "货物名称")
    @TableField("GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;

    @ApiModelProperty(value = "货物状态")
    @TableField("GOODS_STATE_")
    @JsonProperty("goodsState")
    private String goodsState;

    @ApiModelProperty(value = "单位")
    @TableField("UNIT_")
    @JsonProperty("unit")
    private String unit;

    /**
     * Held as a whole-number Long, while the plan, actual, pass and fail quantities below are
     * BigDecimal, so arithmetic across them needs a conversion.
     */
    @ApiModelProperty(value = "收货数量")
    @TableField("RECEIVED_QTY_")
    @JsonProperty("receivedQty")
    private Long receivedQty;

    @ApiModelProperty(value = "货主批次")
    @TableField("OWNER_BATCH_NO_")
    @JsonProperty("ownerBatchNo")
    private String ownerBatchNo;

    @ApiModelProperty(value = "入库单主表ID")
    @TableField("ORDER_ID_")
    @JsonProperty("orderId")
    private String orderId;

    /**
     * The numeric codes are listed in the description; the goods constructor sets the NEW code
     * taken from InOrderStateEnum.
     */
    @ApiModelProperty(value = "订单状态：0新单，1上架中，2已完成，3已注销")
    @TableField("STATE_")
    @JsonProperty("state")
    private Integer state;

    /**
     * 是否已打印:0未打印，1已打印
     */
    @ApiModelProperty(value = "是否已打印:0未打印，1已打印")
    @TableField("PRINTED_")
    @JsonProperty("printed")
    private Integer printed = 0;

    /**
     * 传票号
     */
    @ApiModelProperty(value = "传票号")
    @TableField("TICKET_NO_")
    private String ticketNo;

    @ApiModelProperty(value = "包装号")
    @TableField("BOX_NO_")
    @JsonProperty("boxNo")
    private String boxNo;

    @ApiModelProperty(value = "采购单号")
    @TableField("PO_NO_")
    @JsonProperty("poNo")
    private String poNo;

    @ApiModelProperty(value = "采购类型")
    @TableField("ORDER_TYPE_")
    @JsonProperty("orderType")
    private String orderType;

    @ApiModelProperty(value = "子库存")
    @TableField("SUB_INVENTORY_")
    @JsonProperty("subInventory")
    private String subInventory;

    @ApiModelProperty(value = "计划收货时间")
    @TableField("PLAN_RECEIVE_DATE_")
    @JsonProperty("planReceiveDate")
    private LocalDateTime planReceiveDate;

    @ApiModelProperty(value = "成品编号")
    @TableField("PRODUCT_CODE_")
    @JsonProperty("productCode")
    private String productCode;

    @ApiModelProperty(value = "计划采购数量")
    @TableField("PLAN_QTY_")
    @JsonProperty("planQty")
    private BigDecimal planQty;

    @ApiModelProperty(value = "计划ID")
    @TableField("PLAN_ID_")
    @JsonProperty("planId")
    private String planId;

    @ApiModelProperty(value = "计划收货数量")
    @TableField("PLAN_RECEIVE_QTY_")
    @JsonProperty("planReceiveQty")
    private BigDecimal planReceiveQty;

    @ApiModelProperty(value = "计划类型（初始月计划、追加计划）")
    @TableField("PLAN_TYPE_")
    @JsonProperty("planType")
    private String planType;

    @ApiModelProperty(value = "已收货数量")
    @TableField("ACTUAL_RECEIVED_QTY_")
    @JsonProperty("actualReceivedQty")
    private BigDecimal actualReceivedQty;

    @ApiModelProperty(value = "急件（是：Y，否：N）")
    @TableField("URGENT_")
    @JsonProperty("urgent")
    private String urgent;

    @ApiModelProperty(value = "品质检查（是：Y，否：N）")
    @TableField("QUALITY_INSPECTION_")
    @JsonProperty("qualityInspection")
    private String qualityInspection;

    /**
     * Pass and fail counts hold the outcome of the check flagged by qualityInspection; nothing in
     * this class requires them to add up to any other quantity.
     */
    @ApiModelProperty(value = "通过数量")
    @TableField("PASS_QTY_")
    @JsonProperty("passQty")
    private BigDecimal passQty;

    @ApiModelProperty(value = "不通过数量")
    @TableField("FAIL_QTY_")
    @JsonProperty("failQty")
    private BigDecimal failQty;

    @ApiModelProperty(value = "是否翻包")
    @TableField("TILTING_FLAG_")
    @JsonProperty("tiltingFlag")
    private Integer tiltingFlag;

    @ApiModelProperty(value = "已翻包数量")
    @TableField("BOM_QTY_")
    @JsonProperty("bomQty")
    private BigDecimal bomQty;

    /**
     * Repack progress is tracked apart from the main state field, together with tiltingFlag,
     * bomQty and needPack.
     */
    @ApiModelProperty(value = "翻包状态：0新单，1生成任务，2进行中，3已完成，4已注销")
    @TableField("PACK_STATE_")
    @JsonProperty("packState")
    private Integer packState;

    @ApiModelProperty(value = "当前库存")
    @TableField("CURRENT_INVENTORY_")
    @JsonProperty("currentInventory")
    private String currentInventory;

    @ApiModelProperty(value = "直接入库（1：是，0：否）")
    @TableField("IMMEDIATE_STORAGE_")
    @JsonProperty("immediateStorage")
    private Integer immediateStorage;


    /**
     * Unlike planReceiveDate, this date is read and written as JSON text in the given
     * year-month-day hour:minute:second pattern; with no JsonProperty, its JSON name comes from
     * the getter.
     */
    @TableField("PLAN_ARRIVAL_DATE_")
    @ApiModelProperty(value = "计划到货日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime planArrivalDate;

    @ApiModelProperty(value = "系统批次号")
    @TableField("SYSTEM_BATCH_NO_")
    @JsonProperty("systemBatchNo")
    private String systemBatchNo;

    /**
     * The default 0 comes from the field initializer, so the no-argument and goods constructors
     * mark a new line as not needing repack, as with printed; the all-arguments constructor
     * overwrites both with whatever is passed, null included.
     */
    @TableField("NEED_PACK_")
    @ApiModelProperty(value = "是否需要翻包（1：是，0：否）")
    private Integer needPack = 0;

    /**
     * Not a table column: MyBatis-Plus leaves it out of inserts, updates and generated selects, so
     * it lives only in the object; the same holds for each field down to putawayStatus.
     */
    @TableField(exist = false)
    @ApiModelProperty(value = "包装规格")
    private Integer snp;


    @TableField(exist = false)
    @ApiModelProperty(value = "入库单单号")
    private String orderNo;

    @TableField(exist = false)
    @ApiModelProperty(value = "上架任务明细id")
    private String putawayDetailId;

    @TableField(exist = false)
    @ApiModelProperty(value = "库存ID")
    private String stockId;

    @TableField(exist = false)
    @ApiModelProperty(value = "计划号")
    @JsonProperty("planNo")
    private String planNo;

    /**
     * Not stored; uses the same JSON date pattern as planArrivalDate.
     */
    @TableField(exist = false)
    @ApiModelProperty(value = "实际到达时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonProperty("actualArrivalDate")
    private LocalDateTime actualArrivalDate;

    @TableField(exist = false)
    @ApiModelProperty(value = "收货状态")
    @JsonProperty("putawayStatus")
    private String putawayStatus;

    /**
     * Gives MyBatis-Plus ActiveRecord methods the primary key, so by-id updates and deletes called
     * on this object target the row with this id.
     */
    @Override
    public Serializable pkVal() {
        return this.id;
    }

    /**
     * Builds a fresh line from a goods master record; wmsGoods must not be null, and goodsState,
     * ownerBatchNo, orderId and all quantities stay unset for the caller to fill.
     */
    public WmsInOrderDetail(WmsGoods wmsGoods) {
        this.goodsId = wmsGoods.getId();
        this.goodsCode = wmsGoods.getGoodsCode();
        this.goodsName = wmsGoods.getGoodsName();

        // snp is not persisted, so the pack size copied here is gone once the row is saved and
        // loaded again.
        this.snp = wmsGoods.getSnp();
        this.unit = wmsGoods.getMeasure();
        // Every line built this way starts in the NEW state, whatever the goods record holds.
        this.state = InOrderStateEnum.NEW.getState();
    }

    /**
     * Treats two lines as the same entry when goods, goods state and owner batch all match; as a
     * public getter it is also written to JSON as uniKey.
     */
    public String getUniKey() {
        // Null parts turn into the text null, so goods G1 with state OK and no batch gives
        // G1_OK_null, and two such lines without a batch share one key.
        return this.goodsId + "_" + this.goodsState + "_" + this.ownerBatchNo;
    }

}
