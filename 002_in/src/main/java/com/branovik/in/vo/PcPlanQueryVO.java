/*
 * Carries the filters for a plan query: owner, project, ticket number, inbound order ID, a
 * quantity mode and a flag for skipping zero rows. Lombok supplies the builder, constructors and
 * accessors.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;

/**
 * 计划查询条件视图对象
 */
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class PcPlanQueryVO implements Serializable {

    public static final String QTY_QUERY_TYPE_ALL = "all";
    public static final String QTY_QUERY_TYPE_EQUAL = "equal";
    /**
     * 货主ID
     */
    @ApiModelProperty("货主ID")
    private String ownerId;
    /**
     * 项目ID
     */
    @ApiModelProperty("项目ID")
    private String projectId;
    /**
     * 传票号
     */
    @ApiModelProperty("传票号")
    private String ticketNo;
    /**
     * 入库单主表ID
     */
    @ApiModelProperty("入库单主表ID")
    private String orderId;
    /**
     * 数量查询类型，all：全部，equal：相等
     */
    @ApiModelProperty("数量查询类型：all：全部，equal：相等")
    private String qtyQueryType;

    /**
     * This is a primitive boolean, so it can never be null. The builder leaves it false because
     * the initializer is not marked as a builder default.
     */
    @ApiModelProperty("是否过滤0的数据")
    private boolean excludeZero = false;
}
