/*
 * Query criteria for looking up storage locations by project, region type, enabled status and a
 * list of location codes, plus a maxCount. Unknown JSON fields are ignored, and the generated
 * setters return this so calls can be chained.
 */
package com.branovik.in.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

/**
 * 查询库位信息实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
public class LocationQueryOpenDto implements Serializable {
    private static final long serialVersionUID = 1L;

    @Schema(description = "项目id")
    private String projectId;

    @Schema(description = "区域属性")
    private Integer regionType;

    @Schema(description = "状态")
    private Integer enabled;

    private List<String> locationCode;

    /**
     * Because this is a primitive int, a request that omits it keeps the value 3 instead of
     * becoming null.
     */
    private int maxCount = 3;

    public LocationQueryOpenDto() {
    }

    /**
     * Sets every field except enabled, which stays null.
     */
    public LocationQueryOpenDto(String projectId, Integer regionType, List<String> locationCode, int maxCount) {
        this.projectId = projectId;
        this.regionType = regionType;
        this.locationCode = locationCode;
        this.maxCount = maxCount;
    }
}
