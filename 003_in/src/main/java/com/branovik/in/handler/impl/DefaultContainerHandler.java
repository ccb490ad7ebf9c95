package com.branovik.in.handler.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.in.handler.ContainerHandler;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.vo.ContainersStatusVo;

import java.util.Collections;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

/**
 * Inbound container handling through the store's container service; this class holds no state.
 */
@Service
public class DefaultContainerHandler implements ContainerHandler {

    @Resource
    WmsContainersFeignClient wmsContainersFeignClient;

    /**
     * The same checks as the empty-container inbound: the container exists, is enabled, and both
     * usage and load status are FREE. A given message replaces the text of whichever check fails.
     */
    @Override
    public void checkFree(String lpnNo, String message) {
        CommonResult<WmsContainers> result = wmsContainersFeignClient.getContainerByCode(lpnNo);
        WmsContainers container = result.getValue();
        String error = null;
        if (!result.getState() || container == null) {
            error = I18nUtil.getMessage("WMS_8C395D4E", LocaleContextHolder.getLocale()) + lpnNo;
        } else if (!Objects.equals(container.getEnabled(), 1)) {
            error = I18nUtil.getMessage("WMS_861B7F5B", LocaleContextHolder.getLocale());
        } else if (!CargoLocationsStatus.UsageStatus.FREE.getCode().equals(container.getUsageStatus())) {
            error = I18nUtil.getMessage("WMS_435B7570", LocaleContextHolder.getLocale()) + CargoLocationsStatus.UsageStatus.fromCode(container.getUsageStatus()).getDesc();
        } else if (!CargoLocationsStatus.LoadStatus.FREE.getCode().equals(container.getLoadStatus())) {
            error = I18nUtil.getMessage("WMS_435B7570", LocaleContextHolder.getLocale()) + CargoLocationsStatus.LoadStatus.fromCode(container.getLoadStatus()).getDesc();
        }
        if (error != null) {
            throw new RuntimeException(StrUtil.isNotBlank(message) ? message : error);
        }
    }

    /**
     * Marks the container as taken by a putaway order and loaded, and moves it to the given
     * location under the task code (null while the pallet is only bound).
     */
    @Override
    public void lock(String lpnNo, String wmsTaskCode, String locationId) {
        ContainersStatusVo statusVo = new ContainersStatusVo().setLpnNos(Collections.singletonList(lpnNo))
                .setUsageStatus(CargoLocationsStatus.UsageStatus.PUTAWAY_ORDER.getCode())
                .setLoadStatus(CargoLocationsStatus.LoadStatus.USAGE.getCode())
                .setUpdateLocation(true).setLocationId(locationId).setWmsTaskCode(wmsTaskCode);
        wmsContainersFeignClient.updateStatus(statusVo);
    }
}
