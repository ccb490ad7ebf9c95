/*
 * Lombok-generated mutable data holder for one packing task detail: who started and finished it,
 * how it is assigned, its quantities and status, the goods and location involved, and its
 * component and packaging-material lines.
 */
package com.branovik.in.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * With chain accessors, each generated setter returns this, so several fields can be set in one
 * chained expression.
 */
@Data
@Accessors(chain = true)
public class WmsPacktaskDetailVO {
    @ApiModelProperty(value = "主键")
    private String id;
    @ApiModelProperty(value = "包装任务计划id")
    private String taskPlanId;
    @ApiModelProperty(value = "操作开始时间")
    private LocalDateTime startTime;
    @ApiModelProperty(value = "操作开始用户ID")
    private String startUserId;
    @ApiModelProperty(value = "操作开始用户名称")
    private String startUserName;
    @ApiModelProperty(value = "操作完成时间")
    private LocalDateTime finishedTime;
    @ApiModelProperty(value = "操作完成用户ID")
    private String finishedUserId;
    @ApiModelProperty(value = "操作完成用户名称")
    private String finishedUserName;
    @ApiModelProperty(value = "分配的类型，user-用户，role-角色")
    private String assignType;
    /**
     * Read together with assignType, which decides whether this holds a user or a role value.
     */
    @ApiModelProperty(value = "分配数据的值，如用户名、角色编码等")
    private String assignValue;
    @ApiModelProperty(value = "成品数量")
    private Long qty;
    @ApiModelProperty(value = "标签数量")
    private Long tagQty;
    @ApiModelProperty(value = "验收数量")
    private Long acceptedQty;
    @ApiModelProperty(value = "任务状态：0-未开始，1-进行中，2-已完成")
    private Integer status;
    @ApiModelProperty(value = "已包装数量")
    private Integer packedQty;
    @ApiModelProperty(value = "入库单号")
    private String inOrderNo;
    @ApiModelProperty(value = "成品ID")
    private String goodsId;
    @ApiModelProperty(value = "成品编码")
    private String goodsCode;
    @ApiModelProperty(value = "成品名称")
    private String goodsName;
    @ApiModelProperty(value = "包装台")
    private String packedTable;
    @ApiModelProperty(value = "容器号")
    private String containerNo;
    @ApiModelProperty(value = "包装数量/此次翻包数量")
    private Integer packageQty;
    @ApiModelProperty(value = "子库存")
    private String subInvCode;
    @ApiModelProperty(value = "货主id")
    private String ownerId;
    private String ownerName;
    @ApiModelProperty(value = "项目id")
    private String projectId;
    private String projectName;
    @ApiModelProperty(value = "仓库id")
    private String whcenterId;
    private String whcenterName;

    /**
     * Only this timestamp is formatted with a fixed pattern on serialization; the other
     * LocalDateTime fields use the JSON mapper's default form.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;
    /**
     * A primitive boolean cannot be null, so an unset task reads as not finished; Lombok names its
     * getter isFinishPack.
     */
    @ApiModelProperty(value = "是否完成包装")
    private boolean finishPack = false;

    /**
     * Starts as an empty list rather than null, so callers can add lines directly; the generated
     * setter swaps in the caller's list reference.
     */
    @ApiModelProperty(value = "物料明细")
    private List<WmsPacktaskPlanBomVo> bomDetails = new ArrayList<>();

    @ApiModelProperty(value = "材料（包装）明细")
    private List<WmsPacktaskPlanMaterialVo> materialDetails = new ArrayList<>();

}
