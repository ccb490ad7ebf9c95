// Stand-in for the store service's stock client: books the stock changes inbound sends into
// StoreData and answers stock queries from what was booked.
package com.branovik.store.feignclient.impl;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import com.branovik.base.context.WmsContext;
import com.branovik.base.model.CommonResult;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsStock;
import com.branovik.store.vo.StockPropQueryVO;
import com.branovik.wcs.model.WmsWcsTask;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsStockFeignClientImpl implements WmsStockFeignClient {
    private final StoreData data;
    private final WmsContext wmsContext;

    @Override
    public CommonResult<WmsStock> getDetail(String id) {
        WmsStock stock = data.first(data.getStocks(), s -> Objects.equals(id, s.getId()));
        return stock == null ? StoreData.fail("stock not found: " + id) : StoreData.ok(stock);
    }

    @Override
    public CommonResult<String> createContainerWmsStock(WmsStock wmsStock) {
        return createWmsStockBatch(Collections.singletonList(wmsStock));
    }

    /**
     * A row with the id of a stock row, or else with the same project, owner, goods, state, batch,
     * location, container and box as one, changes that row's quantities; any other row is added.
     */
    @Override
    public CommonResult<String> createWmsStockBatch(List<WmsStock> wmsStocks) {
        synchronized (data) {
            for (WmsStock change : wmsStocks) {
                WmsStock row = data.getStocks().stream()
                        .filter(s -> change.getId() != null ? change.getId().equals(s.getId()) : sameStock(s, change))
                        .findFirst().orElse(null);
                long delta = nz(change.getTotalQty());
                if (row == null) {
                    row = StoreData.copy(change);
                    row.setId(StrUtil.blankToDefault(change.getId(), IdUtil.getSnowflakeNextIdStr()));
                    row.setWmsStockHistoryTypeDict(null);
                    row.setBizAttr(null);
                    data.getStocks().add(row);
                } else {
                    row.setTotalQty(nz(row.getTotalQty()) + delta);
                    long frozen = nz(row.getFrozenQty()) + (delta > 0 ? nz(change.getFrozenQty()) : 0);
                    row.setFrozenQty(Math.max(0, Math.min(frozen, row.getTotalQty())));
                    row.setWmsTaskCode(StrUtil.blankToDefault(change.getWmsTaskCode(), row.getWmsTaskCode()));
                }
            }
            return StoreData.ok(null);
        }
    }

    @Override
    public CommonResult<List<WmsStock>> queryUseStockByLpnNo(String containerCode) {
        return StoreData.ok(data.find(data.getStocks(), s -> inUse(s) && Objects.equals(containerCode, s.getLpnNo())));
    }

    @Override
    public CommonResult<List<WmsStock>> queryStockByIds(List<String> stockIds) {
        return StoreData.ok(data.find(data.getStocks(), s -> stockIds.contains(s.getId())));
    }

    @Override
    public CommonResult<List<WmsStock>> queryCurrentProjectByBoxNo(String boxNo) {
        List<String> boxNos = StrUtil.split(boxNo, ',', true, true);
        String projectId = wmsContext.getCurrentProjectId(false);
        return StoreData.ok(data.find(data.getStocks(),
                s -> inUse(s) && boxNos.contains(s.getBoxNo()) && (projectId == null || projectId.equals(s.getProjectId()))));
    }

    @Override
    public CommonResult<String> updateStockLocation(WmsWcsTask wcsTask) {
        synchronized (data) {
            WmsCargoLocations location = data.getCargoLocations().stream()
                    .filter(l -> Objects.equals(wcsTask.getPutLocationNo(), l.getCode())).findFirst().orElse(null);
            if (location == null) {
                return StoreData.fail("location not found: " + wcsTask.getPutLocationNo());
            }
            data.getStocks().stream().filter(s -> inUse(s) && Objects.equals(wcsTask.getContainerNo(), s.getLpnNo())).forEach(s -> {
                s.setLocationId(location.getId());
                s.setLocationCode(location.getCode());
                s.setLocationName(location.getName());
                s.setRegionId(location.getRegionId());
                s.setWmsTaskCode(wcsTask.getWmsTaskCode());
            });
            return StoreData.ok(null);
        }
    }

    @Override
    public List<String> getLocationCodesByProjectIdAndBatchNo(String projectId, String batchNo) {
        return locationCodes(data.find(data.getStocks(), s -> inUse(s) && Objects.equals(projectId, s.getProjectId())
                && (batchNo == null || batchNo.equals(s.getOwnerBatchNo()))));
    }

    @Override
    public List<String> getLocationCodesByGoodsId(String goodsId) {
        return locationCodes(data.find(data.getStocks(), s -> inUse(s) && Objects.equals(goodsId, s.getGoodsId())));
    }

    @Override
    public List<WmsStock> queryByWrapper(StockPropQueryVO query) {
        return data.find(data.getStocks(), s -> query.getPlanNos() != null && query.getPlanNos().contains(s.getProp1())
                || query.getPoNos() != null && query.getPoNos().contains(s.getProp2()));
    }

    private static List<String> locationCodes(List<WmsStock> stocks) {
        return stocks.stream().map(WmsStock::getLocationCode).filter(Objects::nonNull).distinct().collect(Collectors.toList());
    }

    private static boolean inUse(WmsStock s) {
        return nz(s.getTotalQty()) > 0;
    }

    private static boolean sameStock(WmsStock a, WmsStock b) {
        return Objects.equals(a.getProjectId(), b.getProjectId()) && Objects.equals(a.getOwnerId(), b.getOwnerId())
                && Objects.equals(a.getGoodsId(), b.getGoodsId()) && Objects.equals(a.getGoodsState(), b.getGoodsState())
                && Objects.equals(a.getOwnerBatchNo(), b.getOwnerBatchNo()) && Objects.equals(a.getLocationId(), b.getLocationId())
                && Objects.equals(a.getLpnNo(), b.getLpnNo()) && Objects.equals(a.getBoxNo(), b.getBoxNo());
    }

    private static long nz(Long value) {
        return value == null ? 0L : value;
    }
}
