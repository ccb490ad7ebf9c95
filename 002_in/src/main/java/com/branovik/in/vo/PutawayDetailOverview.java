/*
 * Carries one putaway detail record as a plain data holder, combining goods, order, warehouse,
 * location, pallet, task and supplier fields, with Swagger annotations that label each field for
 * API documentation.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * Lombok generates getters, setters, equals, hashCode over every field, and toString; with no
 * constructor declared, only the default no-argument one exists.
 */
@Data
public class PutawayDetailOverview {

    @ApiModelProperty("主键ID")
    private String id;

    /**
     * Boxed, so it may be null; nothing here limits it to the codes the annotation lists.
     */
    @ApiModelProperty("状态: 0组盘中，1待上架，2作业中，3已上架")
    private Integer state;

    @ApiModelProperty("货物ID")
    private String goodsId;

    @ApiModelProperty("货物编码")
    private String goodsCode;

    @ApiModelProperty("货物名称")
    private String goodsName;

    @ApiModelProperty("收货数量")
    private Long receivedQty;

    @ApiModelProperty("入库订单号")
    private String inOrderNo;

    @ApiModelProperty("仓库名称")
    private String whName;

    @ApiModelProperty("货主名称")
    private String ownerName;

    @ApiModelProperty("货主批次")
    private String ownerBatchNo;

    @ApiModelProperty("项目名称")
    private String projectName;

    @ApiModelProperty("收货位置编码")
    private String receiveLocationCode;

    @ApiModelProperty("收货区域名称")
    private String receiveRegionName;

    @ApiModelProperty("实际区域名称")
    private String realRegionName;

    @ApiModelProperty("实际库位编号")
    private String realLocationCode;

    /**
     * No rule here ties this count to receivedQty; both are boxed and may be null.
     */
    @ApiModelProperty("上架数量")
    private Long putawayedQty;

    @ApiModelProperty("托盘号")
    private String lpnNo;

    @ApiModelProperty("组盘人")
    private String composeName;

    /**
     * LocalDateTime carries no time zone or offset.
     */
    @ApiModelProperty("组盘时间")
    private LocalDateTime composeTime;

    @ApiModelProperty("WMS任务号")
    private String wmsTaskNo;

    @ApiModelProperty("WMS任务完成时间")
    private LocalDateTime wmsTaskFinishTime;

    @ApiModelProperty("库区类型")
    private Integer regionType;

    @ApiModelProperty("入库明细表ID")
    private String orderDetailId;

    @ApiModelProperty("包装号")
    private String boxNo;

    @ApiModelProperty("供应商ID")
    private String supplierId;

    @ApiModelProperty("供应商编码")
    private String supplierCode;

    @ApiModelProperty("供应商名称")
    private String supplierName;
}
