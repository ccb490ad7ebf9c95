/*
 * Holds the not-cancelled count for one purchase order; its setters return the object, so calls
 * can be chained.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * 采购明细数量统计视图对象
 */
@Data
@Accessors(chain = true)
@ToString
public class PurchaseDetailNotCancelCount implements Serializable {

    private static final long serialVersionUID = 1L;
    @ApiModelProperty("采购单ID")
    private String poId;
    @ApiModelProperty("未取消数量")
    private int notCancelCount;
}
