/*
 * Flat row bean for an EasyPOI Excel export, where each annotated field becomes one column headed
 * by its Chinese name and sized by width. Lombok @Data supplies the accessors the exporter reads.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.in.enums.PoDetailStatusDict;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * <p>
 * 盘点异常数据导出对象
 * </p>
 *
 */
@Data
@I18nModelProperty(value = "orderDetailReceivingExcelVO", title = "盘点异常数据导出对象")
public class OrderDetailReceivingExcelVO implements Serializable {
    @Excel(name = "采购单号", width = 30)
    private String poNo;
    @Excel(name = "箱号", width = 20)
    private String boxNo;
    @Excel(name = "物料编号", width = 30)
    private String goodsCode;
    @Excel(name = "物料名称", width = 30)
    private String goodsName;
    /**
     * numFormat "0" writes the planned quantity with no decimal places, so any fractional part of
     * the BigDecimal is not shown in the cell.
     */
    @Excel(name = "计划数量", width = 20, numFormat = "0")
    private BigDecimal planReceiveQty;
    @Excel(name = "实收数量", width = 20, numFormat = "0")
    private Long receivedQty;
    /**
     * Both timestamps use this pattern: year-month-day plus 24-hour time to the second.
     */
    @Excel(name = "计划接收时间", width = 30, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime planReceiveDate;
    @Excel(name = "实际接收时间", width = 30, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime actualArrivalDate;
    /**
     * Exported as the text the field holds; no replace mapping turns codes into labels here.
     */
    @Excel(name = "收货状态", width = 20)
    private String putawayStatus;
    @Excel(name = "入库单单号", width = 30)
    private String orderNo;
    @Excel(name = "计划号", width = 30)
    private String planNo;
}
