// Stand-in for the store service's container (pallet) model.
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsContainers {
    private String id;
    private String code;
    /** InContainerTypeEnum type */
    private String containerShapeType;
    private Integer enabled;
    /** CargoLocationsStatus.UsageStatus code */
    private String usageStatus;
    /** CargoLocationsStatus.LoadStatus code */
    private String loadStatus;
    private String locationId;
}
