/*
 * Suggests, checks and reserves cargo locations for inbound work, with all location, strategy and
 * stock data read and written through remote Feign clients. distribute proposes candidate
 * locations by region type, and the check methods verify that a code names a usable location. lock
 * and checkAndLock call redisLock first, then confirm the location is free and set a new usage
 * status; unbind returns a location to FREE for a task. The class holds no data of its own beyond
 * the injected clients.
 */
package com.branovik.in.handler.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.google.common.collect.Lists;
import com.branovik.base.context.WmsContext;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.service.RedisLock;
import com.branovik.in.handler.LocationHandler;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.enums.InStrategyEnum;
import com.branovik.store.enums.IoTypeStrategyEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsProjectIoStrategyFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsProjectIoStrategy;
import com.branovik.store.vo.LocationQueryVO;
import com.branovik.store.vo.UpdateCargoLocationStatueVo;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

@Service
public class DefaultLocationHandler implements LocationHandler {
    /**
     * Used only by the lock methods and checkAndLock, always before the free check and the status
     * update.
     */
    @Resource
    RedisLock redisLock;

    @Resource
    WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;

    @Resource
    WmsProjectIoStrategyFeignClient wmsProjectIoStrategyFeignClient;

    @Resource
    WmsStockFeignClient wmsStockFeignClient;

    /**
     * Supplies the current project id for the authorisation check in checkFlatLocation.
     */
    @Resource
    WmsContext wmsContext;

    @Override
    public boolean check(String projectId, String locationCode) {
        // The result comes from checkAuth alone; checkFlatLocation relies on this method for
        // STORAGE_GOODS locations.
        return wmsCargoLocationsFeignClient.checkAuth(projectId, locationCode);
    }

    @Override
    public List<WmsCargoLocations> distribute(String projectId, RegionTypeEnum regionType, String batchNo, String goodsId, String lpnNo) {
        // Caps the suggestions at 3. The STAND branch passes the cap to the remote call and also
        // trims the result, while the FLAT branches only pass it inside LocationQueryVO, so FLAT
        // result length depends on listByStrategy.
        int maxCount = 3;
        if (RegionTypeEnum.STAND == regionType) {
            // Only this branch uses lpnNo; batchNo is read only under SAME_BATCH and goodsId under
            // STAND and SAME_GOODS.
            List<WmsCargoLocations> suggestByProject = wmsCargoLocationsFeignClient.getSuggestByProject(projectId, regionType.getType(), goodsId, maxCount, lpnNo);
            // A null or empty suggestion list throws RuntimeException with a localized message
            // formatted with the region description.
            if (CollUtil.isEmpty(suggestByProject)) {
                throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_811C0A19", LocaleContextHolder.getLocale()), regionType.getDescription()));
            }
            // Keeps at most the first maxCount entries: 5 suggestions give the first 3, and 2
            // suggestions give both.
            return CollUtil.sub(suggestByProject, 0, maxCount);
        } else if (RegionTypeEnum.FLAT == regionType) {
            // 判断入库策略
            WmsProjectIoStrategy ioStrategy = wmsProjectIoStrategyFeignClient.getInByProjectId(projectId, IoTypeStrategyEnum.IO_TYPE_IN_FLAT.getType());
            // A missing strategy (null) takes the same-goods path, so a project with no flat
            // inbound strategy behaves like SAME_GOODS.
            if (ioStrategy == null || Objects.equals(InStrategyEnum.FlatStrategy.SAME_GOODS.getStrategy(), ioStrategy.getStrategyContent())) {
                // 同物料
                List<String> locationCodesInStock = wmsStockFeignClient.getLocationCodesByGoodsId(goodsId);
                // Passes the location codes where stock of this goodsId already sits, together
                // with project, region type and the cap.
                return wmsCargoLocationsFeignClient.listByStrategy(new LocationQueryVO(projectId, regionType.getType(), locationCodesInStock, maxCount));
            } else if (Objects.equals(InStrategyEnum.FlatStrategy.SAME_BATCH.getStrategy(), ioStrategy.getStrategyContent())) {
                // 同批次
                List<String> locationCodesInStock = wmsStockFeignClient.getLocationCodesByProjectIdAndBatchNo(projectId, batchNo);
                // Here the codes come from stock of this project and batchNo instead of goodsId.
                return wmsCargoLocationsFeignClient.listByStrategy(new LocationQueryVO(projectId, regionType.getType(), locationCodesInStock, maxCount));
            } else {
                // 不限制
                return wmsCargoLocationsFeignClient.listByStrategy(new LocationQueryVO(projectId, regionType.getType(), null, maxCount));
            }
        }
        // Reached by every region type other than STAND and FLAT.
        throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_50969F9E", LocaleContextHolder.getLocale()), regionType.getDescription()));
    }

    @Override
    public <T> void lock(String locationId, Supplier<T> supplier, CargoLocationsStatus.UsageStatus usageStatus) {
        // Steps run in a fixed order: lock call, free check, supplier, status update. If the
        // supplier throws, the usage status is never changed.
        redisLock.tryLockAndAutoUnLock(locationId, I18nUtil.getMessage("WMS_57022341", LocaleContextHolder.getLocale()), 100L);
        checkLocationFree(locationId);
        // The supplier's return value is discarded; it only runs for its side effects before the
        // status change.
        supplier.get();
        CommonResult<String> stringCommonResult = wmsCargoLocationsFeignClient.updateUsageStatusById(locationId, usageStatus.getCode());
        // A false state makes hutool's Assert throw IllegalArgumentException with the remote
        // message appended.
        Assert.isTrue(stringCommonResult.getState(), I18nUtil.getMessage("WMS_669CC571", LocaleContextHolder.getLocale()) + stringCommonResult.getMessage());
    }

    @Override
    public void lock(List<String> locationIds, int num, Consumer<List<String>> consumer, CargoLocationsStatus.UsageStatus usageStatus) throws Exception {
        // executeWithLock receives the ids, num, the callback and 5000L; the callback works on the
        // list it hands back as freeLocationIds.
        redisLock.executeWithLock(locationIds, num, freeLocationIds -> {
            // Every id is checked before consumer runs, so one busy location aborts the batch
            // before any status is written.
            freeLocationIds.forEach(this::checkLocationFree);
            consumer.accept(freeLocationIds);
            // Statuses are updated one id at a time after consumer; a failed update throws after
            // earlier ids have already changed.
            freeLocationIds.forEach(locationId -> {
                CommonResult<String> locationResult = wmsCargoLocationsFeignClient.updateUsageStatusById(locationId, usageStatus.getCode());
                Assert.isTrue(locationResult.getState(), I18nUtil.getMessage("WMS_669CC571", LocaleContextHolder.getLocale()) + locationResult.getMessage());
            });
        }, 5000L);
    }

    @Override
    public CommonResult<String> unbind(String locationId, String wmsTaskCode) {
        // Wraps the single id in a list and sets both usage and load status to FREE, tagged with
        // wmsTaskCode. The remote result is returned to the caller without checking its state.
        UpdateCargoLocationStatueVo paramVo = new UpdateCargoLocationStatueVo()
                .setLocationIds(Arrays.asList(locationId))
                .setWmsTaskCode(wmsTaskCode)
                .setUsageStatus(CargoLocationsStatus.UsageStatus.FREE)
                .setLoadStatus(CargoLocationsStatus.LoadStatus.FREE);
        return wmsCargoLocationsFeignClient.updateLocationState(paramVo);
    }

    /**
     * Free means the lookup returned a value whose usage status and load status both equal the
     * FREE codes. The error appends the location code, or the raw id when the lookup returned no
     * value; the result's state flag is not consulted.
     */
    private void checkLocationFree(String locationId) {
        CommonResult<WmsCargoLocations> locationResult = wmsCargoLocationsFeignClient.getCargoLocationsById(locationId);
        if (locationResult.getValue() == null
                || !Objects.equals(locationResult.getValue().getUsageStatus(), CargoLocationsStatus.UsageStatus.FREE.getCode())
                || !Objects.equals(locationResult.getValue().getLoadStatus(), CargoLocationsStatus.LoadStatus.FREE.getCode())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_C15442D2", LocaleContextHolder.getLocale())
                    + (locationResult.getValue() == null ? locationId : locationResult.getValue().getCode()));
        }
    }

    @Override
    public WmsCargoLocations checkFlatLocation(String locationCode, CargoLocationsStatus.LocationAttributes locationAttributes) {
        // Checks run in order: non-blank code, successful lookup, FLAT region, matching attribute,
        // then project authorisation only for STORAGE_GOODS.
        Assert.notBlank(locationCode, I18nUtil.getMessage("WMS_9FA6425A", LocaleContextHolder.getLocale()));
        CommonResult<WmsCargoLocations> result = wmsCargoLocationsFeignClient.getCargoLocationsByCode(locationCode);
        Assert.isTrue(result.getState() && result.getValue() != null, I18nUtil.getMessage("WMS_3773F13A", LocaleContextHolder.getLocale()) + locationCode);
        WmsCargoLocations cargoLocation = result.getValue();
        Assert.isTrue(Objects.equals(RegionTypeEnum.FLAT.getType(), cargoLocation.getRegionType()), I18nUtil.getMessage("WMS_BD824EA7", LocaleContextHolder.getLocale()) + RegionTypeEnum.FLAT.getDescription());
        Assert.isTrue(locationAttributes.getCode().equals(cargoLocation.getLocationAttributes()), I18nUtil.getMessage("WMS_891069FD", LocaleContextHolder.getLocale()) + locationAttributes.getDesc());
        if (CargoLocationsStatus.LocationAttributes.STORAGE_GOODS.equals(locationAttributes)) {
            // Authorisation uses the project from wmsContext, not a caller-supplied one.
            boolean checkAuth = check(wmsContext.getCurrentProjectId(true), locationCode);
            Assert.isTrue(checkAuth, I18nUtil.getMessage("WMS_4B0CAF31",LocaleContextHolder.getLocale()));
        }
        return cargoLocation;
    }

    /**
     * 校验货位是否正确
     *
     * @param locationCode 指定货位code
     */
    @Override
    public WmsCargoLocations checkStandLocation(String locationCode) {
        // A failed or empty lookup throws with the code appended.
        CommonResult<WmsCargoLocations> cargoLocationsByCode = wmsCargoLocationsFeignClient.getCargoLocationsByCode(locationCode);
        Assert.isTrue(cargoLocationsByCode.getState() && cargoLocationsByCode.getValue() != null, I18nUtil.getMessage("WMS_B2E79386", LocaleContextHolder.getLocale()) + locationCode);
        // Sends the one location through suggestCanUseCargoLocations; an empty answer means it is
        // not usable. Later checks apply to the returned entry, not the looked-up one.
        List<WmsCargoLocations> wmsCargoLocations = wmsCargoLocationsFeignClient.suggestCanUseCargoLocations(Lists.newArrayList(cargoLocationsByCode.getValue()));
        WmsCargoLocations first = CollUtil.getFirst(wmsCargoLocations);
        Assert.notNull(first, I18nUtil.getMessage("WMS_BEC758B2", LocaleContextHolder.getLocale()) + locationCode);
        // Requires STAND region and STORAGE_GOODS attribute; unlike checkFlatLocation, no project
        // authorisation runs here.
        Assert.isTrue(Objects.equals(RegionTypeEnum.STAND.getType(), first.getRegionType()), I18nUtil.getMessage("WMS_BD824EA7", LocaleContextHolder.getLocale()) + RegionTypeEnum.STAND.getDescription());
        Assert.isTrue(CargoLocationsStatus.LocationAttributes.STORAGE_GOODS.getCode().equals(first.getLocationAttributes()), I18nUtil.getMessage("WMS_891069FD", LocaleContextHolder.getLocale()) + CargoLocationsStatus.LocationAttributes.STORAGE_GOODS.getDesc());
        return first;
    }

    @Override
    public void checkAndLock(String locationId) {
        // Same sequence as the supplier-based lock but without a supplier, and the status is
        // always IN_ORDER.
        redisLock.tryLockAndAutoUnLock(locationId, I18nUtil.getMessage("WMS_57022341", LocaleContextHolder.getLocale()), 100L);
        checkLocationFree(locationId);
        CommonResult<String> stringCommonResult = wmsCargoLocationsFeignClient.updateUsageStatusById(locationId, CargoLocationsStatus.UsageStatus.IN_ORDER.getCode());
        Assert.isTrue(stringCommonResult.getState(), I18nUtil.getMessage("WMS_669CC571", LocaleContextHolder.getLocale()) + stringCommonResult.getMessage());
    }
}
