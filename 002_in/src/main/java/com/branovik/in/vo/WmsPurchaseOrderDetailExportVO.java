/*
 * Row model for a spreadsheet export of purchase-order detail lines, in which EasyPoi reads each
 * @Excel annotation as a column title, width and position given by orderNum. Quantities come in as
 * BigDecimal through the two hand-written setters, which also fill the Long fields that the sheet
 * actually shows.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.hutool.core.util.NumberUtil;

import com.branovik.base.annotation.I18nModelProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@I18nModelProperty(value = "WmsPurchaseOrderExportVO", title = "采购订单导出")
@Accessors(chain = true)
public class WmsPurchaseOrderDetailExportVO {

    @Excel(name = "传票号", width = 20, orderNum = "0")
    private String ticketNo;

    @Excel(name = "物料编码", width = 20, orderNum = "1")
    private String goodsCode;

    @ApiModelProperty("物料名称")
    @Excel(name = "物料名称", width = 20, orderNum = "2")
    private String goodsName;

    @Excel(name = "计划接收时间", width = 23, orderNum = "3", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime planArrivalDate;

    /**
     * Column value for the plan quantity, filled by setPlanQty; the 0 default is what appears when
     * that setter is never called.
     */
    @Excel(name = "计划数量", width = 20, orderNum = "4")
    private Long planQty1 = 0L;

    @Excel(name = "实际到达时间", width = 23, orderNum = "5", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime actualArrivalDate;

    @Excel(name = "已收货数量", width = 20, orderNum = "6")
    private Long receiveQty1 = 0L;

    /**
     * Stored codes are shown as labels, so a status of 20 appears as 收货中.
     */
    @Excel(name = "状态", width = 20, orderNum = "7", replace = {"新单_10", "收货中_20", "已完成_30", "取消_40"})
    private Integer status;

    @Excel(name = "Container NO", width = 20, orderNum = "8")
    private String planNo;

    @Excel(name = "Case NO", width = 20, orderNum = "9")
    private String poNo;

    @Excel(name = "箱子号", width = 20, orderNum = "10")
    private String boxNo;

    @Excel(name = "订单类型", width = 20, orderNum = "11", replace = "生产采购_1")
    private String orderType;

    @Excel(name = "供应商编码", width = 20, orderNum = "12")
    private String supplierCode;

    @Excel(name = "供应商名称", width = 30, orderNum = "13")
    private String supplierName;

    @Excel(name = "项目", width = 20, orderNum = "14")
    private String projectName;

    @Excel(name = "货主", width = 20, orderNum = "15")
    private String ownerName;

    @Excel(name = "创建人", width = 20, orderNum = "16")
    private String creatorName;

    @Excel(name = "创建时间", width = 23, orderNum = "17", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    @Excel(name = "备注", width = 20, orderNum = "18")
    private String remark;

    private BigDecimal planQty;

    private BigDecimal receiveQty = BigDecimal.ZERO;


    /**
     * Replaces the Lombok setter so planQty1 stays in step; a null becomes 0 and longValue drops
     * any fraction, so 12.7 shows as 12. It returns void, so unlike the generated setters it
     * cannot be chained.
     */
    public void setPlanQty(BigDecimal planQty) {
        this.planQty = planQty;
        this.planQty1 = NumberUtil.null2Zero(planQty).longValue();
    }

    /**
     * Same conversion for the received column: a null leaves receiveQty null but puts 0 in
     * receiveQty1.
     */
    public void setReceiveQty(BigDecimal receiveQty) {
        this.receiveQty = receiveQty;
        this.receiveQty1 = NumberUtil.null2Zero(receiveQty).longValue();
    }
}
