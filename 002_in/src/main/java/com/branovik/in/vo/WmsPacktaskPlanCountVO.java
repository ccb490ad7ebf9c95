/*
 * Holds line counts, piece counts, a target sub-inventory code and a receiving location code;
 * Lombok @Data generates getters, setters, equals, hashCode and toString from these fields.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * With chain = true, each generated setter returns this, so values can be set in one chained
 * expression.
 */
@Data
@Accessors(chain = true)
public class WmsPacktaskPlanCountVO {
    /**
     * Count fields are boxed Integer, so any count left unset stays null rather than zero; callers
     * summing them must handle null.
     */
    @ApiModelProperty("行数")
    private Integer lineCount;
    @ApiModelProperty("件数")
    private Integer qty;
    @ApiModelProperty("目标子库位")
    private String subInvCode;
    @ApiModelProperty("收货库位")
    private String receiveLocationCode;
    @ApiModelProperty("收货行数")
    private Integer receiveLineCount;
    @ApiModelProperty("收货件数")
    private Integer receiveQty;
    @ApiModelProperty("已计划未包装行数")
    private Integer alreadyLineCount;
    @ApiModelProperty("已计划未包装件数")
    private Integer alreadyQty;
    @ApiModelProperty("套件行数")
    private Integer tjLineCount;
}
