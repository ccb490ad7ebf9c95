/*
 * A MyBatis-Plus entity that maps one row of the WMS_IN_PUTAWAY_DETAIL table to a Java object and
 * is also read from and written to JSON through Jackson. Each private field is bound twice:
 * @TableField names its column, and @JsonProperty on the field and its setter fixes the JSON key.
 * The plain getters are the single read path, and equals, hashCode and toString all reach the
 * fields through them. pkVal exposes the id as the row key, and equals and hashCode agree because
 * both walk the same 27 fields in the same order.
 */
package com.branovik.in.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

@ApiModel(
        value = "WmsInPutawayDetail对象",
        description = "上架任务明细"
)
@TableName("WMS_IN_PUTAWAY_DETAIL")
public class WmsInPutawayDetail extends WmsAutoFillModel<WmsInPutawayDetail> {
    /**
     * Fixed at 1 so that a serialized instance still reads back after fields are added; changing
     * it makes older serialized forms fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus fills this id itself on insert when it is still null, so
     * callers normally leave it unset for new rows; an id set beforehand is kept as given.
     */
    @ApiModelProperty("主键")
    @TableId(
            value = "ID_",
            type = IdType.ASSIGN_ID
    )
    @JsonProperty("id")
    private String id;
    /**
     * Holds the id of the parent putaway task this detail line belongs to, which is how detail
     * rows are grouped under one task when queried by the PUTAWAY_ID_ column.
     */
    @ApiModelProperty("上架任务id")
    @TableField("PUTAWAY_ID_")
    @JsonProperty("putawayId")
    private String putawayId;
    @ApiModelProperty("货物id")
    @TableField("GOODS_ID_")
    @JsonProperty("goodsId")
    private String goodsId;
    @ApiModelProperty("货物编号")
    @TableField("GOODS_CODE_")
    @JsonProperty("goodsCode")
    private String goodsCode;
    @ApiModelProperty("货物名称")
    @TableField("GOODS_NAME_")
    @JsonProperty("goodsName")
    private String goodsName;
    @ApiModelProperty("货物状态")
    @TableField("GOODS_STATE_")
    @JsonProperty("goodsState")
    private String goodsState;
    @ApiModelProperty("货主批次")
    @TableField("OWNER_BATCH_NO_")
    @JsonProperty("ownerBatchNo")
    private String ownerBatchNo;
    /**
     * The putaway quantity is a Long and may be null, so code that unboxes it to a long must check
     * for null first or it will throw a NullPointerException.
     */
    @ApiModelProperty("上架数量")
    @TableField("QTY_")
    @JsonProperty("qty")
    private Long qty;
    /**
     * The JSON key receiveQty and the column RECEIVEDQTY_ are spelled differently, and the value
     * is a String rather than a number, so any comparison against qty has to parse it first and
     * handle text that is not a number.
     */
    @ApiModelProperty("收货数量")
    @TableField("RECEIVEDQTY_")
    @JsonProperty("receiveQty")
    private String receiveQty;

    /**
     * Box number of the goods; like every other field it is stored and compared as given, with no
     * format check anywhere in this class.
     */
    @ApiModelProperty("包装号")
    @TableField("BOX_NO_")
    @JsonProperty("boxNo")
    private String boxNo;

    /**
     * Pallet number that this detail line is placed on.
     */
    @ApiModelProperty("托盘号")
    @TableField("LPN_NO_")
    @JsonProperty("lpnNo")
    private String lpnNo;

    /**
     * Region id of the location where the goods were actually put away, read together with
     * realLocationId and realLocationCode below.
     */
    @ApiModelProperty("实际库位的库区id")
    @TableField("REAL_REGION_ID_")
    @JsonProperty("realRegionId")
    private String realRegionId;

    /**
     * Unlike its neighbours, this column name has no trailing underscore, so any rename or
     * hand-written SQL must keep exactly REAL_LOCATION_ID or the mapping will miss the column.
     */
    @ApiModelProperty("实际库位id")
    @TableField("REAL_LOCATION_ID")
    @JsonProperty("realLocationId")
    private String realLocationId;

    @ApiModelProperty("实际库位编码")
    @TableField("REAL_LOCATION_CODE_")
    @JsonProperty("realLocationCode")
    private String realLocationCode;

    /**
     * Integer state code whose values are listed in the annotation text (0 through 3). It is a
     * boxed Integer, so an unset row carries null rather than 0, and nothing here limits it to
     * that range.
     */
    @ApiModelProperty("状态：0组盘中，1待上架，2作业中，3已上架")
    @TableField("STATE_")
    @JsonProperty("state")
    private Integer state;

    /**
     * Task number shared with the warehouse task side, stored as text.
     */
    @ApiModelProperty("wms任务号")
    @TableField("WMS_TASK_NO_")
    @JsonProperty("wmsTaskNo")
    private String wmsTaskNo;

    /**
     * Rows that share this value came from the same pallet-forming operation, so grouping or
     * updating by it affects every line created in that one operation.
     */
    @ApiModelProperty("同一次组盘操作视为同一组")
    @TableField("GROUP_")
    @JsonProperty("group")
    private String group;

    /**
     * A LocalDateTime with no zone or offset, so it is stored and compared exactly as the
     * wall-clock value it was given.
     */
    @ApiModelProperty("上架任务完成时间")
    @TableField("WMS_TASK_FINISH_TIME_")
    @JsonProperty("wmsTaskFinishTime")
    private LocalDateTime wmsTaskFinishTime;


    /**
     * Region type as a boxed Integer; null and 0 are different values for equals and hashCode.
     */
    @ApiModelProperty("库区类型")
    @TableField("REGION_TYPE_")
    @JsonProperty("regionType")
    private Integer regionType;

    @ApiModelProperty("单位")
    @TableField("UNIT_")
    @JsonProperty("unit")
    private String unit;

    @ApiModelProperty("子库存")
    @TableField("SUB_INVENTORY_")
    @JsonProperty("subInventory")
    private String subInventory;

    /**
     * System-side batch number, kept apart from ownerBatchNo above; the two can differ for the
     * same goods.
     */
    @ApiModelProperty("系统批次号")
    @TableField("SYSTEM_BATCH_NO_")
    @JsonProperty("systemBatchNo")
    private String systemBatchNo;

    /**
     * This field and packtaskDetailId link the line to a repacking plan and its detail row, and
     * both stay null when the line has no such link.
     */
    @ApiModelProperty("翻包计划ID")
    @TableField("PACKTASK_PLAN_ID_")
    @JsonProperty("packtaskPlanId")
    private String packtaskPlanId;

    @ApiModelProperty("翻包任务明细ID")
    @TableField("PACKTASK_DETAIL_ID_")
    @JsonProperty("packtaskDetailId")
    private String packtaskDetailId;

    /**
     * Supplier id, code and name are copied onto the line as three separate fields, and nothing
     * here keeps them consistent with each other.
     */
    @ApiModelProperty("供应商ID")
    @TableField("SUPPLIER_ID_")
    @JsonProperty("supplierId")
    private String supplierId;

    @ApiModelProperty("供应商编码")
    @TableField("SUPPLIER_CODE_")
    @JsonProperty("supplierCode")
    private String supplierCode;

    @ApiModelProperty("供应商名称")
    @TableField("SUPPLIER_NAME_")
    @JsonProperty("supplierName")
    private String supplierName;



    /**
     * Returns the id as the row key for MyBatis-Plus model operations; it is null until the id is
     * set or assigned on insert.
     */
    public Serializable pkVal() {
        return this.id;
    }

    /**
     * The getters only return fields, but equals, hashCode and toString read values through them,
     * so a subclass that overrides a getter also changes those three results.
     */
    public String getId() {
        return this.id;
    }

    public String getPutawayId() {
        return this.putawayId;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsCode() {
        return this.goodsCode;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getGoodsState() {
        return this.goodsState;
    }

    public String getOwnerBatchNo() {
        return this.ownerBatchNo;
    }

    /**
     * May return null; see the note on the qty field before unboxing.
     */
    public Long getQty() {
        return this.qty;
    }

    /**
     * Returns the raw String exactly as stored, with no parsing or trimming.
     */
    public String getReceiveQty() {
        return this.receiveQty;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public String getLpnNo() {
        return lpnNo;
    }

    public String getRealRegionId() {
        return realRegionId;
    }

    public String getRealLocationId() {
        return realLocationId;
    }

    public String getRealLocationCode() {
        return realLocationCode;
    }

    public Integer getState() {
        return state;
    }

    public String getWmsTaskNo() {
        return wmsTaskNo;
    }

    public String getGroup() {
        return group;
    }

    public LocalDateTime getWmsTaskFinishTime() {
        return wmsTaskFinishTime;
    }

    public Integer getRegionType() {
        return regionType;
    }

    public String getUnit() {
        return unit;
    }

    public String getSubInventory() {
        return subInventory;
    }

    public String getSystemBatchNo() {
        return systemBatchNo;
    }

    public String getPacktaskPlanId() {
        return packtaskPlanId;
    }

    public String getPacktaskDetailId() {
        return packtaskDetailId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    @JsonProperty("id")
    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("putawayId")
    public void setPutawayId(final String putawayId) {
        this.putawayId = putawayId;
    }

    @JsonProperty("goodsId")
    public void setGoodsId(final String goodsId) {
        this.goodsId = goodsId;
    }

    @JsonProperty("goodsCode")
    public void setGoodsCode(final String goodsCode) {
        this.goodsCode = goodsCode;
    }

    @JsonProperty("goodsName")
    public void setGoodsName(final String goodsName) {
        this.goodsName = goodsName;
    }

    @JsonProperty("goodsState")
    public void setGoodsState(final String goodsState) {
        this.goodsState = goodsState;
    }

    @JsonProperty("ownerBatchNo")
    public void setOwnerBatchNo(final String ownerBatchNo) {
        this.ownerBatchNo = ownerBatchNo;
    }

    /**
     * No range check is made, so zero or negative quantities are accepted here as they come.
     */
    @JsonProperty("qty")
    public void setQty(final Long qty) {
        this.qty = qty;
    }

    @JsonProperty("receiveQty")
    public void setReceiveQty(final String receiveQty) {
        this.receiveQty = receiveQty;
    }

    @JsonProperty("boxNo")
    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    @JsonProperty("lpnNo")
    public void setLpnNo(String lpnNo) {
        this.lpnNo = lpnNo;
    }

    @JsonProperty("realRegionId")
    public void setRealRegionId(String realRegionId) {
        this.realRegionId = realRegionId;
    }

    @JsonProperty("realLocationId")
    public void setRealLocationId(String realLocationId) {
        this.realLocationId = realLocationId;
    }

    @JsonProperty("realLocationCode")
    public void setRealLocationCode(String realLocationCode) {
        this.realLocationCode = realLocationCode;
    }

    @JsonProperty("state")
    public void setState(Integer state) {
        this.state = state;
    }

    @JsonProperty("wmsTaskNo")
    public void setWmsTaskNo(String wmsTaskNo) {
        this.wmsTaskNo = wmsTaskNo;
    }

    @JsonProperty("group")
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The finish time is stored as passed in; clearing it requires passing null explicitly.
     */
    @JsonProperty("wmsTaskFinishTime")
    public void setWmsTaskFinishTime(LocalDateTime wmsTaskFinishTime) {
        this.wmsTaskFinishTime = wmsTaskFinishTime;
    }

    @JsonProperty("regionType")
    public void setRegionType(Integer regionType) {
        this.regionType = regionType;
    }

    @JsonProperty("unit")
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @JsonProperty("subInventory")
    public void setSubInventory(String subInventory) {
        this.subInventory = subInventory;
    }

    @JsonProperty("systemBatchNo")
    public void setSystemBatchNo(String systemBatchNo) {
        this.systemBatchNo = systemBatchNo;
    }

    @JsonProperty("packtaskPlanId")
    public void setPacktaskPlanId(String packtaskPlanId) {
        this.packtaskPlanId = packtaskPlanId;
    }

    @JsonProperty("packtaskDetailId")
    public void setPacktaskDetailId(String packtaskDetailId) {
        this.packtaskDetailId = packtaskDetailId;
    }

    @JsonProperty("supplierId")
    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    @JsonProperty("supplierCode")
    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    @JsonProperty("supplierName")
    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * Two instances are equal only when every one of the 27 fields matches under null-safe
     * comparison; fields held by the superclass are not compared, because there is no call to
     * super.equals.
     */
    public boolean equals(final Object o) {
        // Comparing an object with itself returns true at once, without reading any field.
        if (o == this) {
            return true;
        } else if (!(o instanceof WmsInPutawayDetail)) {
            return false;
        } else {
            WmsInPutawayDetail other = (WmsInPutawayDetail)o;
            // Asking the other object whether it accepts this one keeps equals symmetric: if a
            // subclass narrows canEqual to its own type, a parent instance and a subclass instance
            // compare unequal in both directions.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each block treats two nulls as equal and one null as unequal; otherwise it
                // defers to the field's own equals, so "A" equals a separate "A" string, but "A"
                // does not equal null.
                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$putawayId = this.getPutawayId();
                Object other$putawayId = other.getPutawayId();
                if (this$putawayId == null) {
                    if (other$putawayId != null) {
                        return false;
                    }
                } else if (!this$putawayId.equals(other$putawayId)) {
                    return false;
                }

                Object this$goodsId = this.getGoodsId();
                Object other$goodsId = other.getGoodsId();
                if (this$goodsId == null) {
                    if (other$goodsId != null) {
                        return false;
                    }
                } else if (!this$goodsId.equals(other$goodsId)) {
                    return false;
                }

                Object this$goodsCode = this.getGoodsCode();
                Object other$goodsCode = other.getGoodsCode();
                if (this$goodsCode == null) {
                    if (other$goodsCode != null) {
                        return false;
                    }
                } else if (!this$goodsCode.equals(other$goodsCode)) {
                    return false;
                }

                Object this$goodsName = this.getGoodsName();
                Object other$goodsName = other.getGoodsName();
                if (this$goodsName == null) {
                    if (other$goodsName != null) {
                        return false;
                    }
                } else if (!this$goodsName.equals(other$goodsName)) {
                    return false;
                }

                Object this$goodsState = this.getGoodsState();
                Object other$goodsState = other.getGoodsState();
                if (this$goodsState == null) {
                    if (other$goodsState != null) {
                        return false;
                    }
                } else if (!this$goodsState.equals(other$goodsState)) {
                    return false;
                }

                Object this$ownerBatchNo = this.getOwnerBatchNo();
                Object other$ownerBatchNo = other.getOwnerBatchNo();
                if (this$ownerBatchNo == null) {
                    if (other$ownerBatchNo != null) {
                        return false;
                    }
                } else if (!this$ownerBatchNo.equals(other$ownerBatchNo)) {
                    return false;
                }

                // Long.equals compares values, so two separate Long objects holding 5 are equal
                // even outside the small-value cache, where == would fail.
                Object this$qty = this.getQty();
                Object other$qty = other.getQty();
                if (this$qty == null) {
                    if (other$qty != null) {
                        return false;
                    }
                } else if (!this$qty.equals(other$qty)) {
                    return false;
                }

                Object this$receiveQty = this.getReceiveQty();
                Object other$receiveQty = other.getReceiveQty();
                if (this$receiveQty == null) {
                    if (other$receiveQty != null) {
                        return false;
                    }
                } else if (!this$receiveQty.equals(other$receiveQty)) {
                    return false;
                }

                Object this$boxNo = this.getBoxNo();
                Object other$boxNo = other.getBoxNo();
                if (this$boxNo == null) {
                    if (other$boxNo != null) {
                        return false;
                    }
                } else if (!this$boxNo.equals(other$boxNo)) {
                    return false;
                }

                Object this$lpnNo = this.getLpnNo();
                Object other$lpnNo = other.getLpnNo();
                if (this$lpnNo == null) {
                    if (other$lpnNo != null) {
                        return false;
                    }
                } else if (!this$lpnNo.equals(other$lpnNo)) {
                    return false;
                }

                Object this$realRegionId = this.getRealRegionId();
                Object other$realRegionId = other.getRealRegionId();
                if (this$realRegionId == null) {
                    if (other$realRegionId != null) {
                        return false;
                    }
                } else if (!this$realRegionId.equals(other$realRegionId)) {
                    return false;
                }

                Object this$realLocationId = this.getRealLocationId();
                Object other$realLocationId = other.getRealLocationId();
                if (this$realLocationId == null) {
                    if (other$realLocationId != null) {
                        return false;
                    }
                } else if (!this$realLocationId.equals(other$realLocationId)) {
                    return false;
                }

                Object this$realLocationCode = this.getRealLocationCode();
                Object other$realLocationCode = other.getRealLocationCode();
                if (this$realLocationCode == null) {
                    if (other$realLocationCode != null) {
                        return false;
                    }
                } else if (!this$realLocationCode.equals(other$realLocationCode)) {
                    return false;
                }

                // Integer.equals compares values, so a state of 1 from the database matches a
                // state of 1 set in code.
                Object this$state = this.getState();
                Object other$state = other.getState();
                if (this$state == null) {
                    if (other$state != null) {
                        return false;
                    }
                } else if (!this$state.equals(other$state)) {
                    return false;
                }

                Object this$wmsTaskNo = this.getWmsTaskNo();
                Object other$wmsTaskNo = other.getWmsTaskNo();
                if (this$wmsTaskNo == null) {
                    if (other$wmsTaskNo != null) {
                        return false;
                    }
                } else if (!this$wmsTaskNo.equals(other$wmsTaskNo)) {
                    return false;
                }

                Object this$group = this.getGroup();
                Object other$group = other.getGroup();
                if (this$group == null) {
                    if (other$group != null) {
                        return false;
                    }
                } else if (!this$group.equals(other$group)) {
                    return false;
                }

                // This labelled block gives the same result as the other field checks in a
                // different shape: it breaks out when both values are null or equal, and otherwise
                // falls through to return false.
                wmsTaskFinishTimeCheck: {
                    Object this$wmsTaskFinishTime = this.getWmsTaskFinishTime();
                    Object other$wmsTaskFinishTime = other.getWmsTaskFinishTime();
                    if (this$wmsTaskFinishTime == null) {
                        if (other$wmsTaskFinishTime == null) {
                            break wmsTaskFinishTimeCheck;
                        }
                    } else if (this$wmsTaskFinishTime.equals(other$wmsTaskFinishTime)) {
                        break wmsTaskFinishTimeCheck;
                    }

                    return false;
                }

                Object this$regionType = this.getRegionType();
                Object other$regionType = other.getRegionType();
                if (this$regionType == null) {
                    if (other$regionType != null) {
                        return false;
                    }
                } else if (!this$regionType.equals(other$regionType)) {
                    return false;
                }

                Object this$unit = this.getUnit();
                Object other$unit = other.getUnit();
                if (this$unit == null) {
                    if (other$unit != null) {
                        return false;
                    }
                } else if (!this$unit.equals(other$unit)) {
                    return false;
                }

                // Same labelled pattern as the finish-time check: matching or both-null values
                // skip the return false below.
                subInventoryCheck: {
                    Object this$subInventory = this.getSubInventory();
                    Object other$subInventory = other.getSubInventory();
                    if (this$subInventory == null) {
                        if (other$subInventory == null) {
                            break subInventoryCheck;
                        }
                    } else if (this$subInventory.equals(other$subInventory)) {
                        break subInventoryCheck;
                    }

                    return false;
                }

                Object this$systemBatchNo = this.getSystemBatchNo();
                Object other$systemBatchNo = other.getSystemBatchNo();
                if (this$systemBatchNo == null) {
                    if (other$systemBatchNo != null) {
                        return false;
                    }
                } else if (!this$systemBatchNo.equals(other$systemBatchNo)) {
                    return false;
                }

                // The plan id and detail id checks below both use the labelled form, with
                // identical null handling.
                packtaskPlanIdCheck: {
                    Object this$packtaskPlanId = this.getPacktaskPlanId();
                    Object other$packtaskPlanId = other.getPacktaskPlanId();
                    if (this$packtaskPlanId == null) {
                        if (other$packtaskPlanId == null) {
                            break packtaskPlanIdCheck;
                        }
                    } else if (this$packtaskPlanId.equals(other$packtaskPlanId)) {
                        break packtaskPlanIdCheck;
                    }

                    return false;
                }

                packtaskDetailIdCheck: {
                    Object this$packtaskDetailId = this.getPacktaskDetailId();
                    Object other$packtaskDetailId = other.getPacktaskDetailId();
                    if (this$packtaskDetailId == null) {
                        if (other$packtaskDetailId == null) {
                            break packtaskDetailIdCheck;
                        }
                    } else if (this$packtaskDetailId.equals(other$packtaskDetailId)) {
                        break packtaskDetailIdCheck;
                    }

                    return false;
                }

                Object this$supplierId = this.getSupplierId();
                Object other$supplierId = other.getSupplierId();
                if (this$supplierId == null) {
                    if (other$supplierId != null) {
                        return false;
                    }
                } else if (!this$supplierId.equals(other$supplierId)) {
                    return false;
                }

                Object this$supplierCode = this.getSupplierCode();
                Object other$supplierCode = other.getSupplierCode();
                if (this$supplierCode == null) {
                    if (other$supplierCode != null) {
                        return false;
                    }
                } else if (!this$supplierCode.equals(other$supplierCode)) {
                    return false;
                }

                // The last field returns its comparison result directly; reaching this point means
                // all 26 earlier fields matched.
                Object this$supplierName = this.getSupplierName();
                Object other$supplierName = other.getSupplierName();
                if (this$supplierName == null) {
                    return other$supplierName == null;
                } else return this$supplierName.equals(other$supplierName);
            }
        }
    }

    /**
     * Returns true for any instance of this class or a subclass; equals calls it on the other
     * object so that a subclass can narrow it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WmsInPutawayDetail;
    }

    /**
     * Combines the same 27 fields in the same order as equals, so equal objects always hash alike.
     * Each step multiplies by 59 and adds the field's hash, using 43 for null, and int overflow
     * simply wraps around.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // For example, with every field null the first step gives 1*59+43 = 102 and the second
        // 102*59+43 = 6061; continuing for all 27 fields yields one fixed value shared by all
        // empty instances.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $putawayId = this.getPutawayId();
        result = result * PRIME + ($putawayId == null ? 43 : $putawayId.hashCode());
        Object $goodsId = this.getGoodsId();
        result = result * PRIME + ($goodsId == null ? 43 : $goodsId.hashCode());
        Object $goodsCode = this.getGoodsCode();
        result = result * PRIME + ($goodsCode == null ? 43 : $goodsCode.hashCode());
        Object $goodsName = this.getGoodsName();
        result = result * PRIME + ($goodsName == null ? 43 : $goodsName.hashCode());
        Object $goodsState = this.getGoodsState();
        result = result * PRIME + ($goodsState == null ? 43 : $goodsState.hashCode());
        Object $ownerBatchNo = this.getOwnerBatchNo();
        result = result * PRIME + ($ownerBatchNo == null ? 43 : $ownerBatchNo.hashCode());
        Object $qty = this.getQty();
        result = result * PRIME + ($qty == null ? 43 : $qty.hashCode());
        Object $receiveQty = this.getReceiveQty();
        result = result * PRIME + ($receiveQty == null ? 43 : $receiveQty.hashCode());
        Object $boxNo = this.getBoxNo();
        result = result * PRIME + ($boxNo == null ? 43 : $boxNo.hashCode());
        Object $lpnNo = this.getLpnNo();
        result = result * PRIME + ($lpnNo == null ? 43 : $lpnNo.hashCode());
        Object $realRegionId = this.getRealRegionId();
        result = result * PRIME + ($realRegionId == null ? 43 : $realRegionId.hashCode());
        Object $realLocationId = this.getRealLocationId();
        result = result * PRIME + ($realLocationId == null ? 43 : $realLocationId.hashCode());
        Object $realLocationCode = this.getRealLocationCode();
        result = result * PRIME + ($realLocationCode == null ? 43 : $realLocationCode.hashCode());
        Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        Object $wmsTaskNo = this.getWmsTaskNo();
        result = result * PRIME + ($wmsTaskNo == null ? 43 : $wmsTaskNo.hashCode());
        Object $group = this.getGroup();
        result = result * PRIME + ($group == null ? 43 : $group.hashCode());
        // LocalDateTime hashes by its date and time values, so two equal timestamps contribute the
        // same amount here.
        Object $wmsTaskFinishTime = this.getWmsTaskFinishTime();
        result = result * PRIME + ($wmsTaskFinishTime == null ? 43 : $wmsTaskFinishTime.hashCode());
        Object $regionType = this.getRegionType();
        result = result * PRIME + ($regionType == null ? 43 : $regionType.hashCode());
        Object $unit = this.getUnit();
        result = result * PRIME + ($unit == null ? 43 : $unit.hashCode());
        Object $subInventory = this.getSubInventory();
        result = result * PRIME + ($subInventory == null ? 43 : $subInventory.hashCode());
        Object $systemBatchNo = this.getSystemBatchNo();
        result = result * PRIME + ($systemBatchNo == null ? 43 : $systemBatchNo.hashCode());
        Object $packtaskPlanId = this.getPacktaskPlanId();
        result = result * PRIME + ($packtaskPlanId == null ? 43 : $packtaskPlanId.hashCode());
        Object $packtaskDetailId = this.getPacktaskDetailId();
        result = result * PRIME + ($packtaskDetailId == null ? 43 : $packtaskDetailId.hashCode());
        Object $supplierId = this.getSupplierId();
        result = result * PRIME + ($supplierId == null ? 43 : $supplierId.hashCode());
        Object $supplierCode = this.getSupplierCode();
        result = result * PRIME + ($supplierCode == null ? 43 : $supplierCode.hashCode());
        Object $supplierName = this.getSupplierName();
        result = result * PRIME + ($supplierName == null ? 43 : $supplierName.hashCode());
        // Because the result depends on mutable fields, changing a field after the object is
        // placed in a HashSet or used as a HashMap key leaves it under the old hash, where lookups
        // no longer find it.
        return result;
    }

    /**
     * Prints all 27 fields in declaration order through their getters, with null values shown as
     * the text null; superclass fields are not included.
     */
    public String toString() {
        return "WmsInPutawayDetail(id=" + this.getId() + ", putawayId=" + this.getPutawayId() + ", goodsId=" + this.getGoodsId() + ", goodsCode=" + this.getGoodsCode() + ", goodsName=" + this.getGoodsName() + ", goodsState=" + this.getGoodsState() + ", ownerBatchNo=" + this.getOwnerBatchNo() + ", qty=" + this.getQty() + ", receiveQty=" + this.getReceiveQty() + ", boxNo=" + this.getBoxNo() + ", lpnNo=" + this.getLpnNo() + ", realRegionId=" + this.getRealRegionId() + ", realLocationId=" + this.getRealLocationId() + ", realLocationCode=" + this.getRealLocationCode() + ", state=" + this.getState() + ", wmsTaskNo=" + this.getWmsTaskNo() + ", group=" + this.getGroup() + ", wmsTaskFinishTime=" + this.getWmsTaskFinishTime() + ", regionType=" + this.getRegionType() + ", unit=" + this.getUnit() + ", subInventory=" + this.getSubInventory() + ", systemBatchNo=" + this.getSystemBatchNo() + ", packtaskPlanId=" + this.getPacktaskPlanId() + ", packtaskDetailId=" + this.getPacktaskDetailId() + ", supplierId=" + this.getSupplierId() + ", supplierCode=" + this.getSupplierCode() + ", supplierName=" + this.getSupplierName() + ")";
    }
}
