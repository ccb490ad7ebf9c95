/*
 * Row model for one goods line of an inbound order in an EasyPOI Excel sheet, with four columns:
 * goods code, quantity, batch and goods state text.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import java.io.Serializable;

import lombok.Data;

@Data
@I18nModelProperty(value = "OrderDetailExcelVO", title = "入库单")
public class OrderDetailExcelVO implements Serializable {

    @Excel(name = "物料编码", width = 40)
    private String goodsCode;

    @Excel(name = "数量", width = 20)
    private Long qty;

    @Excel(name = "批次", width = 40)
    private String ownerBatchNo;

    @Excel(name = "货物状态", width = 40)
    private String goodsStateDesc;
}
