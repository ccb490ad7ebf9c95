// Stand-in for the store service's stock model: a stock row, and as input a stock change.
package com.branovik.store.model;

import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.enums.BusinessTypeEnum;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
public class WmsStock {
    private String id;
    private WmsStockHistoryTypeDict wmsStockHistoryTypeDict;
    private BizAttr bizAttr;
    private String goodsId;
    private String goodsCode;
    private String goodsName;
    private String measure;
    private String goodsState;
    private Long totalQty;
    private Long frozenQty;
    private Long outLockQty;
    private Long stocktakeQty;
    private Long initQty;
    private String whcenterId;
    private String whcenterName;
    private String projectId;
    private String projectName;
    private String ownerId;
    private String ownerName;
    private String ownerBatchNo;
    private String systemBatchNo;
    private String locationId;
    private String locationCode;
    private String locationName;
    private String regionId;
    private String lpnNo;
    private String boxNo;
    private String inOrderId;
    private String inOrderDetailId;
    private String subInventory;
    private String supplierId;
    private String supplierCode;
    private String supplierName;
    /** plan number */
    private String prop1;
    /** purchase order number */
    private String prop2;
    private String wmsTaskCode;
    private LocalDateTime createTime;
    private LocalDateTime inTime;
    private String createBy;
    private String creatorName;
    private String updateBy;
    private String updaterName;

    /** business the stock change belongs to */
    @Data
    @Accessors(chain = true)
    public static class BizAttr {
        private String bizNo;
        private BusinessTypeEnum bizType;
    }
}
