/*
 * Flat row for exporting putaway detail overviews to a spreadsheet through EasyPOI: each @Excel
 * field becomes one column with the given header and a width of 20, read through the accessors
 * Lombok @Data generates. Swagger annotations describe the same fields for the API, and
 * I18nModelProperty tags the class with a key and a title. The fields mix order, goods, location,
 * pallet and task data, so one row joins details from several sources.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.store.constant.RegionTypeEnum;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * @Description 上架明细总览
 */
@Data
@I18nModelProperty(value = "PutawayDetailExportOverviewVO", title = "上架明细总览")
public class PutawayDetailExportOverviewVO {

    /**
     * The replace pairs turn each stored code into its label on export; for example, a state of 2
     * is written as 作业中 and a state of 3 as 已上架.
     */
    @ApiModelProperty(value = "状态: 0组盘中，1待上架，2作业中，3已上架")
    @Excel(name = "状态", width = 20, replace = {"组盘中_0", "待上架_1", "作业中_2", "已上架_3"})
    private Integer state;

    @ApiModelProperty("货物编码")
    @Excel(name = "goodsCode", width = 20)
    private String goodsCode;

    @ApiModelProperty("货物名称")
    @Excel(name = "goodsName", width = 20)
    private String goodsName;

    @ApiModelProperty("收货数量")
    @Excel(name = "收货数量", width = 20)
    private Long receivedQty;

    @ApiModelProperty("入库订单号")
    @Excel(name = "入库单号", width = 20)
    private String inOrderNo;

    @ApiModelProperty("仓库名称")
    @Excel(name = "仓库名称", width = 20)
    private String whName;

    @ApiModelProperty("货主名称")
    @Excel(name = "货主名称", width = 20)
    private String ownerName;

    @ApiModelProperty("货主批次")
    @Excel(name = "货主批次", width = 20)
    private String ownerBatchNo;

    @ApiModelProperty("项目名称")
    @Excel(name = "项目名称", width = 20)
    private String projectName;

    @ApiModelProperty("收货位置编码")
    @Excel(name = "收货位置编码", width = 20)
    private String receiveLocationCode;

    @ApiModelProperty("收货区域名称")
    @Excel(name = "收货区域名称", width = 20)
    private String receiveRegionName;

    @ApiModelProperty("实际区域名称")
    @Excel(name = "实际区域名称", width = 20)
    private String realRegionName;

    @ApiModelProperty("实际库位编号")
    @Excel(name = "实际库位编号", width = 20)
    private String realLocationCode;

    @ApiModelProperty("上架数量")
    @Excel(name = "上架数量", width = 20)
    private Long putawayedQty;

    @ApiModelProperty("托盘号")
    @Excel(name = "托盘号", width = 20)
    private String lpnNo;

    @ApiModelProperty("组盘人")
    @Excel(name = "组盘人", width = 20)
    private String composeName;

    /**
     * Written with the pattern yyyy-MM-dd HH:mm:ss, so the cell shows the time to the second.
     */
    @ApiModelProperty("组盘时间")
    @Excel(name = "组盘时间", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime composeTime;

    @ApiModelProperty("WMS任务号")
    @Excel(name = "WMS任务号", width = 20)
    private String wmsTaskNo;

    @ApiModelProperty("WMS任务完成时间")
    @Excel(name = "WMS任务完成时间", width = 20)
    private LocalDateTime wmsTaskFinishTime;

    /**
     * No replace mapping is given, so the raw integer code is exported, unlike the state column.
     */
    @ApiModelProperty("库区类型")
    @Excel(name = "库区类型", width = 20)
    private Integer regionType;

    @ApiModelProperty("箱号")
    @Excel(name = "箱号", width = 20)
    private String boxNo;

    @ApiModelProperty("入库明细表ID")
    @Excel(name = "入库明细表ID", width = 20)
    private String orderDetailId;

}
