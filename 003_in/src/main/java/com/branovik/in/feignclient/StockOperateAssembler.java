/*
 * Turns stock records and location-update requests into StockOperateDto requests of three kinds:
 * batch inbound, single-container inbound and location update. Each public builder sets the
 * operate type, a quantity mode and the AUTO lock mode, then fills items and an extension map. The
 * two inbound builders share toStockItem, which copies the id and quantities into typed fields and
 * the other record data into a per-item map. Request-level extensions repeat project, owner and
 * warehouse-center values. The class keeps no state beyond constants, so calls do not affect one
 * another.
 */
package com.branovik.in.feignclient;

import com.branovik.in.dto.StockItem;
import com.branovik.in.dto.StockOperateDto;
import com.branovik.in.dto.UpdateStockLocationOpenDto;
import com.branovik.in.dto.WmsStockInfoOpenDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("inStockOperateAssembler")
public class StockOperateAssembler {

    /**
     * Both inbound builders use DELTA; only the location update uses TARGET.
     */
    private static final String QTY_MODE_DELTA = "DELTA";
    private static final String QTY_MODE_TARGET = "TARGET";
    private static final String LOCK_MODE_AUTO = "AUTO";

    /**
     * Adds one StockItem per stock, in input order; wmsStocks must be non-null, and an empty list
     * yields empty items and null extensions.
     */
    public StockOperateDto fromCreateBatch(List<WmsStockInfoOpenDto> wmsStocks) {
        StockOperateDto dto = new StockOperateDto();
        dto.setOperateType("INBOUND_BATCH");
        dto.setQtyMode(QTY_MODE_DELTA);
        dto.setLockMode(LOCK_MODE_AUTO);
        // The suffix is the current millisecond count, so two calls within the same millisecond
        // produce equal bizNo values.
        dto.setBizNo("INBOUND_BATCH_" + System.currentTimeMillis());

        List<StockItem> items = new ArrayList<>();
        for (WmsStockInfoOpenDto stock : wmsStocks) {
            items.add(toStockItem(stock));
        }
        dto.setItems(items);

        // Request-level values come only from the first stock: with stocks for projects P1 then
        // P2, projectId is P1, and P2 appears only in the second item's own extensions.
        if (!wmsStocks.isEmpty()) {
            WmsStockInfoOpenDto first = wmsStocks.get(0);
            Map<String, Object> extensions = new HashMap<>();
            extensions.put("projectId", first.getProjectId());
            extensions.put("ownerId", first.getOwnerId());
            extensions.put("whcenterId", first.getWhcenterId());
            dto.setExtensions(extensions);
        }

        return dto;
    }

    /**
     * The request always holds exactly one item, and the task code, ids, names and inTime are also
     * lifted to the request level.
     */
    public StockOperateDto fromContainerInbound(WmsStockInfoOpenDto wmsStock) {
        StockOperateDto dto = new StockOperateDto();
        dto.setOperateType("CONTAINER_INBOUND");
        dto.setQtyMode(QTY_MODE_DELTA);
        dto.setLockMode(LOCK_MODE_AUTO);
        dto.setWmsTaskCode(wmsStock.getWmsTaskCode());

        StockItem item = toStockItem(wmsStock);
        // List.of returns an unmodifiable list, unlike the ArrayList in fromCreateBatch, so this
        // items list cannot be changed in place.
        dto.setItems(List.of(item));

        Map<String, Object> extensions = new HashMap<>();
        extensions.put("projectId", wmsStock.getProjectId());
        extensions.put("ownerId", wmsStock.getOwnerId());
        extensions.put("whcenterId", wmsStock.getWhcenterId());
        extensions.put("projectName", wmsStock.getProjectName());
        extensions.put("whcenterName", wmsStock.getWhcenterName());
        extensions.put("ownerName", wmsStock.getOwnerName());
        extensions.put("inTime", wmsStock.getInTime());
        dto.setExtensions(extensions);

        return dto;
    }

    /**
     * No items are set; the container, put-away location and business order data travel only in
     * extensions.
     */
    public StockOperateDto fromUpdateLocation(UpdateStockLocationOpenDto dto) {
        StockOperateDto operateDto = new StockOperateDto();
        operateDto.setOperateType("UPDATE_LOCATION");
        operateDto.setQtyMode(QTY_MODE_TARGET);
        operateDto.setLockMode(LOCK_MODE_AUTO);
        operateDto.setWmsTaskCode(dto.getWmsTaskCode());
        operateDto.setRemark(dto.getRemark());

        Map<String, Object> extensions = new HashMap<>();
        extensions.put("containerNo", dto.getContainerNo());
        extensions.put("putLocationNo", dto.getPutLocationNo());
        extensions.put("wmsBizOrderNo", dto.getWmsBizOrderNo());
        extensions.put("wmsBizTypeCode", dto.getWmsBizTypeCode());
        operateDto.setExtensions(extensions);

        return operateDto;
    }

    /**
     * Fills typed fields with the id and the four quantities, and copies the descriptive data into
     * a per-item extension map.
     */
    private StockItem toStockItem(WmsStockInfoOpenDto stock) {
        StockItem item = new StockItem();
        item.setStockId(stock.getId());
        item.setTotalQty(stock.getTotalQty());
        item.setOutLockQty(stock.getOutLockQty());
        item.setFrozenQty(stock.getFrozenQty());
        item.setStocktakeQty(stock.getStocktakeQty());

        // bizNo and historyType stay null when their source object is null, so the chained getter
        // is never called on null.
        if (stock.getBizAttr() != null) {
            item.setBizNo(stock.getBizAttr().getBizNo());
        }
        if (stock.getWmsStockHistoryTypeDict() != null) {
            item.setHistoryType(stock.getWmsStockHistoryTypeDict().name());
        }

        // HashMap accepts null values, so each listed key is always present, mapped to null when
        // the source field is absent.
        Map<String, Object> ext = new HashMap<>();
        ext.put("goodsId", stock.getGoodsId());
        ext.put("goodsCode", stock.getGoodsCode());
        ext.put("goodsName", stock.getGoodsName());
        ext.put("goodsState", stock.getGoodsState());
        ext.put("measure", stock.getMeasure());
        ext.put("lpnNo", stock.getLpnNo());
        ext.put("initQty", stock.getInitQty());
        ext.put("ownerBatchNo", stock.getOwnerBatchNo());
        ext.put("systemBatchNo", stock.getSystemBatchNo());
        ext.put("locationId", stock.getLocationId());
        ext.put("locationCode", stock.getLocationCode());
        ext.put("regionId", stock.getRegionId());
        ext.put("inOrderId", stock.getInOrderId());
        ext.put("inOrderDetailId", stock.getInOrderDetailId());
        ext.put("boxNo", stock.getBoxNo());
        ext.put("subInventory", stock.getSubInventory());
        ext.put("supplierId", stock.getSupplierId());
        ext.put("supplierCode", stock.getSupplierCode());
        ext.put("supplierName", stock.getSupplierName());
        ext.put("prop1", stock.getProp1());
        ext.put("prop2", stock.getProp2());
        ext.put("prop3", stock.getProp3());
        ext.put("prop4", stock.getProp4());
        ext.put("prop5", stock.getProp5());
        ext.put("prop6", stock.getProp6());
        ext.put("createBy", stock.getCreateBy());
        ext.put("creatorName", stock.getCreatorName());
        ext.put("updateBy", stock.getUpdateBy());
        ext.put("updaterName", stock.getUpdaterName());
        ext.put("createTime", stock.getCreateTime());
        ext.put("inTime", stock.getInTime());
        ext.put("wmsTaskCode", stock.getWmsTaskCode());
        ext.put("projectId", stock.getProjectId());
        ext.put("ownerId", stock.getOwnerId());
        ext.put("whcenterId", stock.getWhcenterId());
        ext.put("projectName", stock.getProjectName());
        ext.put("whcenterName", stock.getWhcenterName());
        ext.put("ownerName", stock.getOwnerName());
        // planNo and poNo repeat the values of prop1 and prop2 under a second key each.
        ext.put("planNo", stock.getProp1());
        ext.put("poNo", stock.getProp2());

        // bizType is the only key that may be missing from the map, since it is added just when
        // both bizAttr and its bizType are non-null.
        if (stock.getBizAttr() != null && stock.getBizAttr().getBizType() != null) {
            ext.put("bizType", stock.getBizAttr().getBizType().name());
        }

        item.setExtensions(ext);
        return item;
    }
}
