/*
 * Holds paging values, a merge-type selector and location, sub-inventory and urgent filters, with
 * chainable Lombok-generated accessors.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.Collection;

@Accessors(chain = true)
@Data
public class WmsPacktaskPlanCountParam {

    private int page;

    private int pageSize;

    /**
     * Kept as a String, so the type codes are compared as text rather than numbers.
     */
    @ApiModelProperty(value = "查询类型，1-库位合并，2-子库存合并")
    private String type;

    @ApiModelProperty(value = "收货库位")
    private String locationCode;

    @ApiModelProperty(value = "目标子库存")
    private String subInvCode;

    @ApiModelProperty(value = "急件-Y")
    private String urgent;

    /**
     * Hidden from the Swagger docs; multi-value counterpart of subInvCode.
     */
    @ApiModelProperty(hidden = true, value = "目标子库存")
    private Collection<String> subInvCodes;

    @ApiModelProperty(hidden = true, value = "收货库位")
    private Collection<String> locationCodes;

}
