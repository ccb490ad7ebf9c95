/*
 * Describes one purchase order detail row read from an Excel sheet through EasyPoi, where each
 * @Excel name must match a header in the sheet for that column to land in the field. The planned
 * arrival time is parsed with the pattern yyyy-MM-dd HH:mm:ss. Lombok generates getters, setters
 * that return this so calls can be chained, and equals, hashCode and toString over all fields.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Getter
@Setter
@Accessors(chain = true)
@EqualsAndHashCode
@ToString
@I18nModelProperty(value = "WmsPurchaseOrderDetailImportVO", title = "采购明细")
public class WmsPurchaseOrderDetailImportVO {

    /**
     * 采购单号
     */
    @ApiModelProperty(value = "采购单号")
    @Excel(name = "采购订单号", width = 20)
    private String poNo;

    /**
     * 传票号
     */
    @ApiModelProperty(value = "传票号")
    @Excel(name = "传票号", width = 20)
    private String ticketNo;

    /**
     * 子库存
     */
    @ApiModelProperty(value = "子库存")
    @Excel(name = "子库存", width = 20)
    private String subInvCode;

    /**
     * 物料编码
     */
    @ApiModelProperty(value = "物料编码")
    @Excel(name = "物料编码", width = 20)
    private String goodsCode;

    /**
     * 物料名称
     */
    @ApiModelProperty(value = "物料名称")
    @Excel(name = "物料名称", width = 20)
    private String goodsName;

    /**
     * 供应商编码
     */
    @ApiModelProperty(value = "供应商编码")
    @Excel(name = "供应商编码", width = 20)
    private String supplierCode;

    /**
     * 计划到货时间
     */
    @ApiModelProperty(value = "计划到货日期")
    @Excel(name = "计划接收时间", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime planArrivalDate;

    /**
     * 计划采购数量
     */
    @ApiModelProperty(value = "计划采购数量")
    @Excel(name = "计划数量", width = 20)
    private BigDecimal planQty;

    /**
     * 项目编码
     */
    @ApiModelProperty(value = "项目编码")
    @Excel(name = "项目编码", width = 20)
    private String projectCode;

    /**
     * 货主编码
     */
    @ApiModelProperty(value = "货主编码")
    @Excel(name = "货主编码", width = 20)
    private String ownerCode;

    /**
     * 计划号
     */
    @ApiModelProperty(value = "计划号")
    @Excel(name = "计划号", width = 20)
    private String planNo;

    /**
     * A remark column with no width or format rule beyond the shared width of 20.
     */
    @ApiModelProperty(value = "备注")
    @Excel(name = "备注", width = 20)
    private String remark;

    /**
     * 货主id
     */
    private String ownerId;

    @ApiModelProperty(value = "箱子号")
    private String boxNo;

    /**
     * The row number is held as a String and is not read from any sheet column.
     */
    @ApiModelProperty(value = "行号")
    private String rowIndex;

}
