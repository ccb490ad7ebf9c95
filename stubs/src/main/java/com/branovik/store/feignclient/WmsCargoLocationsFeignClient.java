// Stand-in for the store service's cargo location client (a Feign client there), served
// in-process by impl.WmsCargoLocationsFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.vo.LocationQueryVO;
import com.branovik.store.vo.UpdateCargoLocationStatueVo;
import java.util.Collection;
import java.util.List;

public interface WmsCargoLocationsFeignClient {

    /** whether the project may use the location */
    boolean checkAuth(String projectId, String locationCode);

    /** a location with the given attribute (CargoLocationsStatus.LocationAttributes code) */
    CommonResult<WmsCargoLocations> getCacheCargoLocationByAttributes(String locationAttributes);

    CommonResult<WmsCargoLocations> getCargoLocationsByCode(String code);

    /** codes separated by commas */
    List<WmsCargoLocations> getCargoLocationsByCodes(String codes);

    CommonResult<WmsCargoLocations> getCargoLocationsById(String id);

    CommonResult<List<WmsCargoLocations>> queryByCodes(Collection<String> codes);

    /** free storage locations of the region type that the project may use, at most maxCount */
    List<WmsCargoLocations> getSuggestByProject(String projectId, Integer regionType, String goodsId, int maxCount, String lpnNo);

    /** storage locations of the query's region type: the listed ones first, then free ones */
    List<WmsCargoLocations> listByStrategy(LocationQueryVO query);

    /** those of the given locations that are enabled and free */
    List<WmsCargoLocations> suggestCanUseCargoLocations(List<WmsCargoLocations> priority);

    CommonResult<String> updateLocationState(UpdateCargoLocationStatueVo stateParam);

    CommonResult<String> updateUsageStatusById(String id, String usageStatus);
}
