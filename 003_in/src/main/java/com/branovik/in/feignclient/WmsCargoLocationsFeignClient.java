/*
 * Wraps the store service's cargo-location endpoints in a Feign client for lookups, placement
 * suggestions and status updates. Replies come back in different shapes: checkAuth yields a bare
 * boolean, several lookups and suggestions yield bare lists, and the rest are wrapped in
 * CommonResult, so callers must handle each shape separately. The contextId keeps this bean
 * distinct from the other clients that target the same service name.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.LocationQueryOpenDto;
import com.branovik.in.dto.UpdateCargoLocationStatueOpenDto;
import com.branovik.in.dto.WmsCargoLocationsOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 货位feign
 *
 */
@FeignClient(name = "${wms.server.store:wms-store-server}",contextId="inWmsCargoLocationsFeignClient")
public interface WmsCargoLocationsFeignClient {

    /**
     * Both parameters are required query parameters, and the response body is read directly as a
     * boolean with no CommonResult envelope.
     */
    @GetMapping("/openApi/store/cargoLocations/v1/checkAuth")
    public boolean checkAuth(@RequestParam(value = "projectId")String projectId , @RequestParam(value = "locationCode")String locationCode);


    /**
     * The attribute filter travels as one string query parameter. getCargoLocationsByCodes below
     * likewise takes its codes as one string, so callers must combine several codes into a single
     * value themselves.
     */
    @GetMapping("/openApi/store/cargoLocations/v1/getCacheCargoLocationByAttributes")
    public CommonResult<WmsCargoLocationsOpenDto> getCacheCargoLocationByAttributes(@RequestParam(value = "locationAttributes") String locationAttributes);

    /**
     * 根据货位code查询货位
     * @param code
     * @return
     */
    @GetMapping("/openApi/store/cargoLocations/v1/getByCode")
    CommonResult<WmsCargoLocationsOpenDto> getCargoLocationsByCode(@RequestParam("code") String code);

    /**
     * 根据货位code集合查询货位
     * @param codes
     * @return
     */
    @GetMapping("/openApi/store/cargoLocations/v1/getByCodes")
    List<WmsCargoLocationsOpenDto> getCargoLocationsByCodes(@RequestParam("codes") String codes);

    /**
     * Looks up one location by id, sent as the query parameter id. Unlike
     * getCargoLocationsByCodes, the result is wrapped in CommonResult.
     */
    @GetMapping("/openApi/store/cargoLocations/v1/getDetail")
    CommonResult<WmsCargoLocationsOpenDto> getCargoLocationsById(@RequestParam(value="id") String id);

    /**
     * The Integer and String parameters marked required=false may be null. maxCount is a primitive
     * int, so it can never be null and is sent on every call.
     */
    @GetMapping("/openApi/store/cargoLocations/v1/getSuggestByFree")
    List<WmsCargoLocationsOpenDto> getSuggestByFree(@RequestParam(value = "regionType", required = false)Integer regionType,
                                                    @RequestParam(value = "regionId", required = false)String regionId,
                                                    @RequestParam(value = "maxCount")int maxCount,
                                                    @RequestParam(value = "lpnNo", required = false) String lpnNo,
                                                    @RequestParam(value = "roadWayId", required = false) String roadWayId);

    /**
     * Here projectId and regionType are both required even though regionType is a boxed Integer,
     * so callers pass a regionType value. goodsId and lpnNo are optional.
     */
    @GetMapping("/openApi/store/cargoLocations/v1/getSuggestByProject")
    List<WmsCargoLocationsOpenDto> getSuggestByProject(@RequestParam(value = "projectId")String projectId,
                                                       @RequestParam(value = "regionType")Integer regionType,
                                                       @RequestParam(value = "goodsId", required = false) String goodsId,
                                                       @RequestParam(value = "maxCount")int maxCount,
                                                       @RequestParam(value = "lpnNo", required = false) String lpnNo);

    /**
     * 获取可存放货位集合
     *
     * @param location 查询条件
     * @return 货位集合
     */
    @PostMapping("/openApi/store/cargoLocations/v1/listByStrategy")
    public List<WmsCargoLocationsOpenDto> listByStrategy(@RequestBody LocationQueryOpenDto location);

    /**
     * 获取可存放货位集合
     *
     * @param priority 货位集合
     * @return 货位信息
     */
    @PostMapping("/openApi/store/cargoLocations/v1/suggestCanUseCargoLocations")
    public List<WmsCargoLocationsOpenDto> suggestCanUseCargoLocations(@RequestBody List<WmsCargoLocationsOpenDto> priority);

    /**
     * 根据货位使用货位状态。
     */
    @PostMapping("/openApi/store/cargoLocations/v1/updateLocationState")
    CommonResult<String> updateLocationState(@RequestBody UpdateCargoLocationStatueOpenDto stateParam);

    /**
     * 根据货位使用货位状态。
     */
    @GetMapping("/openApi/store/cargoLocations/v1/updateUsageStatusById")
    CommonResult<String> updateUsageStatusById(@RequestParam("id") String id, @RequestParam("usageStatus") String usageStatus);
}
