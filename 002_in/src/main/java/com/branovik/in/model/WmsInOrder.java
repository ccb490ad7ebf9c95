/*
 * Defines the inbound-order record that MyBatis-Plus maps to the WMS_IN_ORDER table and Jackson
 * serializes under the listed property names. Fields marked exist = false are not columns: they
 * carry display values such as owner, warehouse and supplier names, and the order's detail lines
 * alongside the stored row. The order number is filled on insert and is only written on update
 * when it is non-null. Besides the Lombok constructors, an extra constructor builds a new order
 * from a parsed Excel row plus a resolved receiving location and caller-supplied ids, and sets the
 * state to new.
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
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.enums.InTypeDict;
import com.branovik.in.vo.OrderExcelVO;
import com.branovik.store.model.WmsCargoLocations;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * <pre>
 * 描述：WmsInOrder实体类定义
 * </pre>
 */
@TableName("WMS_IN_ORDER")
@ApiModel(value = "WmsInOrder对象", description = "入库单")
@SequenceNumber(alias = "WMS_IN_ORDER", fieldName = "orderNo")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WmsInOrder extends WmsAutoFillModel<WmsInOrder> {
    private static final long serialVersionUID = 1L;

    public static final String IN_TYPE_PACK = "PACK";
    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;
    /**
     * 入库单号
     */
    @ApiModelProperty(value = "入库单号")
    @TableField(value = "ORDER_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @JsonProperty("orderNo")
    private String orderNo;
    /**
     * 收货时间
     */
    @ApiModelProperty(value = "收货时间")
    @TableField("RECEIVE_TIME_")
    @JsonProperty("receiveTime")
    private LocalDateTime receiveTime;
    /**
     * 入库类型，字典项：FGI良品入库、NGI不良品入库、RI退货入库
     */
    @ApiModelProperty(value = "入库类型，字典项：FGI良品入库、NGI不良品入库、RI退货入库")
    @TableField("IN_TYPE_")
    @JsonProperty("inType")
    private String inType;
    /**
     * 收货库位id
     */
    @ApiModelProperty(value = "收货库位id")
    @TableField("RECEIVE_LOCATION_ID_")
    @JsonProperty("receiveLocationId")
    private String receiveLocationId;
    /**
     * 收货库位编号
     */
    @ApiModelProperty(value = "收货库位编号")
    @TableField("RECEIVE_LOCATION_CODE_")
    @JsonProperty("receiveLocationCode")
    private String receiveLocationCode;
    /**
     * 收货库区id
     */
    @ApiModelProperty(value = "收货库区id")
    @TableField("RECEIVE_REGION_ID_")
    @JsonProperty("receiveRegionId")
    private String receiveRegionId;
    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @TableField("REMARK_")
    @JsonProperty("remark")
    private String remark;
    /**
     * 订单状态：0新单，1上架中，2已完成，3已注销
     */
    @ApiModelProperty(value = "订单状态：0新单，1上架中，2已完成，3已注销")
    @TableField("STATE_")
    @JsonProperty("state")
    private Integer state;
    /**
     * 上架完成时间
     */
    @ApiModelProperty(value = "上架完成时间")
    @TableField("FINISH_TIME_")
    @JsonProperty("finishTime")
    private LocalDateTime finishTime;
    /**
     * 外部单号
     */
    @ApiModelProperty(value = "外部单号")
    @TableField("OUT_ORDER_NO_")
    @JsonProperty("outOrderNo")
    private String outOrderNo;
    /**
     * 采购单号
     */
    @ApiModelProperty(value = "采购单号")
    @TableField("PO_NO_")
    @JsonProperty("poNo")
    private String poNo;
    /**
     * 翻包状态：0新单，1生成任务，2进行中，3已完成，4已注销
     */
    @ApiModelProperty(value = "翻包状态：0新单，1生成任务，2进行中，3已完成，4已注销")
    @TableField("PACK_STATE_")
    @JsonProperty("packState")
    private Integer packState;
    /**
     * 供应商id
     */
    @ApiModelProperty(value = "供应商id")
    @TableField("SUPPLIER_ID_")
    @JsonProperty("supplierId")
    private String supplierId;
    /**
     * 是否需要翻包（1：是，0：否）
     */
    @TableField("NEED_PACK_")
    @ApiModelProperty(value = "是否需要翻包（1：是，0：否）")
    private Integer needPack = 0;

    /**
     * 项目名称
     */
    @ApiModelProperty(value = "项目名称")
    @TableField(exist = false)
    private String projectName;

    /**
     * 货主编码
     */
    @ApiModelProperty(value = "货主编码")
    @TableField(exist = false)
    private String ownerCode;

    /**
     * 货主名称
     */
    @ApiModelProperty(value = "货主名称")
    @TableField(exist = false)
    private String ownerName;

    /**
     * 仓库名称
     */
    @ApiModelProperty(value = "仓库名称")
    @TableField(exist = false)
    private String whcenterName;

    /**
     * 收货库位名称
     */
    @ApiModelProperty(value = "收货库位名称")
    @TableField(exist = false)
    private String receiveLocationName;

    /**
     * 供应商编码
     */
    @ApiModelProperty(value = "供应商编码")
    @TableField(exist = false)
    @JsonProperty("supplierCode")
    private String supplierCode;

    /**
     * 供应商名称
     */
    @ApiModelProperty(value = "供应商名称")
    @TableField(exist = false)
    @JsonProperty("supplierName")
    private String supplierName;

    /**
     * 收货入库明细
     */
    @ApiModelProperty(value = "收货入库明细")
    @TableField(exist = false)
    List<WmsInOrderDetail> inOrderDetails;

    /**
     * Returns the id as the primary key value, which MyBatis-Plus active-record operations use to
     * find this row. Because the id is assigned by ASSIGN_ID at insert time, this returns null for
     * an order built by the Excel constructor until it has been inserted.
     */
    @Override
    public Serializable pkVal() {
        return this.id;
    }

    /**
     * 根据excel解析出来的入库单对象初始化实体
     * @param orderExcelVO 入库单excel对象
     * @param location 入库库位
     * @param ownerId 货主id
     * @param projectId 项目ID
     * @param supplierId 供应商id
     * @param currentWhcenterId 当前仓库id
     */
    public WmsInOrder(OrderExcelVO orderExcelVO, WmsCargoLocations location, String ownerId, String projectId, String supplierId, String currentWhcenterId) {
        // Only the receive time, in-type and remark come from the spreadsheet row; every other
        // value is passed in already resolved by the caller.
        this.receiveTime = orderExcelVO.getReceiveTime();
        // The spreadsheet holds the in-type by its display name, so it is converted through the
        // dictionary and only the resulting code is stored in inType.
        InTypeDict inTypeDict = InTypeDict.fromName(orderExcelVO.getInTypeName());
        this.inType = inTypeDict.getCode();
        // The location must be non-null because its id, code and region id are read here; copying
        // all three onto the order records the receiving location and region without a later
        // lookup.
        this.receiveLocationId = location.getId();
        this.receiveLocationCode = location.getCode();
        this.receiveRegionId = location.getRegionId();
        this.remark = orderExcelVO.getRemark();

        // 初始化基础信息
        this.setOwnerId(ownerId);
        // The owner, project and warehouse setters are not declared on this class, so those values
        // are stored by the inherited model rather than by fields here.
        this.setProjectId(projectId);
        // The supplier id is passed in as a resolved id, while supplier code and name stay empty
        // here because they are display-only fields that are not persisted.
        this.setSupplierId(supplierId);
        // The warehouse comes from the caller's current warehouse context rather than from the
        // Excel row, so each imported order belongs to the warehouse it was imported into.
        this.setWhcenterId(currentWhcenterId);

        // 默认新建
        this.state = InOrderStateEnum.NEW.getState();
    }
}
