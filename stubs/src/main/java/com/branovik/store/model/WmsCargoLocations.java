// Stand-in for the store service's cargo location model.
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsCargoLocations {
    private String id;
    private String code;
    private String name;
    private String whcenterId;
    /** project the location is reserved for; blank for every project */
    private String projectId;
    private String regionId;
    /** RegionTypeEnum type */
    private Integer regionType;
    /** CargoLocationsStatus.LocationAttributes code */
    private String locationAttributes;
    /** CargoLocationsStatus.UsageStatus code */
    private String usageStatus;
    /** CargoLocationsStatus.LoadStatus code */
    private String loadStatus;
    private Integer enabled;
    private String roadWayCode;
    private String roadWayName;
    private Integer layerNum;
    private Integer floorNum;
    private Integer columnNum;
    private Integer depthNum;
}
