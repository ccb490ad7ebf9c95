// Stand-in for the store service's container client: answers from StoreData and keeps the status
// changes it is sent.
package com.branovik.store.feignclient.impl;

import com.branovik.base.model.CommonResult;
import com.branovik.store.constant.CargoLocationsStatus.LoadStatus;
import com.branovik.store.constant.CargoLocationsStatus.UsageStatus;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.vo.ContainersStatusVo;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsContainersFeignClientImpl implements WmsContainersFeignClient {
    private final StoreData data;

    @Override
    public CommonResult<WmsContainers> getContainerByCode(String code) {
        return StoreData.ok(data.first(data.getContainers(), c -> Objects.equals(code, c.getCode())));
    }

    @Override
    public CommonResult<List<WmsContainers>> getContainerByCodes(List<String> codes) {
        return StoreData.ok(data.find(data.getContainers(), c -> codes.contains(c.getCode())));
    }

    @Override
    public CommonResult<String> updateStatus(ContainersStatusVo containersStatus) {
        synchronized (data) {
            List<WmsContainers> containers = data.getContainers().stream()
                    .filter(c -> containersStatus.getLpnNos() != null && containersStatus.getLpnNos().contains(c.getCode()))
                    .collect(Collectors.toList());
            if (containers.isEmpty()) {
                return StoreData.fail("containers not found: " + containersStatus.getLpnNos());
            }
            for (WmsContainers container : containers) {
                if (containersStatus.getUsageStatus() != null) {
                    container.setUsageStatus(containersStatus.getUsageStatus());
                }
                if (containersStatus.getLoadStatus() != null) {
                    container.setLoadStatus(containersStatus.getLoadStatus());
                }
                if (containersStatus.isUpdateLocation()) {
                    container.setLocationId(containersStatus.getLocationId());
                }
            }
            return StoreData.ok(null);
        }
    }

    @Override
    public CommonResult<String> checkAndLock(String containerCode, String usageStatus, String orderNo) {
        synchronized (data) {
            WmsContainers container = data.getContainers().stream().filter(c -> Objects.equals(containerCode, c.getCode())).findFirst().orElse(null);
            if (container == null || !Objects.equals(container.getEnabled(), 1)) {
                return StoreData.fail("container not found or disabled: " + containerCode);
            }
            if (!UsageStatus.FREE.getCode().equals(container.getUsageStatus()) || !LoadStatus.FREE.getCode().equals(container.getLoadStatus())) {
                return StoreData.fail("container not free: " + containerCode);
            }
            container.setUsageStatus(usageStatus);
            return StoreData.ok(null);
        }
    }
}
