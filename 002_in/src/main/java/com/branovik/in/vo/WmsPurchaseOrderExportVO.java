/*
 * Describes one purchase order row written to an Excel export through EasyPoi. Each orderNum, 0 to
 * 9, fixes the column position from order number to creation time. The three date columns print as
 * yyyy-MM-dd HH:mm:ss and are 23 wide, while the others are 20 or 30. Lombok adds accessors,
 * setters that return this for chaining, equals, hashCode and toString.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.in.enums.PoStatusDict;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * No replace or dict attribute is set on the status column, so the export writes the raw Integer
 * code instead of a status label.
 */
@Getter
@Setter
@Accessors(chain = true)
@EqualsAndHashCode
@ToString
@I18nModelProperty(value = "WmsPurchaseOrderExportVO", title = "采购订单导出")
public class WmsPurchaseOrderExportVO {

    /**
     * 采购单号
     */
    @Excel(name = "采购订单号",width = 20,orderNum = "0")
    private String poNo;

    /**
     * 采购实体名字
     */
    @Excel(name = "采购实体",width = 30,orderNum = "1")
    private String poEntityName;


    /**
     * 供应商编码
     */
    @Excel(name = "供应商编码",width = 20,orderNum = "2")
    private String supplierCode;

    /**
     * 供应商名称
     */
    @Excel(name = "供应商名称",width = 30,orderNum = "3")
    private String supplierName;

    /**
     * 订单总金额
     */
    @Excel(name = "订单总金额",width = 20,orderNum = "4")
    private BigDecimal poAmount;

    /**
     * 预计到货日期
     */
    @Excel(name = "预计到货日期",width = 23,orderNum = "5",format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime planArrivalDate;

    /**
     * 实际到货日期
     */
    @Excel(name = "实际到货日期",width = 23,orderNum = "6",format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime actualArrivalDate;

    /**
     * 状态
     */
    @Excel(name = "单据状态",width = 20,orderNum = "7")
    private Integer status;

    /**
     * 创建者
     */
    @Excel(name = "制单人",width = 20,orderNum = "8")
    private String creatorName;

    /**
     * 创建时间
     */
    @Excel(name = "制单时间",width = 23,orderNum = "9",format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

}
