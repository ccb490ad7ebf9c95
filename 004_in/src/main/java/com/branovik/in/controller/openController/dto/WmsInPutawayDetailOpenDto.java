/*
 * Holds one putaway detail line (goods, quantity, box and pallet numbers, actual location, task
 * state and supplier) as a flat data object described for external callers. Lombok generates its
 * accessors, equals, hashCode and toString, and Jackson fills it from JSON.
 */
package com.branovik.in.controller.openController.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Schema(description = "WmsInPutawayDetail对外Dto")
@JsonIgnoreProperties( ignoreUnknown=true )
@Data
public class WmsInPutawayDetailOpenDto implements Serializable {
    /**
     * Keeps the Java serialization version fixed at 1 while fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    @Schema(description = "主键")
    private String id;

    @Schema(description = "上架任务id")
    private String putawayId;

    @Schema(description = "货物id")
    private String  goodsId;

    @Schema(description = "货物编号")
    private String  goodsCode;

    @Schema(description = "货物名称")
    private String  goodsName;

    @Schema(description = "货物状态")
    private String  goodsState;

    @Schema(description = "货主批次")
    private String  ownerBatchNo;

    /**
     * A Long wrapper rather than a primitive, so a quantity missing from the input stays null
     * instead of becoming 0.
     */
    @Schema(description = "上架数量")
    private Long qty;

    @Schema(description = "包装号")
    private String  boxNo;

    @Schema(description = "托盘号")
    private String  lpnNo;

    @Schema(description = "实际库位的库区id")
    private String realRegionId;

    @Schema(description = "实际库位id")
    private String realLocationId;

    @Schema(description = "实际库位编码")
    private String realLocationCode;

    /**
     * Nothing in this class limits the value to the four listed codes; any Integer or null is
     * accepted.
     */
    @Schema(description = "状态：0组盘中，1待上架，2作业中，3已上架")
    private Integer state;

    @Schema(description = "wms任务号")
    private String wmsTaskNo;

    @Schema(description = "同一次组盘操作视为同一组")
    private String  group;

    /**
     * LocalDateTime has no zone or offset, so the zone of this time must be agreed with the
     * caller.
     */
    @Schema(description = "上架任务完成时间")
    private LocalDateTime wmsTaskFinishTime;

    @Schema(description = "库区类型")
    private Integer regionType;

    @Schema(description = "单位")
    private String unit;

    @Schema(description = "子库存")
    private String subInventory;

    @Schema(description = "系统批次号")
    private String systemBatchNo;

    @Schema(description = "供应商ID")
    private String supplierId;

    @Schema(description = "供应商编码")
    private String supplierCode;

    @Schema(description = "供应商名称")
    private String supplierName;
}
