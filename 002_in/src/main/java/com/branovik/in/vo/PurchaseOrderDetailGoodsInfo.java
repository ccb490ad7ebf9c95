/*
 * Extends the base goods record with the data of one purchase order detail line: its ID, ticket,
 * planned and received quantities, box, putaway and receiving locations, barcode, order number and
 * owner batch.
 */
package com.branovik.in.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.GoodsInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import java.math.BigDecimal;

@ApiModel(description = "采购明细货物信息")
@Data
@ToString
public class PurchaseOrderDetailGoodsInfo extends GoodsInfo {


    @ApiModelProperty("采购明细id")
    private String id;
    /**
     * 传票号
     */
    @ApiModelProperty("传票号")
    private String ticketNo;

    /**
     * 计划采购数量
     */
    @ApiModelProperty("计划采购数量")
    private BigDecimal planQty;
    /**
     * 已收货数量
     */
    @ApiModelProperty("已收货数量")
    private BigDecimal receiveQty = BigDecimal.ZERO;

    /**
     * 箱子号
     */
    @ApiModelProperty("箱子号")
    private String boxNo;

    @ApiModelProperty("上架库位编号")
    private String locationCode;

    @ApiModelProperty("收货库位编号")
    private String receiveLocationCode;

    @ApiModelProperty("条码信息")
    private BarcodeInfo barcodeInfo;

    /**
     * Maps this field to the PO_NO_ column when the class is read or written through MyBatis-Plus.
     */
    @TableField(value = "PO_NO_")
    @ApiModelProperty("采购单号")
    private String poNo;


    @ApiModelProperty("货主批次")
    private String ownerBatchNo;

    /**
     * Starts false, so a new object counts as not yet checked.
     */
    @ApiModelProperty("是否已经做过校验")
    private Boolean checked = Boolean.FALSE;

}
