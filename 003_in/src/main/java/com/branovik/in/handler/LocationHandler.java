package com.branovik.in.handler;

import com.branovik.base.model.CommonResult;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.model.WmsCargoLocations;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * 入库货位处理：货位校验、推荐、占用与解绑
 */
public interface LocationHandler {

    /**
     * 项目是否有权使用该货位
     */
    boolean check(String projectId, String locationCode);

    /**
     * 按库区类型推荐货位
     */
    List<WmsCargoLocations> distribute(String projectId, RegionTypeEnum regionType, String batchNo, String goodsId, String lpnNo);

    /**
     * 锁定空闲货位，执行 supplier 后置为 usageStatus
     */
    <T> void lock(String locationId, Supplier<T> supplier, CargoLocationsStatus.UsageStatus usageStatus);

    /**
     * 批量锁定空闲货位，执行 consumer 后置为 usageStatus
     */
    void lock(List<String> locationIds, int num, Consumer<List<String>> consumer, CargoLocationsStatus.UsageStatus usageStatus) throws Exception;

    /**
     * 释放货位
     */
    CommonResult<String> unbind(String locationId, String wmsTaskCode);

    /**
     * 校验平库货位
     */
    WmsCargoLocations checkFlatLocation(String locationCode, CargoLocationsStatus.LocationAttributes locationAttributes);

    /**
     * 校验立库货位
     */
    WmsCargoLocations checkStandLocation(String locationCode);

    /**
     * 校验货位空闲并占用
     */
    void checkAndLock(String locationId);
}
