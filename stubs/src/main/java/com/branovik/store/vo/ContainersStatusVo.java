// Stand-in for the store service's container status change request.
package com.branovik.store.vo;

import java.util.Collection;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ContainersStatusVo {
    private Collection<String> lpnNos;
    /** CargoLocationsStatus.UsageStatus code, unchanged when null */
    private String usageStatus;
    /** CargoLocationsStatus.LoadStatus code, unchanged when null */
    private String loadStatus;
    private boolean updateLocation;
    private String locationId;
    private String wmsTaskCode;
}
