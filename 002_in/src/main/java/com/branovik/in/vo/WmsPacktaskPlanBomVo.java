package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * 翻包计划组件明细
 * </p>
 *
 */
@ToString
@Accessors(chain = true)
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
public class WmsPacktaskPlanBomVo {

    /**
     * ID
     */
    @ApiModelProperty(value = "主键")
    private String id;

    /**
     * 成品编码
     */
    @ApiModelProperty(value = "成品编码")
    private String parentGoodsCode;

    /**
     * 成品名称
     */
    @ApiModelProperty(value = "成品名称")
    private String parentGoodsName;

    /**
     * 组件ID
     */
    @ApiModelProperty(value = "组件Id")
    private String goodsId;

    /**
     * 组件编码
     */
    @ApiModelProperty(value = "组件编码")
    private String goodsCode;

    /**
     * 组件名称
     */
    @ApiModelProperty(value = "组件名称")
    private String goodsName;

    /**
     * 单位
     */
    @ApiModelProperty(value = "单位")
    private String measure;

    /**
     * 组件数量
     */
    @ApiModelProperty(value = "一个成品需要的组件数量")
    private Long eachQty;

    /**
     * 组件数量
     */
    @ApiModelProperty(value = "成品需要的组件数量/翻包所需要数量 = 一个成品需要的组件数量 * 翻包数量")
    private Long qty;

    /**
     * 计划收货量
     */
    @ApiModelProperty(value = "计划收货数量")
    private Long planReceiveQty;

    /**
     * 已收货量
     */
    @ApiModelProperty(value = "组件到货总数量")
    private Long receiveQty;

    /**
     * 未包装数量
     */
    @ApiModelProperty(value = "未包装的组件数量")
    private Long notAlreadyQty;

    /**
     * 已包装数量
     */
    @ApiModelProperty(value = "已包装的组件数量")
    private Long alreadyQty;

    /**
     * 是否手工添加物料
     */
    @ApiModelProperty(value = "是否手工添加的物料")
    private Boolean isAdd = Boolean.FALSE;

    /**
     * 收货计划ID
     */
    @ApiModelProperty(value = "收货计划ID")
    private String receiptPlanId;

    /**
     * 翻包计划ID
     */
    @ApiModelProperty(value = "收货明细行ID")
    private String packtaskPlanId;

}
