// Stand-in for the store service's cargo location client: answers from StoreData and keeps the
// status changes it is sent.
package com.branovik.store.feignclient.impl;

import cn.hutool.core.util.StrUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.store.constant.CargoLocationsStatus.LoadStatus;
import com.branovik.store.constant.CargoLocationsStatus.LocationAttributes;
import com.branovik.store.constant.CargoLocationsStatus.UsageStatus;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.vo.LocationQueryVO;
import com.branovik.store.vo.UpdateCargoLocationStatueVo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsCargoLocationsFeignClientImpl implements WmsCargoLocationsFeignClient {
    private final StoreData data;

    @Override
    public boolean checkAuth(String projectId, String locationCode) {
        WmsCargoLocations location = data.first(data.getCargoLocations(), l -> Objects.equals(locationCode, l.getCode()));
        return location != null && allows(location, projectId);
    }

    @Override
    public CommonResult<WmsCargoLocations> getCacheCargoLocationByAttributes(String locationAttributes) {
        WmsCargoLocations location = data.first(data.getCargoLocations(), l -> enabled(l) && Objects.equals(locationAttributes, l.getLocationAttributes()));
        return location == null ? StoreData.fail("no location with attribute " + locationAttributes) : StoreData.ok(location);
    }

    @Override
    public CommonResult<WmsCargoLocations> getCargoLocationsByCode(String code) {
        return StoreData.ok(data.first(data.getCargoLocations(), l -> Objects.equals(code, l.getCode())));
    }

    @Override
    public List<WmsCargoLocations> getCargoLocationsByCodes(String codes) {
        List<String> codeList = StrUtil.split(codes, ',', true, true);
        return data.find(data.getCargoLocations(), l -> codeList.contains(l.getCode()));
    }

    @Override
    public CommonResult<WmsCargoLocations> getCargoLocationsById(String id) {
        return StoreData.ok(data.first(data.getCargoLocations(), l -> Objects.equals(id, l.getId())));
    }

    @Override
    public CommonResult<List<WmsCargoLocations>> queryByCodes(Collection<String> codes) {
        return StoreData.ok(data.find(data.getCargoLocations(), l -> codes.contains(l.getCode())));
    }

    @Override
    public List<WmsCargoLocations> getSuggestByProject(String projectId, Integer regionType, String goodsId, int maxCount, String lpnNo) {
        return data.find(data.getCargoLocations(), l -> storage(l, projectId, regionType) && free(l))
                .stream().limit(maxCount).collect(Collectors.toList());
    }

    @Override
    public List<WmsCargoLocations> listByStrategy(LocationQueryVO query) {
        List<String> preferred = query.getLocationCode() == null ? new ArrayList<>() : query.getLocationCode();
        List<WmsCargoLocations> result = data.find(data.getCargoLocations(),
                l -> storage(l, query.getProjectId(), query.getRegionType()) && preferred.contains(l.getCode()));
        result.addAll(data.find(data.getCargoLocations(),
                l -> storage(l, query.getProjectId(), query.getRegionType()) && !preferred.contains(l.getCode()) && free(l)));
        return result.stream().limit(query.getMaxCount()).collect(Collectors.toList());
    }

    @Override
    public List<WmsCargoLocations> suggestCanUseCargoLocations(List<WmsCargoLocations> priority) {
        List<String> ids = priority.stream().filter(Objects::nonNull).map(WmsCargoLocations::getId).collect(Collectors.toList());
        return data.find(data.getCargoLocations(), l -> ids.contains(l.getId()) && enabled(l) && free(l));
    }

    @Override
    public CommonResult<String> updateLocationState(UpdateCargoLocationStatueVo stateParam) {
        synchronized (data) {
            List<WmsCargoLocations> locations = data.getCargoLocations().stream()
                    .filter(l -> stateParam.getLocationIds() != null && stateParam.getLocationIds().contains(l.getId())
                            || stateParam.getLocationCodes() != null && stateParam.getLocationCodes().contains(l.getCode()))
                    .collect(Collectors.toList());
            if (locations.isEmpty()) {
                return StoreData.fail("locations not found");
            }
            for (WmsCargoLocations location : locations) {
                if (stateParam.getUsageStatus() != null) {
                    location.setUsageStatus(stateParam.getUsageStatus().getCode());
                }
                if (stateParam.getLoadStatus() != null) {
                    location.setLoadStatus(stateParam.getLoadStatus().getCode());
                }
            }
            return StoreData.ok(null);
        }
    }

    @Override
    public CommonResult<String> updateUsageStatusById(String id, String usageStatus) {
        synchronized (data) {
            WmsCargoLocations location = data.getCargoLocations().stream().filter(l -> Objects.equals(id, l.getId())).findFirst().orElse(null);
            if (location == null || UsageStatus.fromCode(usageStatus) == null) {
                return StoreData.fail("location " + id + " or usage status " + usageStatus + " not found");
            }
            location.setUsageStatus(usageStatus);
            return StoreData.ok(null);
        }
    }

    private static boolean enabled(WmsCargoLocations l) {
        return Objects.equals(l.getEnabled(), 1);
    }

    private static boolean free(WmsCargoLocations l) {
        return UsageStatus.FREE.getCode().equals(l.getUsageStatus()) && LoadStatus.FREE.getCode().equals(l.getLoadStatus());
    }

    private static boolean allows(WmsCargoLocations l, String projectId) {
        return StrUtil.isBlank(l.getProjectId()) || l.getProjectId().equals(projectId);
    }

    private static boolean storage(WmsCargoLocations l, String projectId, Integer regionType) {
        return enabled(l) && allows(l, projectId) && Objects.equals(regionType, l.getRegionType())
                && LocationAttributes.STORAGE_GOODS.getCode().equals(l.getLocationAttributes());
    }
}
