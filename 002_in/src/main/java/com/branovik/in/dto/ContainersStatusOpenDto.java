/*
 * Request body for updating the usage and load status of containers identified by LPN numbers.
 * Unknown JSON fields are ignored, and Lombok generates setters that return this so calls can be
 * chained.
 */
package com.branovik.in.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Collection;

/**
 * 盛具状态更新接口
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
public class ContainersStatusOpenDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Holds the LPN numbers of every container the status change applies to.
     */
    private Collection<String> lpnNos;

    @Schema(description = "使用状态")
    private String usageStatus;

    @Schema(description = "载货状态")
    private String loadStatus;

    /**
     * 是否更新库位
     */
    private boolean updateLocation = false;

    /**
     * Kept next to updateLocation, which stays false when the request omits it.
     */
    private String locationId;

    private String wmsTaskCode;

}
