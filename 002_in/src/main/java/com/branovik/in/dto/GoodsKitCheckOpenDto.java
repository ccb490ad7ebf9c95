/*
 * Input and output of a check on whether a material is a kit. Partner, goods and component codes
 * describe the material, while goodsExist, kitFlag and inBom hold the outcome. These three fields
 * start as false, 0 and false until they are set. Unknown JSON fields are ignored, and setters
 * chain.
 */
package com.branovik.in.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * 判断物料是否为套件接口
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
public class GoodsKitCheckOpenDto implements Serializable {
    private static final long serialVersionUID = 1L;

    @Schema(description = "合作伙伴编码")
    private String partnerCode;

    @Schema(description = "物料编码")
    private String goodsCode;

    /**
     * 部件号
     */
    private String componentCode;

    @Schema(description = "货主id")
    private String ownerId;

    /**
     * 物料是否在WMS中存在
     */
    private boolean goodsExist;

    /**
     * 套件标识
     */
    private int kitFlag;

    /**
     * 是否在BOM中
     */
    private boolean inBom = false;

    /**
     * A no-argument constructor is needed alongside the three-argument one so that Jackson can
     * build the object during deserialization.
     */
    public GoodsKitCheckOpenDto() {
    }

    /**
     * Leaves ownerId null and the result fields at their defaults.
     */
    public GoodsKitCheckOpenDto(String partnerCode, String goodsCode, String componentCode) {
        this.partnerCode = partnerCode;
        this.goodsCode = goodsCode;
        this.componentCode = componentCode;
    }

}
