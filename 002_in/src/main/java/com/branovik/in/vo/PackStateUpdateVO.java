/*
 * Carries a pack-state change for one inbound-order detail; Lombok supplies the builder, both
 * constructors and the accessors.
 */
package com.branovik.in.vo;

import com.branovik.in.enums.InOrderPackStateDict;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 入库单明细打包状态更新对象
 * </p>
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PackStateUpdateVO implements Serializable {


    @ApiModelProperty("入库单明细id")
    @NotBlank(message = "入库单明细id不能为空")
    private String inOrderDetailId;

    @ApiModelProperty("任务状态：2、进行中（生成任务）；3、已完成；")
    @NotNull(message = "任务状态不能为空")
    private InOrderPackStateDict packState;

}
