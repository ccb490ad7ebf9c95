/*
 * Request body that binds a list of goods to a pallet number, with an optional location; its
 * constraints apply only when validation is triggered.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
public class ComposePalletVO implements Serializable {

    /**
     * Being a primitive, an absent value deserializes to false instead of null.
     */
    @ApiModelProperty(value = "是否完成组盘")
    private boolean finishBind;

    @ApiModelProperty(value = "托盘号")
    @NotBlank(message = "托盘号不能为空")
    private String lpnNo;

    @ApiModelProperty(value = "库位编码")
    private String locationCode;

    @ApiModelProperty("货物信息")
    @NotNull(message = "货物信息不能为空")
    @NotEmpty(message = "货物信息不能为空")
    private List<PutawayDataVO> list;

    /**
     * The initializer repeats the primitive default, so an omitted flag means no AGV transport.
     */
    @ApiModelProperty(value = "是否由AGV搬运")
    private boolean agvTransport = false;

}
