// Stand-in for the store service's stock history (stock change) types.
package com.branovik.store.constant;

public enum WmsStockHistoryTypeDict {
    RECEIVE_STOCK,
    IN_STOCK,
    CACHE_MOVE,
    PACKED_SUB
}
