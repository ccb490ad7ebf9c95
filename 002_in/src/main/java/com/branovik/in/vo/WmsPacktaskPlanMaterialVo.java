/*
 * One packaging material line for a finished good within a sub-inventory, as returned by
 * WmsPacktaskPlanDao.queryGoodsPackageByParentGoodsId.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * 翻包计划材料（包装）明细：成品在子库存下所用的包装材料
 * </p>
 */
@ToString
@Accessors(chain = true)
@Getter
@Setter
public class WmsPacktaskPlanMaterialVo {

    @ApiModelProperty(value = "主键")
    private String id;

    @ApiModelProperty(value = "成品id")
    private String parentGoodsId;

    @ApiModelProperty(value = "子库存编码")
    private String subInvCode;

    @ApiModelProperty(value = "材料id")
    private String goodsId;

    @ApiModelProperty(value = "材料编码")
    private String goodsCode;

    @ApiModelProperty(value = "材料名称")
    private String goodsName;

    @ApiModelProperty(value = "单位")
    private String measure;

    /**
     * Counted per finished unit, so 50 finished goods at qty 2 need 100 of this material.
     */
    @ApiModelProperty(value = "一个成品需要的材料数量")
    private Long qty;
}
