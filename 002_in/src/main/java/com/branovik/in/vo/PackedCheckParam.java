/*
 * Request body for accepting a packing plan task; Bean Validation requires all three fields before
 * use.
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
 * 包装任务验收参数
 */
@Getter
@Setter
@Accessors(chain = true)
@EqualsAndHashCode
@ToString
public class PackedCheckParam {
    @ApiModelProperty("包装计划任务ID")
    @NotBlank(message = "包装计划任务ID不能为空")
    private String id;
    /**
     * Only a null value is rejected, so zero or negative quantities still pass.
     */
    @ApiModelProperty("验收数量")
    @NotNull(message = "验收数量不能为空")
    private Integer acceptedQty;
    @ApiModelProperty("容器号")
    @NotBlank(message = "容器号不能为空")
    private String containerNo;
}
