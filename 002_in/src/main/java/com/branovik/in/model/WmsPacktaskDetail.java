/*
 * Maps one row of the WMS_PACKTASK_DETAIL table through MyBatis-Plus, and the same object also
 * serves as a JSON body. Fields with column annotations are persisted, while fields marked exist =
 * false travel only with the object. Lombok generates the accessors, and its setters return the
 * instance so calls can be chained. Equality compares only the fields declared here, not those of
 * the parent model. A derived batch number chooses between the owner and system batch fields.
 */
package com.branovik.in.model;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;
import java.util.List;

/**
 * (WMS_PACKTASK_DETAIL)实体类
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
@TableName("WMS_PACKTASK_DETAIL")
@SequenceNumber(fieldName = "taskNo",alias = "fbTaskNo")
public class WmsPacktaskDetail extends WmsAutoFillModel<WmsPacktaskDetail> {
    private static final long serialVersionUID = 1L;
	/**
	 * No id type is given, so key generation follows the global MyBatis-Plus id configuration.
	 */
	@ApiModelProperty("主键")
    @TableId("ID_")
    private String id;
	/**
	 * Filled on insert by a registered MyBatis-Plus meta-object handler. An update skips this
	 * column whenever the field is null, so a partial update leaves the stored number unchanged.
	 */
	@ApiModelProperty("翻包任务号")
	@TableField(value = "TASK_NO_",updateStrategy = FieldStrategy.NOT_NULL,fill = FieldFill.INSERT)
	@JsonProperty(value = "taskNo")
	private String taskNo;
	@ApiModelProperty("包装任务计划id")
    @TableField(value = "TASK_PLAN_ID_")
    private String taskPlanId;
	@ApiModelProperty("操作开始时间")
    @TableField(value = "START_TIME_")
    private LocalDateTime startTime;
	@ApiModelProperty("操作开始用户ID")
    @TableField(value = "START_USER_ID_")
    private String startUserId;
	@ApiModelProperty("操作开始用户名称")
    @TableField(value = "START_USER_NAME_")
    private String startUserName;
	@ApiModelProperty("操作完成时间")
    @TableField(value = "FINISHED_TIME_")
    private LocalDateTime finishedTime;
	@ApiModelProperty("操作完成用户ID")
    @TableField(value = "FINISHED_USER_ID_")
    private String finishedUserId;
	@ApiModelProperty("操作完成用户名称")
    @TableField(value = "FINISHED_USER_NAME_")
    private String finishedUserName;
	@ApiModelProperty("分配的类型，user-用户，role-角色")
    @TableField(value = "ASSIGN_TYPE_")
    private String assignType;
	@ApiModelProperty("分配数据的值，如用户名、角色编码等")
    @TableField(value = "ASSIGN_VALUE_")
    private String assignValue;
	@ApiModelProperty("成品数量/翻包数量")
    @TableField(value = "QTY_")
    private Long qty;
	@ApiModelProperty("标签数量")
    @TableField(value = "TAG_QTY_")
    private Long tagQty;
	@ApiModelProperty("验收数量")
    @TableField(value = "ACCEPTED_QTY_")
    private Long acceptedQty;
	@ApiModelProperty("任务状态：0-未开始，1-进行中，2-待清点，3-已完成")
    @TableField(value = "STATUS_")
    private Integer status;
	@ApiModelProperty("已包装数量")
    @TableField(value = "PACKED_QTY_")
    private Integer packedQty;
	@ApiModelProperty("容器号")
    @TableField(value = "CONTAINER_NO_")
    private String containerNo;
	@ApiModelProperty("成品ID")
    @TableField(value = "GOODS_ID_")
    private String goodsId;
	@ApiModelProperty("翻包台")
    @TableField(value = "PACKED_TABLE_")
    private String packedTable;
	@ApiModelProperty("是否打印指示书")
    @TableField(value = "PRINTED_PAPER_")
    private Integer printedPaper;
	@ApiModelProperty("指示书批次号")
    @TableField(value = "PRINTED_PAPER_NO_")
    private String printedPaperNo;
	@ApiModelProperty("翻包操作人")
    @TableField(value = "FLIPPED_USER_NAME_")
    private String flippedUserName;
	@ApiModelProperty("成品库存ID")
    @TableField(value = "STOCK_ID_")
    private String stockId;
	@ApiModelProperty("货主批次号")
    @TableField(value = "OWNER_BATCH_NO_")
    private String ownerBatchNo;
	@ApiModelProperty("系统批次号")
    @TableField(value = "SYSTEM_BATCH_NO_")
    private String systemBatchNo;

	/**
	 * Fields from here down are marked exist = false, so MyBatis-Plus leaves them out of generated
	 * inserts, updates and default selects. They only carry related data alongside the row.
	 */
	@TableField(exist = false)
	private String inOrderNo;
	@TableField(exist = false)
	private String goodsCode;
	@TableField(exist = false)
	private String goodsName;
	/**
	 * The field has no access modifier, yet Lombok still generates a getter and setter for it like
	 * the other fields.
	 */
	@TableField(exist = false)
	@ApiModelProperty("翻包物料明细")
	List<WmsPacktaskGoods> packtaskGoodsList;
	@TableField(exist = false)
	private String subInvCode;
	@TableField(exist = false)
	private String receiveLocationCode;
	@TableField(exist = false)
	private String kit;
	/**
	 * Hidden from the generated API docs and never persisted. It holds the quantity for one
	 * packing step, apart from the stored packedQty.
	 */
	@ApiModelProperty(value = "本次包装数量",hidden = true)
	@TableField(exist = false)
	private Long curPackedQty;


	/**
	 * Returns ownerBatchNo unless it is null, empty or only whitespace; in that case systemBatchNo
	 * is returned as is, even when it is null as well. For example, an owner batch of " " with
	 * system batch SB01 yields SB01. Jackson serializes this getter as a batchNo property, while
	 * MyBatis-Plus ignores it because no field backs it.
	 */
	public String getBatchNo() {
		return StrUtil.blankToDefault(getOwnerBatchNo(), getSystemBatchNo());
	}

}
