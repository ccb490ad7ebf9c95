/*
 * Maps WMS_IN_ORDER rows to the columns of an exported inbound order sheet, and carries the
 * MyBatis-Plus column mappings, Jackson names and EasyPoi Excel headers on the same fields.
 * Project and owner names are not table columns, so the caller must fill them after the query
 * before export.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.enums.InTypeDict;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

@Data
@TableName("WMS_IN_ORDER")
@ApiModel(value = "WmsInOrder对象", description = "入库单")
@SequenceNumber(alias="WMS_IN_ORDER",fieldName ="orderNo")
@AllArgsConstructor
@NoArgsConstructor
public class EntryReceivingWarehousingExportVO {

    @ApiModelProperty(value = "入库单号")
    @TableField(value = "ORDER_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @JsonProperty("orderNo")
    @Excel(name = "入库单号",width = 20)
    private String orderNo;

    @ApiModelProperty(value = "采购单号")
    @TableField("PO_NO_")
    @JsonProperty("poNo")
    @Excel(name = "采购单号",width = 20)
    private String poNo;

    @ApiModelProperty(value = "入库类型，字典项：FGI良品入库、NGI不良品入库、RI退货入库")
    @TableField("IN_TYPE_")
    @JsonProperty("inType")
    @Excel(name = "入库类型",width = 20)
    private String inType;

    @ApiModelProperty(value = "订单状态：0新单，1上架中，2已完成，3已注销")
    @TableField("STATE_")
    @JsonProperty("state")
    @Excel(name = "单据状态",width = 20)
    private String state;

    @ApiModelProperty(value = "项目名称" )
    @TableField(exist = false)
    @Excel(name = "项目名称",width = 20)
    private String projectName;

    @ApiModelProperty(value = "货主名称" )
    @TableField(exist = false)
    @Excel(name = "货主名称",width = 20)
    private String ownerName;

    @ApiModelProperty(value = "到货时间")
    @TableField("RECEIVE_TIME_")
    @JsonProperty("receiveTime")
    @Excel(name = "到货时间",width = 20,format ="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime receiveTime;

    @Excel(name = "操作人",width = 20)
    private String creatorName;

    @ApiModelProperty(value = "入库完成时间")
    @TableField("FINISH_TIME_")
    @JsonProperty("finishTime")
    @Excel(name = "入库完成时间",width = 20,format ="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime finishTime;

}
