/*
 * Holds one row of the WMS_PACKTASK_PLAN table, which tracks how much of a goods or component line
 * from an inbound order has been received, is being packed and has been packed, along with its
 * status, timestamps and batch numbers. The MyBatis-Plus annotations map the persisted fields to
 * columns. A second group of fields has no column and is only carried in memory and over JSON.
 * getSubplusPackQty computes its value from three quantity fields instead of reading its own
 * field. equals, hashCode and toString all read through the getters, so that computed value and
 * every non-column field take part in them.
 */
package com.branovik.in.model;

import cn.hutool.core.util.NumberUtil;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

/**
 * Binds the class to the WMS_PACKTASK_PLAN table. The sequence annotation names taskNo as its
 * target field under the alias PacktaskPlanNo. That matches the insert-time fill declared on
 * taskNo below. What the annotation does is defined by its own handler, and this class only
 * supplies the alias and field name.
 */
@TableName("WMS_PACKTASK_PLAN")
@SequenceNumber(alias = "PacktaskPlanNo", fieldName = "taskNo")
public class WmsPacktaskPlan extends WmsAutoFillModel<WmsPacktaskPlan> {
    /**
     * A fixed serialization id keeps the Java-serialized form of this class compatible as fields
     * are added. Without it, any change to the class would alter the computed id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primary key column ID_. equals compares it only as one field among many, so two objects with
     * the same id but any differing quantity, name or transient field are not equal.
     */
    @TableId("ID_")
    @ApiModelProperty("主键")
    private String id;
    /**
     * The INSERT fill marks this column for MyBatis-Plus to fill when a row is inserted. The value
     * comes from whatever fill handler is configured. The NOT_NULL update strategy leaves TASK_NO_
     * out of generated UPDATE statements whenever the field is null, so updating with a partially
     * filled object cannot clear a stored task number.
     */
    @TableField(value = "TASK_NO_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @ApiModelProperty("翻包计划流水号")
    private String taskNo;
    @TableField("SUB_INV_CODE_")
    @ApiModelProperty("子库存")
    private String subInvCode;
    @TableField("IN_ORDER_NO_")
    @ApiModelProperty("入库单号")
    private String inOrderNo;
    @TableField("IN_ORDER_ID_")
    @ApiModelProperty("入库单ID")
    private String inOrderId;
    @TableField("GOODS_ID_")
    @ApiModelProperty("成品ID")
    private String goodsId;
    @TableField("GOODS_CODE_")
    @ApiModelProperty("成品编码（3位图号）")
    private String goodsCode;
    @TableField("GOODS_NAME_")
    @ApiModelProperty("成品名称")
    private String goodsName;
    /**
     * The three component fields share one description string. Their columns COMPONENT_GOODS_ID_,
     * COMPONENT_GOODS_CODE_ and COMPONENT_GOODS_NAME_ are what tell them apart.
     */
    @TableField("COMPONENT_GOODS_ID_")
    @ApiModelProperty("组件编码")
    private String componentGoodsId;
    @TableField("COMPONENT_GOODS_CODE_")
    @ApiModelProperty("组件编码")
    private String componentGoodsCode;
    @TableField("COMPONENT_GOODS_NAME_")
    @ApiModelProperty("组件编码")
    private String componentGoodsName;
    @TableField("MEASURE_")
    @ApiModelProperty("单位")
    private String measure;
    /**
     * First operand of the remaining-quantity calculation in getSubplusPackQty. Changing its type
     * or meaning shifts that derived value and every equals, hashCode and toString result built on
     * it.
     */
    @TableField("RECEIVE_QTY_")
    @ApiModelProperty("已收货数量/本次收货数量")
    private Long receiveQty;
    @TableField("PACKAGE_QTY_")
    @ApiModelProperty("包装数量")
    private Long packageQty;
    /**
     * Third operand of the remaining-quantity calculation. It is subtracted after packingQty, so
     * the result counts neither packed nor in-progress units.
     */
    @TableField("PACKED_QTY_")
    @ApiModelProperty("已包装数量")
    private Long packedQty;
    @TableField("TAG_QTY_")
    @ApiModelProperty("标签数")
    private Long tagQty;
    @TableField("START_TIME_")
    @ApiModelProperty("包装开始时间")
    private LocalDateTime startTime;
    @TableField("COMPLETE_TIME_")
    @ApiModelProperty("完成时间")
    private LocalDateTime completeTime;
    /**
     * Stored as a plain Integer. Nothing in this class checks it against the 1 to 7 codes in the
     * description, and the setter accepts any value, null included.
     */
    @TableField("STATUS_")
    @ApiModelProperty("状态，1-新建，2-待翻包，3-翻包中，4-部分翻包，5-已翻包，6-待上架，7-已上架")
    private Integer status;
    @TableField("RECEIPT_PLAN_ID_")
    @ApiModelProperty("收货计划ID")
    private String receiptPlanId;
    @TableField("IN_ORDER_DETAIL_ID_")
    @ApiModelProperty("入库单明细行ID")
    private String inOrderDetailId;
    @TableField("ACCEPTED_QTY_")
    @ApiModelProperty("验收数量")
    private Long acceptedQty;
    /**
     * The field name and the JSON key are the same, and the same annotation is repeated on the
     * setter. That keeps the key fixed at systemBatchNo for both reading and writing, whatever
     * naming strategy the JSON mapper uses.
     */
    @ApiModelProperty("系统批次号")
    @TableField("SYSTEM_BATCH_NO_")
    @JsonProperty("systemBatchNo")
    private String systemBatchNo;
    /**
     * Annotated like systemBatchNo: the field and its setter both pin the JSON key to
     * ownerBatchNo.
     */
    @ApiModelProperty("货主批次号")
    @TableField("OWNER_BATCH_NO_")
    @JsonProperty("ownerBatchNo")
    private String ownerBatchNo;
    /**
     * Persisted column STOCK_ID_, the last field mapped to a database column. Every field declared
     * below it has exist = false.
     */
    @ApiModelProperty("库存ID")
    @TableField("STOCK_ID_")
    private String stockId;
    /**
     * From here on, every field is marked exist = false. MyBatis-Plus leaves these out of the
     * generated INSERT, UPDATE and SELECT column lists for this table. They only hold values that
     * some other code sets in memory or that arrive through JSON.
     */
    @ApiModelProperty("采购数量")
    @TableField(exist = false)
    private Long planQty;
    @ApiModelProperty("计划收货数量")
    @TableField(exist = false)
    private Long planReceiveQty;
    @ApiModelProperty("收货库位")
    @TableField(exist = false)
    private String receiveLocationCode;
    @ApiModelProperty("项目名称")
    @TableField(exist = false)
    private String projectName;
    @ApiModelProperty("货主名称")
    @TableField(exist = false)
    private String ownerName;
    @ApiModelProperty("仓库名称")
    @TableField(exist = false)
    private String whcenterName;
    /**
     * Kept as a String so codes with a leading zero such as 00 survive unchanged. Converting this
     * field to a number would make 00 and 0 indistinguishable.
     */
    @ApiModelProperty("物料状态，字典：goods_status，00-良品，99-不良品")
    @TableField(exist = false)
    private String goodsState;
    /**
     * A Y/N flag held as a String. equals compares it with String.equals, so it is case-sensitive
     * and y is not the same as Y.
     */
    @ApiModelProperty("急件，Y/N")
    @TableField(exist = false)
    private String urgent;
    @ApiModelProperty("品质检查，Y/N")
    @TableField(exist = false)
    private String qualityInspection;
    @ApiModelProperty("成品类型，字典：goodsKitType，0-非套件，1-常规套件，2-非常规套件")
    @TableField(exist = false)
    private String kit;
    /**
     * The 0/1 flag is an Integer and not a boolean, so null is a third possible state that equals
     * and hashCode treat as its own value.
     */
    @ApiModelProperty("是否翻包，0-否，1-是")
    @TableField(exist = false)
    private Integer isPack;
    @ApiModelProperty("剩余可装箱数量")
    @TableField(exist = false)
    private Integer subplusPackQty;
    @ApiModelProperty("一个成品对应该组件所需要的数量")
    @TableField(exist = false)
    private Integer eachQty;
    /**
     * Second operand of the remaining-quantity calculation. It is an Integer while receiveQty and
     * packedQty are Long, and the subtraction combines these mixed types.
     */
    @ApiModelProperty("翻包中数量")
    @TableField(exist = false)
    private Integer packingQty;

    /**
     * Leaves every field null. Frameworks that create the object by reflection, such as
     * MyBatis-Plus result mapping and Jackson deserialization, need this no-argument form.
     */
    public WmsPacktaskPlan() {
    }

    // Always derived: received - packing - packed; the stored field is not read here
    public Integer getSubplusPackQty() {
        // hutool's NumberUtil.sub subtracts each later argument from the first in BigDecimal, so
        // mixing Long and Integer cannot overflow during the subtraction itself. For example,
        // receiveQty 100, packingQty 20 and packedQty 30 gives 100 - 20 - 30 = 50. Only the final
        // intValue narrows the result. A difference outside the int range keeps just its low 32
        // bits, and a negative difference is returned as is, since nothing clamps it at zero.
        return NumberUtil.sub(this.getReceiveQty(), this.getPackingQty(), this.getPackedQty()).intValue();
    }

    /**
     * Plain accessors return the stored field unchanged. equals, hashCode and toString all go
     * through these getters and not the fields, so overriding a getter in a subclass changes all
     * three.
     */
    public String getId() {
        return this.id;
    }

    public String getTaskNo() {
        return this.taskNo;
    }

    public String getSubInvCode() {
        return this.subInvCode;
    }

    public String getInOrderNo() {
        return this.inOrderNo;
    }

    public String getInOrderId() {
        return this.inOrderId;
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

    public String getComponentGoodsId() {
        return this.componentGoodsId;
    }

    public String getComponentGoodsCode() {
        return this.componentGoodsCode;
    }

    public String getComponentGoodsName() {
        return this.componentGoodsName;
    }

    public String getMeasure() {
        return this.measure;
    }

    /**
     * Returns the boxed Long. Callers that unbox it must handle null, since no default is applied
     * here.
     */
    public Long getReceiveQty() {
        return this.receiveQty;
    }

    public Long getPackageQty() {
        return this.packageQty;
    }

    public Long getPackedQty() {
        return this.packedQty;
    }

    public Long getTagQty() {
        return this.tagQty;
    }

    public LocalDateTime getStartTime() {
        return this.startTime;
    }

    public LocalDateTime getCompleteTime() {
        return this.completeTime;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getReceiptPlanId() {
        return this.receiptPlanId;
    }

    public String getInOrderDetailId() {
        return this.inOrderDetailId;
    }

    public Long getAcceptedQty() {
        return this.acceptedQty;
    }

    public String getSystemBatchNo() {
        return this.systemBatchNo;
    }

    public String getOwnerBatchNo() {
        return this.ownerBatchNo;
    }

    public String getStockId() {
        return this.stockId;
    }

    public Long getPlanQty() {
        return this.planQty;
    }

    public Long getPlanReceiveQty() {
        return this.planReceiveQty;
    }

    public String getReceiveLocationCode() {
        return this.receiveLocationCode;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public String getWhcenterName() {
        return this.whcenterName;
    }

    public String getGoodsState() {
        return this.goodsState;
    }

    public String getUrgent() {
        return this.urgent;
    }

    public String getQualityInspection() {
        return this.qualityInspection;
    }

    public String getKit() {
        return this.kit;
    }

    public Integer getIsPack() {
        return this.isPack;
    }

    public Integer getEachQty() {
        return this.eachQty;
    }

    public Integer getPackingQty() {
        return this.packingQty;
    }

    /**
     * Every setter assigns the field and returns this, so calls can be chained, for example new
     * WmsPacktaskPlan().setId(x).setStatus(1). None of them validate or convert the value they
     * receive.
     */
    public WmsPacktaskPlan setId(final String id) {
        this.id = id;
        return this;
    }

    public WmsPacktaskPlan setTaskNo(final String taskNo) {
        this.taskNo = taskNo;
        return this;
    }

    public WmsPacktaskPlan setSubInvCode(final String subInvCode) {
        this.subInvCode = subInvCode;
        return this;
    }

    public WmsPacktaskPlan setInOrderNo(final String inOrderNo) {
        this.inOrderNo = inOrderNo;
        return this;
    }

    public WmsPacktaskPlan setInOrderId(final String inOrderId) {
        this.inOrderId = inOrderId;
        return this;
    }

    public WmsPacktaskPlan setGoodsId(final String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public WmsPacktaskPlan setGoodsCode(final String goodsCode) {
        this.goodsCode = goodsCode;
        return this;
    }

    public WmsPacktaskPlan setGoodsName(final String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public WmsPacktaskPlan setComponentGoodsId(final String componentGoodsId) {
        this.componentGoodsId = componentGoodsId;
        return this;
    }

    public WmsPacktaskPlan setComponentGoodsCode(final String componentGoodsCode) {
        this.componentGoodsCode = componentGoodsCode;
        return this;
    }

    public WmsPacktaskPlan setComponentGoodsName(final String componentGoodsName) {
        this.componentGoodsName = componentGoodsName;
        return this;
    }

    public WmsPacktaskPlan setMeasure(final String measure) {
        this.measure = measure;
        return this;
    }

    public WmsPacktaskPlan setReceiveQty(final Long receiveQty) {
        this.receiveQty = receiveQty;
        return this;
    }

    public WmsPacktaskPlan setPackageQty(final Long packageQty) {
        this.packageQty = packageQty;
        return this;
    }

    public WmsPacktaskPlan setPackedQty(final Long packedQty) {
        this.packedQty = packedQty;
        return this;
    }

    public WmsPacktaskPlan setTagQty(final Long tagQty) {
        this.tagQty = tagQty;
        return this;
    }

    public WmsPacktaskPlan setStartTime(final LocalDateTime startTime) {
        this.startTime = startTime;
        return this;
    }

    public WmsPacktaskPlan setCompleteTime(final LocalDateTime completeTime) {
        this.completeTime = completeTime;
        return this;
    }

    public WmsPacktaskPlan setStatus(final Integer status) {
        this.status = status;
        return this;
    }

    public WmsPacktaskPlan setReceiptPlanId(final String receiptPlanId) {
        this.receiptPlanId = receiptPlanId;
        return this;
    }

    public WmsPacktaskPlan setInOrderDetailId(final String inOrderDetailId) {
        this.inOrderDetailId = inOrderDetailId;
        return this;
    }

    public WmsPacktaskPlan setAcceptedQty(final Long acceptedQty) {
        this.acceptedQty = acceptedQty;
        return this;
    }

    /**
     * Repeats the field's JSON name on the setter, so deserialization writes to this method under
     * the key systemBatchNo.
     */
    @JsonProperty("systemBatchNo")
    public WmsPacktaskPlan setSystemBatchNo(final String systemBatchNo) {
        this.systemBatchNo = systemBatchNo;
        return this;
    }

    /**
     * Same pinning as setSystemBatchNo, here for the key ownerBatchNo.
     */
    @JsonProperty("ownerBatchNo")
    public WmsPacktaskPlan setOwnerBatchNo(final String ownerBatchNo) {
        this.ownerBatchNo = ownerBatchNo;
        return this;
    }

    public WmsPacktaskPlan setStockId(final String stockId) {
        this.stockId = stockId;
        return this;
    }

    public WmsPacktaskPlan setPlanQty(final Long planQty) {
        this.planQty = planQty;
        return this;
    }

    public WmsPacktaskPlan setPlanReceiveQty(final Long planReceiveQty) {
        this.planReceiveQty = planReceiveQty;
        return this;
    }

    public WmsPacktaskPlan setReceiveLocationCode(final String receiveLocationCode) {
        this.receiveLocationCode = receiveLocationCode;
        return this;
    }

    public WmsPacktaskPlan setProjectName(final String projectName) {
        this.projectName = projectName;
        return this;
    }

    public WmsPacktaskPlan setOwnerName(final String ownerName) {
        this.ownerName = ownerName;
        return this;
    }

    public WmsPacktaskPlan setWhcenterName(final String whcenterName) {
        this.whcenterName = whcenterName;
        return this;
    }

    public WmsPacktaskPlan setGoodsState(final String goodsState) {
        this.goodsState = goodsState;
        return this;
    }

    public WmsPacktaskPlan setUrgent(final String urgent) {
        this.urgent = urgent;
        return this;
    }

    public WmsPacktaskPlan setQualityInspection(final String qualityInspection) {
        this.qualityInspection = qualityInspection;
        return this;
    }

    public WmsPacktaskPlan setKit(final String kit) {
        this.kit = kit;
        return this;
    }

    public WmsPacktaskPlan setIsPack(final Integer isPack) {
        this.isPack = isPack;
        return this;
    }

    /**
     * The value stored here is not what getSubplusPackQty returns. equals, hashCode and toString
     * use the computed value from that getter.
     */
    public WmsPacktaskPlan setSubplusPackQty(final Integer subplusPackQty) {
        this.subplusPackQty = subplusPackQty;
        return this;
    }

    public WmsPacktaskPlan setEachQty(final Integer eachQty) {
        this.eachQty = eachQty;
        return this;
    }

    public WmsPacktaskPlan setPackingQty(final Integer packingQty) {
        this.packingQty = packingQty;
        return this;
    }

    /**
     * Value equality across every declared field, persisted and transient, in declaration order.
     * It returns false at the first mismatch. Fields declared in WmsAutoFillModel take no part,
     * because super.equals is never called. Since quantities and status are included, the same row
     * read before and after a packing step compares unequal.
     */
    public boolean equals(final Object o) {
        // The identity shortcut skips all the field comparisons when an object is compared with
        // itself.
        if (o == this) {
            return true;
        } else if (!(o instanceof WmsPacktaskPlan)) {
            return false;
        } else {
            WmsPacktaskPlan other = (WmsPacktaskPlan)o;
            // Asks the other object whether it accepts this class as an equal. A subclass that
            // overrides canEqual to require its own type then refuses to equal a plain instance,
            // which keeps a.equals(b) and b.equals(a) giving the same answer.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Null-safe comparison pattern used for each field: two nulls match, one null
                // fails, and otherwise the field's own equals decides.
                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$taskNo = this.getTaskNo();
                Object other$taskNo = other.getTaskNo();
                if (this$taskNo == null) {
                    if (other$taskNo != null) {
                        return false;
                    }
                } else if (!this$taskNo.equals(other$taskNo)) {
                    return false;
                }

                Object this$subInvCode = this.getSubInvCode();
                Object other$subInvCode = other.getSubInvCode();
                if (this$subInvCode == null) {
                    if (other$subInvCode != null) {
                        return false;
                    }
                } else if (!this$subInvCode.equals(other$subInvCode)) {
                    return false;
                }

                // The labelled-block form is equivalent to the if form used for id. break leaves
                // the block when both values are null or equal, and reaching the return below
                // means the values differ.
                inOrderNoCheck: {
                    Object this$inOrderNo = this.getInOrderNo();
                    Object other$inOrderNo = other.getInOrderNo();
                    if (this$inOrderNo == null) {
                        if (other$inOrderNo == null) {
                            break inOrderNoCheck;
                        }
                    } else if (this$inOrderNo.equals(other$inOrderNo)) {
                        break inOrderNoCheck;
                    }

                    return false;
                }

                Object this$inOrderId = this.getInOrderId();
                Object other$inOrderId = other.getInOrderId();
                if (this$inOrderId == null) {
                    if (other$inOrderId != null) {
                        return false;
                    }
                } else if (!this$inOrderId.equals(other$inOrderId)) {
                    return false;
                }

                goodsIdCheck: {
                    Object this$goodsId = this.getGoodsId();
                    Object other$goodsId = other.getGoodsId();
                    if (this$goodsId == null) {
                        if (other$goodsId == null) {
                            break goodsIdCheck;
                        }
                    } else if (this$goodsId.equals(other$goodsId)) {
                        break goodsIdCheck;
                    }

                    return false;
                }

                goodsCodeCheck: {
                    Object this$goodsCode = this.getGoodsCode();
                    Object other$goodsCode = other.getGoodsCode();
                    if (this$goodsCode == null) {
                        if (other$goodsCode == null) {
                            break goodsCodeCheck;
                        }
                    } else if (this$goodsCode.equals(other$goodsCode)) {
                        break goodsCodeCheck;
                    }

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

                componentGoodsIdCheck: {
                    Object this$componentGoodsId = this.getComponentGoodsId();
                    Object other$componentGoodsId = other.getComponentGoodsId();
                    if (this$componentGoodsId == null) {
                        if (other$componentGoodsId == null) {
                            break componentGoodsIdCheck;
                        }
                    } else if (this$componentGoodsId.equals(other$componentGoodsId)) {
                        break componentGoodsIdCheck;
                    }

                    return false;
                }

                Object this$componentGoodsCode = this.getComponentGoodsCode();
                Object other$componentGoodsCode = other.getComponentGoodsCode();
                if (this$componentGoodsCode == null) {
                    if (other$componentGoodsCode != null) {
                        return false;
                    }
                } else if (!this$componentGoodsCode.equals(other$componentGoodsCode)) {
                    return false;
                }

                componentGoodsNameCheck: {
                    Object this$componentGoodsName = this.getComponentGoodsName();
                    Object other$componentGoodsName = other.getComponentGoodsName();
                    if (this$componentGoodsName == null) {
                        if (other$componentGoodsName == null) {
                            break componentGoodsNameCheck;
                        }
                    } else if (this$componentGoodsName.equals(other$componentGoodsName)) {
                        break componentGoodsNameCheck;
                    }

                    return false;
                }

                measureCheck: {
                    Object this$measure = this.getMeasure();
                    Object other$measure = other.getMeasure();
                    if (this$measure == null) {
                        if (other$measure == null) {
                            break measureCheck;
                        }
                    } else if (this$measure.equals(other$measure)) {
                        break measureCheck;
                    }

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

                packageQtyCheck: {
                    Object this$packageQty = this.getPackageQty();
                    Object other$packageQty = other.getPackageQty();
                    if (this$packageQty == null) {
                        if (other$packageQty == null) {
                            break packageQtyCheck;
                        }
                    } else if (this$packageQty.equals(other$packageQty)) {
                        break packageQtyCheck;
                    }

                    return false;
                }

                Object this$packedQty = this.getPackedQty();
                Object other$packedQty = other.getPackedQty();
                if (this$packedQty == null) {
                    if (other$packedQty != null) {
                        return false;
                    }
                } else if (!this$packedQty.equals(other$packedQty)) {
                    return false;
                }

                tagQtyCheck: {
                    Object this$tagQty = this.getTagQty();
                    Object other$tagQty = other.getTagQty();
                    if (this$tagQty == null) {
                        if (other$tagQty == null) {
                            break tagQtyCheck;
                        }
                    } else if (this$tagQty.equals(other$tagQty)) {
                        break tagQtyCheck;
                    }

                    return false;
                }

                // LocalDateTime.equals compares date and time down to the nanosecond, so two start
                // times that differ only in sub-second precision make the objects unequal.
                startTimeCheck: {
                    Object this$startTime = this.getStartTime();
                    Object other$startTime = other.getStartTime();
                    if (this$startTime == null) {
                        if (other$startTime == null) {
                            break startTimeCheck;
                        }
                    } else if (this$startTime.equals(other$startTime)) {
                        break startTimeCheck;
                    }

                    return false;
                }

                Object this$completeTime = this.getCompleteTime();
                Object other$completeTime = other.getCompleteTime();
                if (this$completeTime == null) {
                    if (other$completeTime != null) {
                        return false;
                    }
                } else if (!this$completeTime.equals(other$completeTime)) {
                    return false;
                }

                statusCheck: {
                    Object this$status = this.getStatus();
                    Object other$status = other.getStatus();
                    if (this$status == null) {
                        if (other$status == null) {
                            break statusCheck;
                        }
                    } else if (this$status.equals(other$status)) {
                        break statusCheck;
                    }

                    return false;
                }

                Object this$receiptPlanId = this.getReceiptPlanId();
                Object other$receiptPlanId = other.getReceiptPlanId();
                if (this$receiptPlanId == null) {
                    if (other$receiptPlanId != null) {
                        return false;
                    }
                } else if (!this$receiptPlanId.equals(other$receiptPlanId)) {
                    return false;
                }

                inOrderDetailIdCheck: {
                    Object this$inOrderDetailId = this.getInOrderDetailId();
                    Object other$inOrderDetailId = other.getInOrderDetailId();
                    if (this$inOrderDetailId == null) {
                        if (other$inOrderDetailId == null) {
                            break inOrderDetailIdCheck;
                        }
                    } else if (this$inOrderDetailId.equals(other$inOrderDetailId)) {
                        break inOrderDetailIdCheck;
                    }

                    return false;
                }

                acceptedQtyCheck: {
                    Object this$acceptedQty = this.getAcceptedQty();
                    Object other$acceptedQty = other.getAcceptedQty();
                    if (this$acceptedQty == null) {
                        if (other$acceptedQty == null) {
                            break acceptedQtyCheck;
                        }
                    } else if (this$acceptedQty.equals(other$acceptedQty)) {
                        break acceptedQtyCheck;
                    }

                    return false;
                }

                systemBatchNoCheck: {
                    Object this$systemBatchNo = this.getSystemBatchNo();
                    Object other$systemBatchNo = other.getSystemBatchNo();
                    if (this$systemBatchNo == null) {
                        if (other$systemBatchNo == null) {
                            break systemBatchNoCheck;
                        }
                    } else if (this$systemBatchNo.equals(other$systemBatchNo)) {
                        break systemBatchNoCheck;
                    }

                    return false;
                }

                ownerBatchNoCheck: {
                    Object this$ownerBatchNo = this.getOwnerBatchNo();
                    Object other$ownerBatchNo = other.getOwnerBatchNo();
                    if (this$ownerBatchNo == null) {
                        if (other$ownerBatchNo == null) {
                            break ownerBatchNoCheck;
                        }
                    } else if (this$ownerBatchNo.equals(other$ownerBatchNo)) {
                        break ownerBatchNoCheck;
                    }

                    return false;
                }

                Object this$stockId = this.getStockId();
                Object other$stockId = other.getStockId();
                if (this$stockId == null) {
                    if (other$stockId != null) {
                        return false;
                    }
                } else if (!this$stockId.equals(other$stockId)) {
                    return false;
                }

                planQtyCheck: {
                    Object this$planQty = this.getPlanQty();
                    Object other$planQty = other.getPlanQty();
                    if (this$planQty == null) {
                        if (other$planQty == null) {
                            break planQtyCheck;
                        }
                    } else if (this$planQty.equals(other$planQty)) {
                        break planQtyCheck;
                    }

                    return false;
                }

                planReceiveQtyCheck: {
                    Object this$planReceiveQty = this.getPlanReceiveQty();
                    Object other$planReceiveQty = other.getPlanReceiveQty();
                    if (this$planReceiveQty == null) {
                        if (other$planReceiveQty == null) {
                            break planReceiveQtyCheck;
                        }
                    } else if (this$planReceiveQty.equals(other$planReceiveQty)) {
                        break planReceiveQtyCheck;
                    }

                    return false;
                }

                Object this$receiveLocationCode = this.getReceiveLocationCode();
                Object other$receiveLocationCode = other.getReceiveLocationCode();
                if (this$receiveLocationCode == null) {
                    if (other$receiveLocationCode != null) {
                        return false;
                    }
                } else if (!this$receiveLocationCode.equals(other$receiveLocationCode)) {
                    return false;
                }

                projectNameCheck: {
                    Object this$projectName = this.getProjectName();
                    Object other$projectName = other.getProjectName();
                    if (this$projectName == null) {
                        if (other$projectName == null) {
                            break projectNameCheck;
                        }
                    } else if (this$projectName.equals(other$projectName)) {
                        break projectNameCheck;
                    }

                    return false;
                }

                Object this$ownerName = this.getOwnerName();
                Object other$ownerName = other.getOwnerName();
                if (this$ownerName == null) {
                    if (other$ownerName != null) {
                        return false;
                    }
                } else if (!this$ownerName.equals(other$ownerName)) {
                    return false;
                }

                Object this$whcenterName = this.getWhcenterName();
                Object other$whcenterName = other.getWhcenterName();
                if (this$whcenterName == null) {
                    if (other$whcenterName != null) {
                        return false;
                    }
                } else if (!this$whcenterName.equals(other$whcenterName)) {
                    return false;
                }

                goodsStateCheck: {
                    Object this$goodsState = this.getGoodsState();
                    Object other$goodsState = other.getGoodsState();
                    if (this$goodsState == null) {
                        if (other$goodsState == null) {
                            break goodsStateCheck;
                        }
                    } else if (this$goodsState.equals(other$goodsState)) {
                        break goodsStateCheck;
                    }

                    return false;
                }

                Object this$urgent = this.getUrgent();
                Object other$urgent = other.getUrgent();
                if (this$urgent == null) {
                    if (other$urgent != null) {
                        return false;
                    }
                } else if (!this$urgent.equals(other$urgent)) {
                    return false;
                }

                qualityInspectionCheck: {
                    Object this$qualityInspection = this.getQualityInspection();
                    Object other$qualityInspection = other.getQualityInspection();
                    if (this$qualityInspection == null) {
                        if (other$qualityInspection == null) {
                            break qualityInspectionCheck;
                        }
                    } else if (this$qualityInspection.equals(other$qualityInspection)) {
                        break qualityInspectionCheck;
                    }

                    return false;
                }

                kitCheck: {
                    Object this$kit = this.getKit();
                    Object other$kit = other.getKit();
                    if (this$kit == null) {
                        if (other$kit == null) {
                            break kitCheck;
                        }
                    } else if (this$kit.equals(other$kit)) {
                        break kitCheck;
                    }

                    return false;
                }

                isPackCheck: {
                    Object this$isPack = this.getIsPack();
                    Object other$isPack = other.getIsPack();
                    if (this$isPack == null) {
                        if (other$isPack == null) {
                            break isPackCheck;
                        }
                    } else if (this$isPack.equals(other$isPack)) {
                        break isPackCheck;
                    }

                    return false;
                }

                // Calls the computed getter, so the comparison is on receiveQty minus packingQty
                // minus packedQty for each side and not on the stored field. Two objects can be
                // equal even if different values were passed to setSubplusPackQty.
                Object this$subplusPackQty = this.getSubplusPackQty();
                Object other$subplusPackQty = other.getSubplusPackQty();
                if (this$subplusPackQty == null) {
                    if (other$subplusPackQty != null) {
                        return false;
                    }
                } else if (!this$subplusPackQty.equals(other$subplusPackQty)) {
                    return false;
                }

                Object this$eachQty = this.getEachQty();
                Object other$eachQty = other.getEachQty();
                if (this$eachQty == null) {
                    if (other$eachQty != null) {
                        return false;
                    }
                } else if (!this$eachQty.equals(other$eachQty)) {
                    return false;
                }

                Object this$packingQty = this.getPackingQty();
                Object other$packingQty = other.getPackingQty();
                if (this$packingQty == null) {
                    if (other$packingQty != null) {
                        return false;
                    }
                } else if (!this$packingQty.equals(other$packingQty)) {
                    return false;
                }

                // Reached only after every field check has passed.
                return true;
            }
        }
    }

    /**
     * Returns true for this class and any subclass. A subclass that adds fields to equality must
     * override this so it does not match plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WmsPacktaskPlan;
    }

    /**
     * Combines the same fields, through the same getters and in the same order as equals, so
     * objects that are equal always get the same hash. Because quantities and status are included,
     * changing any field after the object is placed in a HashSet or used as a HashMap key makes it
     * unreachable under its new hash.
     */
    public int hashCode() {
        // 59 is the multiplier applied before each field is added, and 43 is the fixed
        // contribution used for a null field in place of calling hashCode.
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // With a null id, the first step gives 1 * 59 + 43 = 102. If taskNo is also null, the next
        // step gives 102 * 59 + 43 = 6061. int overflow in later steps wraps silently, which is
        // acceptable for a hash.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $taskNo = this.getTaskNo();
        result = result * PRIME + ($taskNo == null ? 43 : $taskNo.hashCode());
        Object $subInvCode = this.getSubInvCode();
        result = result * PRIME + ($subInvCode == null ? 43 : $subInvCode.hashCode());
        Object $inOrderNo = this.getInOrderNo();
        result = result * PRIME + ($inOrderNo == null ? 43 : $inOrderNo.hashCode());
        Object $inOrderId = this.getInOrderId();
        result = result * PRIME + ($inOrderId == null ? 43 : $inOrderId.hashCode());
        Object $goodsId = this.getGoodsId();
        result = result * PRIME + ($goodsId == null ? 43 : $goodsId.hashCode());
        Object $goodsCode = this.getGoodsCode();
        result = result * PRIME + ($goodsCode == null ? 43 : $goodsCode.hashCode());
        Object $goodsName = this.getGoodsName();
        result = result * PRIME + ($goodsName == null ? 43 : $goodsName.hashCode());
        Object $componentGoodsId = this.getComponentGoodsId();
        result = result * PRIME + ($componentGoodsId == null ? 43 : $componentGoodsId.hashCode());
        Object $componentGoodsCode = this.getComponentGoodsCode();
        result = result * PRIME + ($componentGoodsCode == null ? 43 : $componentGoodsCode.hashCode());
        Object $componentGoodsName = this.getComponentGoodsName();
        result = result * PRIME + ($componentGoodsName == null ? 43 : $componentGoodsName.hashCode());
        Object $measure = this.getMeasure();
        result = result * PRIME + ($measure == null ? 43 : $measure.hashCode());
        Object $receiveQty = this.getReceiveQty();
        result = result * PRIME + ($receiveQty == null ? 43 : $receiveQty.hashCode());
        Object $packageQty = this.getPackageQty();
        result = result * PRIME + ($packageQty == null ? 43 : $packageQty.hashCode());
        Object $packedQty = this.getPackedQty();
        result = result * PRIME + ($packedQty == null ? 43 : $packedQty.hashCode());
        Object $tagQty = this.getTagQty();
        result = result * PRIME + ($tagQty == null ? 43 : $tagQty.hashCode());
        Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        Object $completeTime = this.getCompleteTime();
        result = result * PRIME + ($completeTime == null ? 43 : $completeTime.hashCode());
        Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        Object $receiptPlanId = this.getReceiptPlanId();
        result = result * PRIME + ($receiptPlanId == null ? 43 : $receiptPlanId.hashCode());
        Object $inOrderDetailId = this.getInOrderDetailId();
        result = result * PRIME + ($inOrderDetailId == null ? 43 : $inOrderDetailId.hashCode());
        Object $acceptedQty = this.getAcceptedQty();
        result = result * PRIME + ($acceptedQty == null ? 43 : $acceptedQty.hashCode());
        Object $systemBatchNo = this.getSystemBatchNo();
        result = result * PRIME + ($systemBatchNo == null ? 43 : $systemBatchNo.hashCode());
        Object $ownerBatchNo = this.getOwnerBatchNo();
        result = result * PRIME + ($ownerBatchNo == null ? 43 : $ownerBatchNo.hashCode());
        Object $stockId = this.getStockId();
        result = result * PRIME + ($stockId == null ? 43 : $stockId.hashCode());
        Object $planQty = this.getPlanQty();
        result = result * PRIME + ($planQty == null ? 43 : $planQty.hashCode());
        Object $planReceiveQty = this.getPlanReceiveQty();
        result = result * PRIME + ($planReceiveQty == null ? 43 : $planReceiveQty.hashCode());
        Object $receiveLocationCode = this.getReceiveLocationCode();
        result = result * PRIME + ($receiveLocationCode == null ? 43 : $receiveLocationCode.hashCode());
        Object $projectName = this.getProjectName();
        result = result * PRIME + ($projectName == null ? 43 : $projectName.hashCode());
        Object $ownerName = this.getOwnerName();
        result = result * PRIME + ($ownerName == null ? 43 : $ownerName.hashCode());
        Object $whcenterName = this.getWhcenterName();
        result = result * PRIME + ($whcenterName == null ? 43 : $whcenterName.hashCode());
        Object $goodsState = this.getGoodsState();
        result = result * PRIME + ($goodsState == null ? 43 : $goodsState.hashCode());
        Object $urgent = this.getUrgent();
        result = result * PRIME + ($urgent == null ? 43 : $urgent.hashCode());
        Object $qualityInspection = this.getQualityInspection();
        result = result * PRIME + ($qualityInspection == null ? 43 : $qualityInspection.hashCode());
        Object $kit = this.getKit();
        result = result * PRIME + ($kit == null ? 43 : $kit.hashCode());
        Object $isPack = this.getIsPack();
        result = result * PRIME + ($isPack == null ? 43 : $isPack.hashCode());
        // Like equals, this uses the computed remaining quantity, so changing receiveQty,
        // packingQty or packedQty also changes the hash through this term.
        Object $subplusPackQty = this.getSubplusPackQty();
        result = result * PRIME + ($subplusPackQty == null ? 43 : $subplusPackQty.hashCode());
        Object $eachQty = this.getEachQty();
        result = result * PRIME + ($eachQty == null ? 43 : $eachQty.hashCode());
        Object $packingQty = this.getPackingQty();
        result = result * PRIME + ($packingQty == null ? 43 : $packingQty.hashCode());
        // The result depends only on this class's getters. Superclass fields do not contribute,
        // which matches equals ignoring them.
        return result;
    }

    /**
     * Lists every field by name in declaration order, including the transient ones. A null value
     * prints as the text null.
     */
    public String toString() {
        // Calls getSubplusPackQty like the other getters, so printing the object also runs the
        // subtraction and shows the computed remaining quantity and not the stored field.
        return "WmsPacktaskPlan(id=" + this.getId() + ", taskNo=" + this.getTaskNo() + ", subInvCode=" + this.getSubInvCode() + ", inOrderNo=" + this.getInOrderNo() + ", inOrderId=" + this.getInOrderId() + ", goodsId=" + this.getGoodsId() + ", goodsCode=" + this.getGoodsCode() + ", goodsName=" + this.getGoodsName() + ", componentGoodsId=" + this.getComponentGoodsId() + ", componentGoodsCode=" + this.getComponentGoodsCode() + ", componentGoodsName=" + this.getComponentGoodsName() + ", measure=" + this.getMeasure() + ", receiveQty=" + this.getReceiveQty() + ", packageQty=" + this.getPackageQty() + ", packedQty=" + this.getPackedQty() + ", tagQty=" + this.getTagQty() + ", startTime=" + this.getStartTime() + ", completeTime=" + this.getCompleteTime() + ", status=" + this.getStatus() + ", receiptPlanId=" + this.getReceiptPlanId() + ", inOrderDetailId=" + this.getInOrderDetailId() + ", acceptedQty=" + this.getAcceptedQty() + ", systemBatchNo=" + this.getSystemBatchNo() + ", ownerBatchNo=" + this.getOwnerBatchNo() + ", stockId=" + this.getStockId() + ", planQty=" + this.getPlanQty() + ", planReceiveQty=" + this.getPlanReceiveQty() + ", receiveLocationCode=" + this.getReceiveLocationCode() + ", projectName=" + this.getProjectName() + ", ownerName=" + this.getOwnerName() + ", whcenterName=" + this.getWhcenterName() + ", goodsState=" + this.getGoodsState() + ", urgent=" + this.getUrgent() + ", qualityInspection=" + this.getQualityInspection() + ", kit=" + this.getKit() + ", isPack=" + this.getIsPack() + ", subplusPackQty=" + this.getSubplusPackQty() + ", eachQty=" + this.getEachQty() + ", packingQty=" + this.getPackingQty() + ")";
    }
}
