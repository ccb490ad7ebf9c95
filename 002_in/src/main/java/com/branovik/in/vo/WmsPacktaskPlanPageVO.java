/*
 * Holds one row of a paged packing-plan listing: task, goods, quantity, time and status fields
 * plus a list of component rows. Passing that list to setBomDetail derives three set counts
 * (planned, waiting, already planned): for each count, every usable component's quantity is
 * divided by its per-set quantity and the smallest result is kept. The three counts also have
 * their own setters, and whichever of the two writes them last wins. Every setter except
 * setBomDetail returns the object, so calls can be chained. equals, hashCode and toString read
 * every field, derived counts and component list included, through the getters.
 */
package com.branovik.in.vo;

import cn.hutool.core.collection.CollUtil;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 包装计划分页展示对象
 *
 */
public class WmsPacktaskPlanPageVO   {

    @ApiModelProperty(value = "主键")
    private String id;

    @ApiModelProperty(value = "翻包任务号(包装任务号)")
    private String taskNo;

    @ApiModelProperty(value = "子库存")
    private String subInvCode;

    @ApiModelProperty(value = "入库单号")
    private String inOrderNo;

    @ApiModelProperty(value = "翻包台")
    private String packedTable;

    @ApiModelProperty(value = "成品ID")
    private String goodsId;

    @ApiModelProperty(value = "成品编码")
    private String goodsCode;

    @ApiModelProperty(value = "成品名称")
    private String goodsName;

    @ApiModelProperty(value = "组件编码（4位图号）")
    private String componentGoodsCode;

    @ApiModelProperty(value = "已收货数量")
    private Integer receiveQty;

    @ApiModelProperty(value = "包装数量")
    private Integer packageQty;

    @ApiModelProperty(value = "已包装数量")
    private Integer packedQty;

    @ApiModelProperty(value = "标签数")
    private Integer tagQty;

    @ApiModelProperty(value = "包装开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty(value = "完成时间")
    private LocalDateTime completeTime;

    @ApiModelProperty(value = "状态，1-新建，2-已生成任务，3-进行中，4-已完成，5-取消，6-挂起")
    private Integer status;

    @ApiModelProperty(value = "是否打印指示书，0-未打印，1-已打印")
    private Integer printedPaper;

    @ApiModelProperty(value = "指示书批次号")
    private String printedPaperNo;

    @ApiModelProperty(value = "翻包操作人")
    private String flippedUserName;

    @ApiModelProperty(value = "收货库位")
    private String receiveLocationCode;

    @ApiModelProperty(value = "收货计划ID")
    private String receiptPlanId;

    @ApiModelProperty(value = "计划成套数量（状态为1、2的数据汇总）")
    private Long planCountQty;

    @ApiModelProperty(value = "待计划数量（状态为1的数据）")
    private Long waitCountQty;

    @ApiModelProperty(value = "已计划待包装数量（状态为2的数据）")
    private Long createdCountQty;

    @ApiModelProperty("验收数量")
    private Long acceptedQty;

    /**
     * Component rows that drive the derived set counts; assigning them through setBomDetail is
     * what fills planCountQty, waitCountQty and createdCountQty.
     */
    @ApiModelProperty("组件明细")
    private List<WmsPacktaskPlanBomVo> bomDetail;
    /**
     * 设置组件明细，并按各组件的最小可成套数计算成套数量
     */
    public void setBomDetail(List<WmsPacktaskPlanBomVo> bomDetail) {
        // The list is stored before any checks, so a null or empty list is still kept as the
        // current detail even though the counts below are then left untouched.
        this.bomDetail = bomDetail;
        // CollUtil.isNotEmpty is false for both null and an empty list; in either case the three
        // count fields keep whatever they held before, which may be null or an earlier result.
        if (CollUtil.isNotEmpty(bomDetail)){
            long planCountQty=0L;
            long waitCountQty=0L;
            long createdCountQty=0L;
            // The running minimums start at zero, so without this flag the first comparison could
            // never raise them above zero; the flag makes the first counted component seed all
            // three minimums.
            boolean first = true;
            for (WmsPacktaskPlanBomVo bom : bomDetail){
                // A component with no planned receive quantity or no per-set quantity cannot yield
                // a set count, so it is skipped and has no effect on any minimum; only these two
                // values are null-checked before dividing.
                if (bom.getPlanReceiveQty() == null || bom.getQty() == null ) {
                    continue;
                }
                // Integer division truncates, so partial sets are dropped: 7 received at 2 per set
                // gives 3 sets. A per-set quantity of zero would make this division throw an
                // ArithmeticException rather than skip the component.
                long planSets = bom.getPlanReceiveQty() / bom.getQty();
                // Keeps the smallest set count across components, since a full set needs every
                // component. Example: component A with qty 2 and planReceiveQty 10 gives 5;
                // component B with qty 3 and planReceiveQty 12 gives 4; planCountQty ends as 4.
                if(first || planSets < planCountQty){
                    planCountQty = planSets;
                }
                // Same minimum rule on the not-yet-planned quantity. With A notAlreadyQty 6 and
                // qty 2 giving 3, and B notAlreadyQty 9 and qty 3 giving 3, waitCountQty ends as
                // 3. Each of the three minimums is tracked separately, so they may come from
                // different components.
                long waitSets = bom.getNotAlreadyQty() / bom.getQty();
                if(first || waitSets < waitCountQty){
                    waitCountQty = waitSets;
                }
                // Same minimum rule on the already-planned quantity. With A alreadyQty 4 and qty 2
                // giving 2, and B alreadyQty 3 and qty 3 giving 1, createdCountQty ends as 1.
                long createdSets = bom.getAlreadyQty() / bom.getQty();
                if(first || createdSets < createdCountQty){
                    createdCountQty = createdSets;
                }
                // Cleared only after a component has actually been counted, so skipped entries
                // never seed the minimums.
                first = false;
            }
            // If every component was skipped, the loop never seeded anything and all three counts
            // are written as 0 rather than null.
            this.planCountQty = planCountQty;
            this.waitCountQty = waitCountQty;
            this.createdCountQty = createdCountQty;
        }
    }



    /**
     * Plain getters return fields as stored; equals, hashCode and toString read through these
     * getters, so a subclass overriding one changes those results too.
     */
    public String getId() {
        return id;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public String getSubInvCode() {
        return subInvCode;
    }

    public String getInOrderNo() {
        return inOrderNo;
    }

    public String getPackedTable() {
        return packedTable;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getComponentGoodsCode() {
        return componentGoodsCode;
    }

    public Integer getReceiveQty() {
        return receiveQty;
    }

    public Integer getPackageQty() {
        return packageQty;
    }

    public Integer getPackedQty() {
        return packedQty;
    }

    public Integer getTagQty() {
        return tagQty;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public LocalDateTime getCompleteTime() {
        return completeTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getPrintedPaper() {
        return printedPaper;
    }

    public String getPrintedPaperNo() {
        return printedPaperNo;
    }

    public String getFlippedUserName() {
        return flippedUserName;
    }

    public String getReceiveLocationCode() {
        return receiveLocationCode;
    }

    public String getReceiptPlanId() {
        return receiptPlanId;
    }

    /**
     * Holds either the value derived in setBomDetail or the value last passed to setPlanCountQty,
     * whichever came later; it is null until one of them runs.
     */
    public Long getPlanCountQty() {
        return planCountQty;
    }

    public Long getWaitCountQty() {
        return waitCountQty;
    }

    public Long getCreatedCountQty() {
        return createdCountQty;
    }

    public Long getAcceptedQty() {
        return acceptedQty;
    }

    /**
     * Returns the same list reference that setBomDetail stored, so changing that list afterwards
     * does not recompute the three derived counts.
     */
    public List<WmsPacktaskPlanBomVo> getBomDetail() {
        return bomDetail;
    }

    /**
     * Fluent setters assign the argument and return this so a row can be built in one chained
     * expression; none of them validates its value.
     */
    public WmsPacktaskPlanPageVO setId(String id) {
        this.id = id;
        return this;
    }

    public WmsPacktaskPlanPageVO setTaskNo(String taskNo) {
        this.taskNo = taskNo;
        return this;
    }

    public WmsPacktaskPlanPageVO setSubInvCode(String subInvCode) {
        this.subInvCode = subInvCode;
        return this;
    }

    public WmsPacktaskPlanPageVO setInOrderNo(String inOrderNo) {
        this.inOrderNo = inOrderNo;
        return this;
    }

    public WmsPacktaskPlanPageVO setPackedTable(String packedTable) {
        this.packedTable = packedTable;
        return this;
    }

    public WmsPacktaskPlanPageVO setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public WmsPacktaskPlanPageVO setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
        return this;
    }

    public WmsPacktaskPlanPageVO setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public WmsPacktaskPlanPageVO setComponentGoodsCode(String componentGoodsCode) {
        this.componentGoodsCode = componentGoodsCode;
        return this;
    }

    public WmsPacktaskPlanPageVO setReceiveQty(Integer receiveQty) {
        this.receiveQty = receiveQty;
        return this;
    }

    public WmsPacktaskPlanPageVO setPackageQty(Integer packageQty) {
        this.packageQty = packageQty;
        return this;
    }

    public WmsPacktaskPlanPageVO setPackedQty(Integer packedQty) {
        this.packedQty = packedQty;
        return this;
    }

    public WmsPacktaskPlanPageVO setTagQty(Integer tagQty) {
        this.tagQty = tagQty;
        return this;
    }

    public WmsPacktaskPlanPageVO setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
        return this;
    }

    public WmsPacktaskPlanPageVO setCompleteTime(LocalDateTime completeTime) {
        this.completeTime = completeTime;
        return this;
    }

    public WmsPacktaskPlanPageVO setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public WmsPacktaskPlanPageVO setPrintedPaper(Integer printedPaper) {
        this.printedPaper = printedPaper;
        return this;
    }

    public WmsPacktaskPlanPageVO setPrintedPaperNo(String printedPaperNo) {
        this.printedPaperNo = printedPaperNo;
        return this;
    }

    public WmsPacktaskPlanPageVO setFlippedUserName(String flippedUserName) {
        this.flippedUserName = flippedUserName;
        return this;
    }

    public WmsPacktaskPlanPageVO setReceiveLocationCode(String receiveLocationCode) {
        this.receiveLocationCode = receiveLocationCode;
        return this;
    }

    public WmsPacktaskPlanPageVO setReceiptPlanId(String receiptPlanId) {
        this.receiptPlanId = receiptPlanId;
        return this;
    }

    /**
     * Overwrites the derived planned set count directly; a later setBomDetail call with a
     * non-empty list replaces it again, while one with a null or empty list leaves this value in
     * place.
     */
    public WmsPacktaskPlanPageVO setPlanCountQty(Long planCountQty) {
        this.planCountQty = planCountQty;
        return this;
    }

    /**
     * Same override rule as setPlanCountQty, for the waiting count.
     */
    public WmsPacktaskPlanPageVO setWaitCountQty(Long waitCountQty) {
        this.waitCountQty = waitCountQty;
        return this;
    }

    /**
     * Same override rule as setPlanCountQty, for the already-planned count.
     */
    public WmsPacktaskPlanPageVO setCreatedCountQty(Long createdCountQty) {
        this.createdCountQty = createdCountQty;
        return this;
    }

    /**
     * Accepted quantity is set only here and plays no part in the derived set counts.
     */
    public WmsPacktaskPlanPageVO setAcceptedQty(Long acceptedQty) {
        this.acceptedQty = acceptedQty;
        return this;
    }


    /**
     * Compares field by field in declaration order and returns false at the first mismatch; a
     * reference match returns true at once without reading any field.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WmsPacktaskPlanPageVO)) return false;
        final WmsPacktaskPlanPageVO other = (WmsPacktaskPlanPageVO) o;
        // Asking the other object whether it accepts this one keeps equality symmetric when a
        // subclass overrides canEqual to reject plain instances.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Each field check treats two nulls as equal and a null against a non-null as unequal, so
        // null fields never cause an exception here.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$taskNo = this.getTaskNo();
        final Object other$taskNo = other.getTaskNo();
        if (this$taskNo == null ? other$taskNo != null : !this$taskNo.equals(other$taskNo)) return false;
        final Object this$subInvCode = this.getSubInvCode();
        final Object other$subInvCode = other.getSubInvCode();
        if (this$subInvCode == null ? other$subInvCode != null : !this$subInvCode.equals(other$subInvCode))
            return false;
        final Object this$inOrderNo = this.getInOrderNo();
        final Object other$inOrderNo = other.getInOrderNo();
        if (this$inOrderNo == null ? other$inOrderNo != null : !this$inOrderNo.equals(other$inOrderNo)) return false;
        final Object this$packedTable = this.getPackedTable();
        final Object other$packedTable = other.getPackedTable();
        if (this$packedTable == null ? other$packedTable != null : !this$packedTable.equals(other$packedTable))
            return false;
        final Object this$goodsId = this.getGoodsId();
        final Object other$goodsId = other.getGoodsId();
        if (this$goodsId == null ? other$goodsId != null : !this$goodsId.equals(other$goodsId)) return false;
        final Object this$goodsCode = this.getGoodsCode();
        final Object other$goodsCode = other.getGoodsCode();
        if (this$goodsCode == null ? other$goodsCode != null : !this$goodsCode.equals(other$goodsCode)) return false;
        final Object this$goodsName = this.getGoodsName();
        final Object other$goodsName = other.getGoodsName();
        if (this$goodsName == null ? other$goodsName != null : !this$goodsName.equals(other$goodsName)) return false;
        final Object this$componentGoodsCode = this.getComponentGoodsCode();
        final Object other$componentGoodsCode = other.getComponentGoodsCode();
        if (this$componentGoodsCode == null ? other$componentGoodsCode != null : !this$componentGoodsCode.equals(other$componentGoodsCode))
            return false;
        final Object this$receiveQty = this.getReceiveQty();
        final Object other$receiveQty = other.getReceiveQty();
        if (this$receiveQty == null ? other$receiveQty != null : !this$receiveQty.equals(other$receiveQty))
            return false;
        final Object this$packageQty = this.getPackageQty();
        final Object other$packageQty = other.getPackageQty();
        if (this$packageQty == null ? other$packageQty != null : !this$packageQty.equals(other$packageQty))
            return false;
        final Object this$packedQty = this.getPackedQty();
        final Object other$packedQty = other.getPackedQty();
        if (this$packedQty == null ? other$packedQty != null : !this$packedQty.equals(other$packedQty)) return false;
        final Object this$tagQty = this.getTagQty();
        final Object other$tagQty = other.getTagQty();
        if (this$tagQty == null ? other$tagQty != null : !this$tagQty.equals(other$tagQty)) return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
        final Object this$completeTime = this.getCompleteTime();
        final Object other$completeTime = other.getCompleteTime();
        if (this$completeTime == null ? other$completeTime != null : !this$completeTime.equals(other$completeTime))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$printedPaper = this.getPrintedPaper();
        final Object other$printedPaper = other.getPrintedPaper();
        if (this$printedPaper == null ? other$printedPaper != null : !this$printedPaper.equals(other$printedPaper))
            return false;
        final Object this$printedPaperNo = this.getPrintedPaperNo();
        final Object other$printedPaperNo = other.getPrintedPaperNo();
        if (this$printedPaperNo == null ? other$printedPaperNo != null : !this$printedPaperNo.equals(other$printedPaperNo))
            return false;
        final Object this$flippedUserName = this.getFlippedUserName();
        final Object other$flippedUserName = other.getFlippedUserName();
        if (this$flippedUserName == null ? other$flippedUserName != null : !this$flippedUserName.equals(other$flippedUserName))
            return false;
        final Object this$receiveLocationCode = this.getReceiveLocationCode();
        final Object other$receiveLocationCode = other.getReceiveLocationCode();
        if (this$receiveLocationCode == null ? other$receiveLocationCode != null : !this$receiveLocationCode.equals(other$receiveLocationCode))
            return false;
        final Object this$receiptPlanId = this.getReceiptPlanId();
        final Object other$receiptPlanId = other.getReceiptPlanId();
        if (this$receiptPlanId == null ? other$receiptPlanId != null : !this$receiptPlanId.equals(other$receiptPlanId))
            return false;
        final Object this$planCountQty = this.getPlanCountQty();
        final Object other$planCountQty = other.getPlanCountQty();
        // Derived counts are compared as stored, so two rows with equal component lists can still
        // differ if one had a count overridden through its setter.
        if (this$planCountQty == null ? other$planCountQty != null : !this$planCountQty.equals(other$planCountQty))
            return false;
        final Object this$waitCountQty = this.getWaitCountQty();
        final Object other$waitCountQty = other.getWaitCountQty();
        if (this$waitCountQty == null ? other$waitCountQty != null : !this$waitCountQty.equals(other$waitCountQty))
            return false;
        final Object this$createdCountQty = this.getCreatedCountQty();
        final Object other$createdCountQty = other.getCreatedCountQty();
        if (this$createdCountQty == null ? other$createdCountQty != null : !this$createdCountQty.equals(other$createdCountQty))
            return false;
        final Object this$acceptedQty = this.getAcceptedQty();
        final Object other$acceptedQty = other.getAcceptedQty();
        if (this$acceptedQty == null ? other$acceptedQty != null : !this$acceptedQty.equals(other$acceptedQty))
            return false;
        final Object this$bomDetail = this.getBomDetail();
        final Object other$bomDetail = other.getBomDetail();
        // The component lists are compared with List.equals, which requires the same size and
        // pairwise equal elements in the same order.
        if (this$bomDetail == null ? other$bomDetail != null : !this$bomDetail.equals(other$bomDetail)) return false;
        return true;
    }

    /**
     * Returns true for this class and any subclass; a subclass adding its own fields would
     * override this so it no longer matches plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WmsPacktaskPlanPageVO;
    }

    /**
     * Folds every field that equals compares into one int, keeping equal objects on equal hashes.
     * Each step multiplies by 59 and adds the field hash, or 43 for null; with a null id the first
     * step gives 1 * 59 + 43 = 102. Overflow simply wraps.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $taskNo = this.getTaskNo();
        result = result * PRIME + ($taskNo == null ? 43 : $taskNo.hashCode());
        final Object $subInvCode = this.getSubInvCode();
        result = result * PRIME + ($subInvCode == null ? 43 : $subInvCode.hashCode());
        final Object $inOrderNo = this.getInOrderNo();
        result = result * PRIME + ($inOrderNo == null ? 43 : $inOrderNo.hashCode());
        final Object $packedTable = this.getPackedTable();
        result = result * PRIME + ($packedTable == null ? 43 : $packedTable.hashCode());
        final Object $goodsId = this.getGoodsId();
        result = result * PRIME + ($goodsId == null ? 43 : $goodsId.hashCode());
        final Object $goodsCode = this.getGoodsCode();
        result = result * PRIME + ($goodsCode == null ? 43 : $goodsCode.hashCode());
        final Object $goodsName = this.getGoodsName();
        result = result * PRIME + ($goodsName == null ? 43 : $goodsName.hashCode());
        final Object $componentGoodsCode = this.getComponentGoodsCode();
        result = result * PRIME + ($componentGoodsCode == null ? 43 : $componentGoodsCode.hashCode());
        final Object $receiveQty = this.getReceiveQty();
        result = result * PRIME + ($receiveQty == null ? 43 : $receiveQty.hashCode());
        final Object $packageQty = this.getPackageQty();
        result = result * PRIME + ($packageQty == null ? 43 : $packageQty.hashCode());
        final Object $packedQty = this.getPackedQty();
        result = result * PRIME + ($packedQty == null ? 43 : $packedQty.hashCode());
        final Object $tagQty = this.getTagQty();
        result = result * PRIME + ($tagQty == null ? 43 : $tagQty.hashCode());
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $completeTime = this.getCompleteTime();
        result = result * PRIME + ($completeTime == null ? 43 : $completeTime.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $printedPaper = this.getPrintedPaper();
        result = result * PRIME + ($printedPaper == null ? 43 : $printedPaper.hashCode());
        final Object $printedPaperNo = this.getPrintedPaperNo();
        result = result * PRIME + ($printedPaperNo == null ? 43 : $printedPaperNo.hashCode());
        final Object $flippedUserName = this.getFlippedUserName();
        result = result * PRIME + ($flippedUserName == null ? 43 : $flippedUserName.hashCode());
        final Object $receiveLocationCode = this.getReceiveLocationCode();
        result = result * PRIME + ($receiveLocationCode == null ? 43 : $receiveLocationCode.hashCode());
        final Object $receiptPlanId = this.getReceiptPlanId();
        result = result * PRIME + ($receiptPlanId == null ? 43 : $receiptPlanId.hashCode());
        final Object $planCountQty = this.getPlanCountQty();
        result = result * PRIME + ($planCountQty == null ? 43 : $planCountQty.hashCode());
        final Object $waitCountQty = this.getWaitCountQty();
        result = result * PRIME + ($waitCountQty == null ? 43 : $waitCountQty.hashCode());
        final Object $createdCountQty = this.getCreatedCountQty();
        result = result * PRIME + ($createdCountQty == null ? 43 : $createdCountQty.hashCode());
        final Object $acceptedQty = this.getAcceptedQty();
        result = result * PRIME + ($acceptedQty == null ? 43 : $acceptedQty.hashCode());
        // The component list's hash depends on its current elements, so changing the list or any
        // field after putting the object in a hash-based collection can make it unfindable there.
        final Object $bomDetail = this.getBomDetail();
        result = result * PRIME + ($bomDetail == null ? 43 : $bomDetail.hashCode());
        return result;
    }

    /**
     * Builds a single-line description of every field in declaration order, including the full
     * component list through its own toString; null fields print as "null".
     */
    public String toString() {
        return "WmsPacktaskPlanPageVO(id=" + this.getId() + ", taskNo=" + this.getTaskNo() + ", subInvCode=" + this.getSubInvCode() + ", inOrderNo=" + this.getInOrderNo() + ", packedTable=" + this.getPackedTable() + ", goodsId=" + this.getGoodsId() + ", goodsCode=" + this.getGoodsCode() + ", goodsName=" + this.getGoodsName() + ", componentGoodsCode=" + this.getComponentGoodsCode() + ", receiveQty=" + this.getReceiveQty() + ", packageQty=" + this.getPackageQty() + ", packedQty=" + this.getPackedQty() + ", tagQty=" + this.getTagQty() + ", startTime=" + this.getStartTime() + ", completeTime=" + this.getCompleteTime() + ", status=" + this.getStatus() + ", printedPaper=" + this.getPrintedPaper() + ", printedPaperNo=" + this.getPrintedPaperNo() + ", flippedUserName=" + this.getFlippedUserName() + ", receiveLocationCode=" + this.getReceiveLocationCode() + ", receiptPlanId=" + this.getReceiptPlanId() + ", planCountQty=" + this.getPlanCountQty() + ", waitCountQty=" + this.getWaitCountQty() + ", createdCountQty=" + this.getCreatedCountQty() + ", acceptedQty=" + this.getAcceptedQty() + ", bomDetail=" + this.getBomDetail() + ")";
    }
}
