/*
 * Maps one row of the WMS_IN_CONTAINER table, an inbound order for empty containers, through
 * MyBatis-Plus, with auto-fill support inherited from WmsAutoFillModel. The SequenceNumber
 * annotation ties the field inOrderNo to the RQRKSerialNumber alias. The project, warehouse and
 * owner names have no column and exist only in memory, so a row loaded from the table leaves them
 * null until something sets them.
 */
package com.branovik.in.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <pre>
 * 描述：WmsInContainer实体类定义（空容器入库单）
 * </pre>
 */
@TableName("WMS_IN_CONTAINER")
@ApiModel(value = "WmsInContainer对象", description = "容器入库单")
@SequenceNumber(alias = "RQRKSerialNumber", fieldName = "inOrderNo")
@Data
@EqualsAndHashCode(callSuper = false)
public class WmsInContainer extends WmsAutoFillModel<WmsInContainer> {
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus generates the id at insert time when none is set.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * Stored as a string code, so it is compared as "0", "1" or "2", not as a number.
     */
    @ApiModelProperty(value = "容器类型：0托盘，1料框，2循环箱")
    @TableField("TYPE_")
    @JsonProperty("type")
    private String type;

    @ApiModelProperty(value = "容器编码")
    @TableField("CONTAINER_CODE_")
    @JsonProperty("containerCode")
    private String containerCode;

    @ApiModelProperty(value = "容器名称")
    @TableField("CONTAINER_NAME_")
    @JsonProperty("containerName")
    private String containerName;

    @ApiModelProperty(value = "堆叠数量")
    @TableField("STACK_QTY_")
    @JsonProperty("stackQty")
    private Long stackQty;

    @ApiModelProperty(value = "库位编码")
    @TableField("LOCATION_CODE_")
    @JsonProperty("locationCode")
    private String locationCode;

    /**
     * Marked for fill on insert; on update the NOT_NULL strategy leaves the stored number
     * untouched when this field is null, so an update cannot clear it.
     */
    @ApiModelProperty(value = "入库单号")
    @TableField(value = "IN_ORDER_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @JsonProperty("inOrderNo")
    private String inOrderNo;

    /**
     * exist = false keeps this and the two name fields below out of every SQL statement
     * MyBatis-Plus generates for the entity.
     */
    @ApiModelProperty(value = "项目名称")
    @TableField(exist = false)
    @JsonProperty("projectName")
    private String projectName;

    @ApiModelProperty(value = "仓库名称")
    @TableField(exist = false)
    @JsonProperty("whcenterName")
    private String whcenterName;

    @ApiModelProperty(value = "货主名称")
    @TableField(exist = false)
    @JsonProperty("ownerName")
    private String ownerName;
}
