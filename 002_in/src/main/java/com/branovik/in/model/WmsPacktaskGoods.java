/*
 * A MyBatis-Plus entity mapped to the WMS_PACKTASK_GOODS table, where each row ties one goods item
 * to a packing task plan and one of its detail lines. It carries the planned quantity, the
 * quantity already used in repacking, and owner and system batch numbers. Lombok generates the
 * accessors, its setters return the object so calls can be chained, and equals and hashCode
 * compare only the fields declared here.
 */
package com.branovik.in.model;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.WmsAutoFillModel;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 说明： 包装子任务货物表实体类
 */
@TableName("WMS_PACKTASK_GOODS")
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class WmsPacktaskGoods extends WmsAutoFillModel<WmsPacktaskGoods>{

    /**
     * 序列
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 主键
     */
    @TableId(value="ID_")
    @ApiModelProperty(value="主键")
    private String id;

    /**
     * 包装任务计划id
     */
    @TableField(value = "TASK_PLAN_ID_")
    @ApiModelProperty(value="包装任务计划id")
    private String taskPlanId;

    /**
     * 包装计划明细行ID
     */
    @TableField(value = "TASK_DETAIL_ID_")
    @ApiModelProperty(value="包装计划明细行ID")
    private String taskDetailId;

    /**
     * 货物ID
     */
    @TableField(value = "GOODS_ID_")
    @ApiModelProperty(value="货物ID")
    private String goodsId;

    /**
     * 货物编码
     */
    @TableField(value = "GOODS_CODE_")
    @ApiModelProperty(value="货物编码")
    private String goodsCode;

    /**
     * 货物名称
     */
    @TableField(value = "GOODS_NAME_")
    @ApiModelProperty(value="货物名称")
    private String goodsName;

    /**
     * 数量
     */
    @TableField(value = "QTY_")
    @ApiModelProperty(value="数量")
    private Long qty;

    /**
     * 单位
     */
    @TableField(value = "UNIT_")
    @ApiModelProperty(value="单位")
    private String unit;

    /**
     * 已翻包使用的数量
     */
    @TableField(value = "PACKED_QTY_")
    @ApiModelProperty(value="已翻包使用的数量")
    private Long packedQty;

    /**
     * 货主批次号
     */
    @TableField(value = "OWNER_BATCH_NO_")
    @ApiModelProperty(value="货主批次号")
    private String ownerBatchNo;

    /**
     * 系统批次号
     */
    @TableField(value = "SYSTEM_BATCH_NO_")
    @ApiModelProperty(value="系统批次号")
    private String systemBatchNo;

    /**
     * Because exist is false, MyBatis-Plus leaves this field out of the SQL it generates, so its
     * value lives only on the object and is never read from or saved to the table.
     */
    @TableField(exist = false)
    @ApiModelProperty("组件到货数量")
    private Long receiveQty;

    /**
     * Returns the owner batch number unless it is null, empty or only whitespace, and otherwise
     * returns the system batch number, which may itself be null. For example, an owner value of "
     * " with a system value of "S1" gives "S1".
     */
    public String getBatchNo() {
        return StrUtil.blankToDefault(this.getOwnerBatchNo(), this.getSystemBatchNo());
    }
}
