/*
 * Request body for marking a packing plan task finished, with tag and package counts and an
 * optional container.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 包装任务完工参数
 */
@Getter
@Setter
@Accessors(chain = true)
@EqualsAndHashCode
@ToString
public class PackedFinishedParam {
    @ApiModelProperty("包装计划任务ID")
    @NotBlank(message = "包装计划任务ID不能为空")
    private String id;
    /**
     * NotNull rejects only a missing value, so zero or negative counts pass.
     */
    @ApiModelProperty("标签数量")
    @NotNull(message = "标签数量不能为空")
    private Integer tagQty;
    @ApiModelProperty("包装数量")
    @NotNull(message = "包装数量不能为空")
    private Integer packageQty;
    /**
     * No constraint here, so it may be null or blank.
     */
    @ApiModelProperty("容器号")
    private String containerNo;
}
