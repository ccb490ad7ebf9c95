/*
 * Barcode data tied to one inbound order detail; WmsInOrderDetailDao.queryBarcodeInfos returns
 * rows of this type.
 */
package com.branovik.in.dto;

import com.branovik.base.model.BarcodeInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 入库单明细的条码信息：请求中带明细id和打印数量，查询结果带明细的条码内容
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OrderBarcodeInfo extends BarcodeInfo {

    @ApiModelProperty("入库单明细id")
    private String id;

    @ApiModelProperty("数量")
    private Long quantity;
}
