/*
 * One row of the receiving and putaway spreadsheet export; easypoi writes each field as a column
 * using its Excel annotation for title, width, format and value replacement.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 收货入库导出：由入库单逐行复制，货主名称由导出前查询填入
 */
@Data
@ApiModel(description = "收货入库导出")
public class ReceivingWarehousingExportVO {

    @ApiModelProperty(value = "入库单号")
    @Excel(name = "入库单号", width = 20)
    private String orderNo;

    @ApiModelProperty(value = "采购单号")
    @Excel(name = "采购单号", width = 20)
    private String poNo;

    /**
     * Each replace entry is "label_value": a stored FGI is written to the sheet as 良品入库, NGI and
     * RI the same way with their labels.
     */
    @ApiModelProperty(value = "入库类型，字典项：FGI良品入库、NGI不良品入库、RI退货入库")
    @Excel(name = "入库类型", width = 20, replace = {"良品入库_FGI", "不良品入库_NGI", "退货入库_RI"})
    private String inType;

    /**
     * The same label_value rule turns state 2 into 已完成; the codes 0 to 3 are the ones used by
     * InOrderStateEnum.
     */
    @ApiModelProperty(value = "订单状态：0新单，1上架中，2已完成，3已注销")
    @Excel(name = "单据状态", width = 20, replace = {"新单_0", "上架中_1", "已完成_2", "已注销_3"})
    private Integer state;

    @ApiModelProperty(value = "项目名称")
    @Excel(name = "项目名称", width = 20)
    private String projectName;

    @ApiModelProperty(value = "货主名称")
    @Excel(name = "货主名称", width = 20)
    private String ownerName;

    /**
     * Written as text in the given pattern: four-digit year, then month, day, and 24-hour time
     * down to seconds.
     */
    @ApiModelProperty(value = "到货时间")
    @Excel(name = "到货时间", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime receiveTime;

    @ApiModelProperty(value = "操作人")
    @Excel(name = "操作人", width = 20)
    private String creatorName;

    @ApiModelProperty(value = "入库完成时间")
    @Excel(name = "入库完成时间", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime finishTime;
}
