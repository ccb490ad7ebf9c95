// Stand-in for the store service's cargo location status change request.
package com.branovik.store.vo;

import com.branovik.store.constant.CargoLocationsStatus;
import java.util.List;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UpdateCargoLocationStatueVo {
    private List<String> locationIds;
    private List<String> locationCodes;
    private String wmsTaskCode;
    /** unchanged when null */
    private CargoLocationsStatus.UsageStatus usageStatus;
    /** unchanged when null */
    private CargoLocationsStatus.LoadStatus loadStatus;
}
