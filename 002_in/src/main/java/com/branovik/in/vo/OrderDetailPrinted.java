/*
 * One printed inbound order detail, holding the detail id, its owner code and the barcode text
 * printed for it.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 已打印的入库单明细及其条码
 */
@Data
public class OrderDetailPrinted {

    @ApiModelProperty(value = "入库单明细id")
    private String id;

    @ApiModelProperty(value = "货主编码")
    private String ownerCode;

    @ApiModelProperty(value = "打印的条码")
    private String barcode;
}
