/*
 * Carries one putaway submission: task and detail IDs, target location, box number and a barcode,
 * added to the goods fields inherited from GoodsInfo, with Lombok @Data generating the accessors.
 */
package com.branovik.in.vo;

import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.GoodsInfo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class PutawayDataVO extends GoodsInfo {

    @ApiModelProperty("上架任务Id")
    private String putawayId;

    @ApiModelProperty("上架任务明细ID")
    private String putawayDetailId;

    @ApiModelProperty("库位编号")
    private String locationCode;

    @ApiModelProperty("箱子号")
    private String boxNo;

    @ApiModelProperty("条码信息")
    @NotNull(message = "请传入条码信息")
    private BarcodeInfo barcodeInfo;

}
