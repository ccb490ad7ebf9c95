/*
 * Describes one row of a container inbound-order export. MyBatis-Plus maps each field to a column
 * and Jackson names the JSON keys. easypoi writes only the fields that carry @Excel, ordering the
 * columns by orderNum rather than by declaration order. Lombok generates the accessors.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * @descrption: WmsInContainerExportVO对象
 */
@ApiModel(value = "WmsInContainerExportVO对象", description = "容器入库单导出")
@Data
public class WmsInContainerExportVO implements Serializable {


    /**
     * Exported as the first column (orderNum 0). The resulting column order is container code,
     * order number, warehouse name, quantity, creator, creation time.
     */
    @ApiModelProperty(value = "容器编码")
    @TableField(value = "CONTAINER_CODE_")
    @JsonProperty("containerCode")
    @Excel(name = "容器编码",width = 20,orderNum = "0")
    private String containerCode;


    @ApiModelProperty(value = "容器名称")
    @TableField(value = "CONTAINER_NAME_")
    @JsonProperty("containerName")
    private String containerName;


    /**
     * Appears as the fourth column although declared third, because its orderNum is 3.
     */
    @ApiModelProperty(value = "堆叠数量")
    @TableField(value = "STACK_QTY_")
    @JsonProperty("stackQty")
    @Excel(name = "数量", width = 20, orderNum = "3")
    private Long stackQty;


    @ApiModelProperty(value = "库位编码")
    @TableField(value = "LOCATION_CODE_")
    @JsonProperty("locationCode")
    private String locationCode;


    /**
     * The NOT_NULL update strategy drops this column from an update when the field is null, so a
     * partly filled object keeps the stored order number. The fill setting marks it for filling on
     * insert.
     */
    @ApiModelProperty(value = "入库单号")
    @TableField(value = "IN_ORDER_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @JsonProperty("inOrderNo")
    @Excel(name = "入库单号", width = 20, orderNum = "1")
    private String inOrderNo;

    /**
     * The NEVER insert strategy keeps this column out of insert statements even when it is set,
     * though a non-null value can still change it on update.
     */
    @ApiModelProperty("仓库id")
    @TableField(value = "WHCENTER_ID_", updateStrategy = FieldStrategy.NOT_NULL, insertStrategy = FieldStrategy.NEVER, select = true)
    private String whcenterId;

    /** 仓库名称*/
    @Excel(name = "仓库名称", width = 20, orderNum = "2")
    private String whcenterName;


    @ApiModelProperty(value = "创建人名称", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "CREATOR_NAME_", fill = FieldFill.INSERT, select = true)
    @Excel(name = "创建人", width = 20, orderNum = "4")
    private String creatorName;

    @ApiModelProperty(value = "更新人名称", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "UPDATER_NAME_", fill = FieldFill.UPDATE, select = true)
    private String updaterName;

    /**
     * Written to the sheet as text formatted to seconds precision with the pattern given.
     */
    @ApiModelProperty(value = "创建时间", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "create_time_", fill = FieldFill.INSERT, select = true)
    @Excel(name = "创建时间", width = 20, orderNum = "5", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE marks this field for filling on both insert and update, whereas the creation
     * fields are marked for insert only.
     */
    @ApiModelProperty(value = "更新时间", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "update_time_", fill = FieldFill.INSERT_UPDATE, select = true)
    private LocalDateTime updateTime;

}
