/*
 * Carries one packing-task plan detail row: goods, batch, owner, warehouse and assignment data,
 * quantity counters and four nested detail lists. Lombok generates the accessors, and chained
 * setters return this so a row can be filled in one expression. The only hand-written method
 * derives the remaining packable quantity from the received, packing and packed counters. The two
 * LocalDateTime fields that carry a JsonFormat pattern are written as year-month-day
 * hour:minute:second text.
 */
package com.branovik.in.vo;

import cn.hutool.core.util.NumberUtil;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.model.WmsPacktaskDetail;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划单明细
 */
@Data
@Accessors(chain = true)
public class WmsPacktaskPlanDetailVO {

    @ApiModelProperty(value = "主键")
    private String id;
    @ApiModelProperty(value = "成品类型，字典：goodsKitType，0-非套件，1-常规套件，2-非常规套件")
    private String kit;
    @ApiModelProperty(value = "翻包任务号")
    private String taskNo;
    @ApiModelProperty(value = "子库存")
    private String subInvCode;
    @ApiModelProperty(value = "入库单号")
    private String inOrderNo;
    @ApiModelProperty(value = "入库单ID")
    private String inOrderId;
    @ApiModelProperty(value = "翻包台")
    private String packedTable;
    @ApiModelProperty(value = "成品ID")
    private String goodsId;
    @ApiModelProperty(value = "成品编码（3位图号）")
    private String goodsCode;
    @ApiModelProperty(value = "成品名称")
    private String goodsName;
    @ApiModelProperty(value = "组件编码")
    private String componentGoodsId;
    @ApiModelProperty(value = "组件编码")
    private String componentGoodsCode;
    @ApiModelProperty(value = "组件编码")
    private String componentGoodsName;
    @ApiModelProperty(value = "单位")
    private String measure;
    /**
     * Minuend in getSubplusPackQty, so the remaining packable quantity is measured against
     * received goods, not against planQty or packageQty.
     */
    @ApiModelProperty(value = "已收货数量")
    private Long receiveQty;
    @ApiModelProperty(value = "包装数量/翻包数量")
    private Long packageQty;
    /**
     * Subtracted from receiveQty in getSubplusPackQty together with packingQty, so units already
     * packed are not counted as available again.
     */
    @ApiModelProperty(value = "已包装数量/已翻包数量")
    private Long packedQty;
    @ApiModelProperty(value = "标签数")
    private Long tagQty;
    @ApiModelProperty(value = "包装开始时间")
    private LocalDateTime startTime;
    @ApiModelProperty(value = "完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime completeTime;
    @ApiModelProperty(value = "状态")
    private Integer status;
    @ApiModelProperty(value = "是否打印指示书")
    private Integer printedPaper;
    @ApiModelProperty(value = "指示书批次号")
    private String printedPaperNo;
    @ApiModelProperty(value = "翻包操作人")
    private String flippedUserName;
    @ApiModelProperty(value = "收货计划ID")
    private String receiptPlanId;
    @ApiModelProperty(value = "入库单明细行ID")
    private String inOrderDetailId;
    @ApiModelProperty(value = "系统批次号")
    private String systemBatchNo;
    @ApiModelProperty(value = "货主批次号")
    private String ownerBatchNo;
    /**
     * Units currently being packed; declared Integer while the other counters are Long, and
     * NumberUtil.sub accepts both as Number.
     */
    @ApiModelProperty(value = "翻包中数量")
    private Integer packingQty;
    /**
     * Lombok does not generate a getter when one is already declared, so the value stored here
     * through the setter is never returned by getSubplusPackQty, which always recomputes it.
     */
    @ApiModelProperty(value = "剩余可装箱数量")
    private Integer subplusPackQty;

    /**
     * 货主id
     */
    @ApiModelProperty(value = "货主id")
    private String ownerId;
    /**
     * 货主名称
     */
    private String ownerName;
    /**
     * 项目id
     */
    @ApiModelProperty(value = "项目id")
    private String projectId;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 仓库id
     */
    @ApiModelProperty(value = "仓库id")
    private String whcenterId;
    /**
     * 仓库名称
     */
    private String whcenterName;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;
    @ApiModelProperty(value = "创建人")
    private String creatorName;

    @ApiModelProperty(value = "验收数量")
    private Long acceptedQty;

    @ApiModelProperty(value = "采购数量")
    private Long planQty;

    @ApiModelProperty(value = "计划收货数量")
    private Long planReceiveQty;

    @ApiModelProperty(value = "收货库位")
    private String receiveLocationCode;

    @ApiModelProperty(value = "物料状态，字典：goods_status，00-良品，99-不良品")
    private String goodsState;

    @ApiModelProperty(value = "急件，Y/N")
    private String urgent;

    @ApiModelProperty(value = "品质检查，Y/N")
    private String qualityInspection;

    @ApiModelProperty(value = "是否翻包，0-否，1-是")
    private Integer isPack;

    @ApiModelProperty(value = "分配的类型，user-用户，role-角色")
    private String assignType;

    @ApiModelProperty(value = "分配数据的值，如用户名、角色编码等")
    private String assignValue;

    /**
     * Initialised to an empty list, as are the three lists below, so a new object exposes empty
     * lists rather than null until a setter replaces them.
     */
    @ApiModelProperty(value = "物料明细")
    private List<WmsPacktaskPlanBomVo> bomDetails = new ArrayList<>();

    @ApiModelProperty(value = "材料明细")
    private List<WmsPacktaskPlanMaterialVo> materialDetails = new ArrayList<>();

    @ApiModelProperty(value = "翻包任务明细")
    private List<WmsPacktaskDetail> packtaskDetails = new ArrayList<>();

    @ApiModelProperty(value = "上架明细")
    private List<WmsInPutawayDetail> inPutawayDetails = new ArrayList<>();

    /**
     * 剩余可装箱数量
     */
    public Integer getSubplusPackQty() {
        // NumberUtil.sub subtracts each later argument from the first as a BigDecimal and intValue
        // narrows the result to int; for example receiveQty 100, packingQty 20 and packedQty 30
        // give 100 - 20 - 30 = 50, and if more is packed than received the result is negative
        // rather than zero.
        return NumberUtil.sub(getReceiveQty(),getPackingQty(),getPackedQty()).intValue();
    }
}
