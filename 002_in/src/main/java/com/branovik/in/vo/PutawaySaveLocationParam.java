/*
 * Request body naming one putaway detail by id and the location code its goods should go to.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 上架明细指定库位参数
 */
@Data
public class PutawaySaveLocationParam {

    @ApiModelProperty(value = "上架明细id")
    private String id;

    @ApiModelProperty(value = "库位编码")
    private String cargoLocationCode;
}
