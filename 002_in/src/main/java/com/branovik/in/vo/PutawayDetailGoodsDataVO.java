/*
 * Holds the goods data for one putaway detail line: it inherits the goods fields from GoodsInfo
 * and adds the putaway task, the detail line and its state, the order, owner, project, warehouse
 * and sub-inventory values. It is a mutable bean filled through setters and read through getters.
 * Equality, hashing and the string form use only the eleven fields declared here, through their
 * getters. Two objects whose inherited GoodsInfo values differ can still be equal and share a hash
 * code.
 */
package com.branovik.in.vo;

import com.branovik.base.model.GoodsInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

@ApiModel(description = "待上架明细的货物信息")
public class PutawayDetailGoodsDataVO extends GoodsInfo {

    @ApiModelProperty("上架任务ID")
    private String putawayId;
    @ApiModelProperty("上架任务明细ID")
    private String putawayDetailId;
    /**
     * A boxed Integer, so it can be null when the state was never set; equals compares it by value
     * through Integer.equals and not by reference.
     */
    @ApiModelProperty("上架任务明细的状态：0绑定托盘，1完成组盘，2已上架")
    private Integer putawayDetailState;
    @ApiModelProperty("订单编号")
    private String orderNo;
    @ApiModelProperty("入库时间")
    private LocalDateTime inTime;
    @ApiModelProperty("同一次组盘操作视为同一组")
    private String group;
    @ApiModelProperty("货主id")
    private String ownerId;
    @ApiModelProperty("货主名称")
    private String ownerName;
    @ApiModelProperty("项目id")
    private String projectId;
    @ApiModelProperty("仓库id")
    private String whcenterId;
    @ApiModelProperty("子库存")
    private String subInventory;

    public String getPutawayId() {
        return putawayId;
    }

    public String getPutawayDetailId() {
        return putawayDetailId;
    }

    public Integer getPutawayDetailState() {
        return putawayDetailState;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public LocalDateTime getInTime() {
        return inTime;
    }

    public String getGroup() {
        return group;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Replaces the GoodsInfo version of this getter, so callers of the inherited method get this
     * class's ownerName field. That same value is what equals, hashCode and toString see.
     */
    @Override
    public String getOwnerName() {
        return ownerName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getWhcenterId() {
        return whcenterId;
    }

    public String getSubInventory() {
        return subInventory;
    }

    public void setPutawayId(String putawayId) {
        this.putawayId = putawayId;
    }

    public void setPutawayDetailId(String putawayDetailId) {
        this.putawayDetailId = putawayDetailId;
    }

    public void setPutawayDetailState(Integer putawayDetailState) {
        this.putawayDetailState = putawayDetailState;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setInTime(LocalDateTime inTime) {
        this.inTime = inTime;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setWhcenterId(String whcenterId) {
        this.whcenterId = whcenterId;
    }

    public void setSubInventory(String subInventory) {
        this.subInventory = subInventory;
    }

    /**
     * Fields are compared one by one in declaration order, and the method returns false at the
     * first mismatch. It never calls super.equals, so fields held only by GoodsInfo take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PutawayDetailGoodsDataVO)) return false;
        final PutawayDetailGoodsDataVO other = (PutawayDetailGoodsDataVO) o;
        // The check runs on the other object as well, so that a subclass that overrides canEqual
        // to refuse plain instances stays unequal in both directions, and equals remains
        // symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$putawayId = this.getPutawayId();
        final Object other$putawayId = other.getPutawayId();
        // Every field uses this same test: two nulls count as equal, a null and a non-null are
        // unequal, and otherwise the field's own equals decides. The same test repeats for each
        // field below.
        if (this$putawayId == null ? other$putawayId != null : !this$putawayId.equals(other$putawayId))
            return false;
        final Object this$putawayDetailId = this.getPutawayDetailId();
        final Object other$putawayDetailId = other.getPutawayDetailId();
        if (this$putawayDetailId == null ? other$putawayDetailId != null : !this$putawayDetailId.equals(other$putawayDetailId))
            return false;
        final Object this$putawayDetailState = this.getPutawayDetailState();
        final Object other$putawayDetailState = other.getPutawayDetailState();
        if (this$putawayDetailState == null ? other$putawayDetailState != null : !this$putawayDetailState.equals(other$putawayDetailState))
            return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$inTime = this.getInTime();
        final Object other$inTime = other.getInTime();
        if (this$inTime == null ? other$inTime != null : !this$inTime.equals(other$inTime)) return false;
        final Object this$group = this.getGroup();
        final Object other$group = other.getGroup();
        if (this$group == null ? other$group != null : !this$group.equals(other$group)) return false;
        final Object this$ownerId = this.getOwnerId();
        final Object other$ownerId = other.getOwnerId();
        if (this$ownerId == null ? other$ownerId != null : !this$ownerId.equals(other$ownerId)) return false;
        final Object this$ownerName = this.getOwnerName();
        final Object other$ownerName = other.getOwnerName();
        if (this$ownerName == null ? other$ownerName != null : !this$ownerName.equals(other$ownerName)) return false;
        final Object this$projectId = this.getProjectId();
        final Object other$projectId = other.getProjectId();
        if (this$projectId == null ? other$projectId != null : !this$projectId.equals(other$projectId)) return false;
        final Object this$whcenterId = this.getWhcenterId();
        final Object other$whcenterId = other.getWhcenterId();
        if (this$whcenterId == null ? other$whcenterId != null : !this$whcenterId.equals(other$whcenterId))
            return false;
        final Object this$subInventory = this.getSubInventory();
        final Object other$subInventory = other.getSubInventory();
        if (this$subInventory == null ? other$subInventory != null : !this$subInventory.equals(other$subInventory))
            return false;
        return true;
    }

    /**
     * Subclasses that add their own state should override this to accept only their own type;
     * otherwise an instance of this class could equal them.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PutawayDetailGoodsDataVO;
    }

    /**
     * Uses the same eleven getters as equals, in the same order, so equal objects always produce
     * the same hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for a null
        // field. With the first two fields null, the result goes 1 to 1*59+43 = 102, then to
        // 102*59+43 = 6061. Overflow past the int range wraps silently, which is harmless here
        // because only consistency matters.
        int result = 1;
        final Object $putawayId = this.getPutawayId();
        result = result * PRIME + ($putawayId == null ? 43 : $putawayId.hashCode());
        final Object $putawayDetailId = this.getPutawayDetailId();
        result = result * PRIME + ($putawayDetailId == null ? 43 : $putawayDetailId.hashCode());
        final Object $putawayDetailState = this.getPutawayDetailState();
        result = result * PRIME + ($putawayDetailState == null ? 43 : $putawayDetailState.hashCode());
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $inTime = this.getInTime();
        result = result * PRIME + ($inTime == null ? 43 : $inTime.hashCode());
        final Object $group = this.getGroup();
        result = result * PRIME + ($group == null ? 43 : $group.hashCode());
        final Object $ownerId = this.getOwnerId();
        result = result * PRIME + ($ownerId == null ? 43 : $ownerId.hashCode());
        final Object $ownerName = this.getOwnerName();
        result = result * PRIME + ($ownerName == null ? 43 : $ownerName.hashCode());
        final Object $projectId = this.getProjectId();
        result = result * PRIME + ($projectId == null ? 43 : $projectId.hashCode());
        final Object $whcenterId = this.getWhcenterId();
        result = result * PRIME + ($whcenterId == null ? 43 : $whcenterId.hashCode());
        final Object $subInventory = this.getSubInventory();
        result = result * PRIME + ($subInventory == null ? 43 : $subInventory.hashCode());
        return result;
    }

    /**
     * Lists only the fields declared here, and never the inherited GoodsInfo values. String
     * concatenation prints any null field as the text null, so the method never throws on unset
     * fields.
     */
    @Override
    public String toString() {
        return "PutawayDetailGoodsDataVO(putawayId=" + this.getPutawayId() + ", putawayDetailId=" + this.getPutawayDetailId() + ", putawayDetailState=" + this.getPutawayDetailState() + ", orderNo=" + this.getOrderNo() + ", inTime=" + this.getInTime() + ", group=" + this.getGroup() + ", ownerId=" + this.getOwnerId() + ", ownerName=" + this.getOwnerName() + ", projectId=" + this.getProjectId() + ", whcenterId=" + this.getWhcenterId() + ", subInventory=" + this.getSubInventory() + ")";
    }
}
