// Stand-in for the base framework's GoodsInfo (outside this module): the goods of one scan or
// putaway line.
package com.branovik.base.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GoodsInfo {

    @ApiModelProperty("货物id")
    private String goodsId;

    @ApiModelProperty("货物编码")
    private String goodsCode;

    @ApiModelProperty("货物名称")
    private String goodsName;

    @ApiModelProperty("货物状态")
    private String goodsState;

    @ApiModelProperty("单位")
    private String unit;

    @ApiModelProperty("供方批次号")
    private String ownerBatchNo;

    @ApiModelProperty("数量")
    private Long qty;

    @ApiModelProperty("箱号")
    private String boxNo;

    @ApiModelProperty("货主id")
    private String ownerId;

    @ApiModelProperty("货主名称")
    private String ownerName;
}
