/*
 * Maps the WMS_IN_CONTAINER table to a row object that MyBatis-Plus persists, Jackson binds and
 * EasyPOI reads or writes as Excel columns. Each persisted field carries a column name, a JSON key
 * and an Excel header. The three name fields are display-only. The in-order number is the field
 * named by the sequence annotation and is filled on insert. Persistence base behaviour comes from
 * WmsAutoFillModel, typed on this class.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 容器单对象
 */
@TableName("WMS_IN_CONTAINER")
@ApiModel(value = "WmsInContainer对象", description = "容器入库单")
@SequenceNumber(alias = "RQRKSerialNumber", fieldName = "inOrderNo")
@I18nModelProperty(value = "WmsInContainerExcelVO", title = "容器入库单", newV = "true")
@Data
public class WmsInContainerExcelVO extends WmsAutoFillModel<WmsInContainerExcelVO> {

    /**
     * EasyPOI's replace pairs are written as label_value. On export a stored 0, 1 or 2 becomes its
     * label, and on import the label is turned back into the code. A value outside these three has
     * no mapping.
     */
    @ApiModelProperty(value = "容器类型")
    @TableField(value = "TYPE_")
    @JsonProperty("type")
    @Excel(name = "容器类型", replace = {"托盘_0", "料框_1", "循环箱_2"}, width = 20)
    private String type;
    @ApiModelProperty(value = "容器编码")
    @TableField(value = "CONTAINER_CODE_")
    @JsonProperty("containerCode")
    @Excel(name = "容器编码", width = 20)
    private String containerCode;
    @ApiModelProperty(value = "容器名称")
    @TableField(value = "CONTAINER_NAME_")
    @JsonProperty("containerName")
    @Excel(name = "容器名称", width = 20)
    private String containerName;
    @ApiModelProperty(value = "堆叠数量")
    @TableField(value = "STACK_QTY_")
    @JsonProperty("stackQty")
    @Excel(name = "堆叠数量", width = 20)
    private Long stackQty;
    @ApiModelProperty(value = "库位编码")
    @TableField(value = "LOCATION_CODE_")
    @JsonProperty("locationCode")
    @Excel(name = "库位编码", width = 20)
    private String locationCode;
    /**
     * Because the fill is INSERT, the auto-fill mechanism may set this column when a row is
     * inserted. The NOT_NULL update strategy leaves the column out of an update whenever the field
     * is null, so a partial update cannot blank an existing order number.
     */
    @ApiModelProperty(value = "入库单号")
    @TableField(value = "IN_ORDER_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @JsonProperty("inOrderNo")
    @Excel(name = "入库单号", width = 20)
    private String inOrderNo;
    /**
     * Because exist is false, MyBatis-Plus leaves this field and the two below it out of every
     * generated SQL statement. They reach JSON and Excel only when code sets them on the object.
     */
    @ApiModelProperty(value = "项目名称")
    @TableField(exist = false)
    @JsonProperty("projectName")
    @Excel(name = "项目名称", width = 20)
    private String projectName;
    @ApiModelProperty(value = "仓库名称")
    @TableField(exist = false)
    @Excel(name = "仓库名称", width = 20)
    @JsonProperty("whcenterName")
    private String whcenterName;
    @ApiModelProperty(value = "货主名称")
    @TableField(exist = false)
    @JsonProperty("ownerName")
    @Excel(name = "货主名称", width = 20)
    private String ownerName;

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }
    @JsonProperty("containerCode")
    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }
    @JsonProperty("containerName")
    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }
    @JsonProperty("stackQty")
    public void setStackQty(Long stackQty) {
        this.stackQty = stackQty;
    }
    @JsonProperty("locationCode")
    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }
    @JsonProperty("inOrderNo")
    public void setInOrderNo(String inOrderNo) {
        this.inOrderNo = inOrderNo;
    }
    @JsonProperty("projectName")
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
    @JsonProperty("whcenterName")
    public void setWhcenterName(String whcenterName) {
        this.whcenterName = whcenterName;
    }
    @JsonProperty("ownerName")
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

}
