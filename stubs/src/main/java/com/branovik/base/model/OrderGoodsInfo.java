// Stand-in for the base framework's OrderGoodsInfo (outside this module): the goods of a WMS task,
// with the order and stock attributes the open API hands to other services.
package com.branovik.base.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OrderGoodsInfo extends GoodsInfo {

    @ApiModelProperty("入库单号")
    private String orderNo;

    @ApiModelProperty("标准包装数量")
    private Integer snp;

    @ApiModelProperty("系统批次号")
    private String systemBatchNo;

    @ApiModelProperty("容器号")
    private String lpnNo;

    @ApiModelProperty("子库存")
    private String subInventory;

    @ApiModelProperty("货主编码")
    private String ownerCode;

    @ApiModelProperty("项目id")
    private String projectId;

    @ApiModelProperty("仓库id")
    private String whcenterId;

    @ApiModelProperty("供应商id")
    private String supplierId;

    @ApiModelProperty("供应商编码")
    private String supplierCode;

    @ApiModelProperty("供应商名称")
    private String supplierName;
}
