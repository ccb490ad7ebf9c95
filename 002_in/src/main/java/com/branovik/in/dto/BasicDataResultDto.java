/*
 * Carries the result of a basic data export as three lookup maps, keyed by center ID, owner ID and
 * project ID.
 */
package com.branovik.in.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 基本数据接口导出结果实体
 */
@Data
public class BasicDataResultDto implements Serializable {

    @Schema(description = "仓库中心信息映射")
    private Map<String/*centerId*/, WmsWhcenterDto> centerMap = new HashMap<>();
    @Schema(description = "货主信息映射")
    private Map<String/*ownerId*/, WmsPartnerDto> ownerMap = new HashMap<>();
    @Schema(description = "项目信息映射")
    private Map<String/*projectId*/, WmsProjectDto> projectMap = new HashMap<>();

}
