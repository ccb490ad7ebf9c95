/*
 * Holds the warehouse center, owner and project ID filters for a basic data export query. Each
 * list starts null and is created only on the first matching add call, so a filter that was never
 * used stays null rather than becoming an empty list.
 */
package com.branovik.in.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本数据接口导出查询条件实体
 */
@Data
public class BasicDataQueryDto {
    @Schema(description = "仓库中心ID列表")
    private List<String> centerIds;

    @Schema(description = "货主ID列表")
    private List<String> ownerIds;

    @Schema(description = "项目ID列表")
    private List<String> projectIds;

    /**
     * Creating the list lazily keeps unused filters null. Null or duplicate IDs are appended
     * exactly as given.
     */
    public void addCenterId(String centerId) {
        if (centerIds == null) {
            centerIds = new ArrayList<>();
        }
        centerIds.add(centerId);
    }

    public void addOwnerId(String ownerId) {
        if (ownerIds == null) {
            ownerIds = new ArrayList<>();
        }
        ownerIds.add(ownerId);
    }

    public void addProjectId(String projectId) {
        if (projectIds == null) {
            projectIds = new ArrayList<>();
        }
        projectIds.add(projectId);
    }
}
