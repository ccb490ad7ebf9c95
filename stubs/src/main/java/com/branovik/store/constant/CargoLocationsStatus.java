// Stand-in for the store service's cargo location and container status constants.
package com.branovik.store.constant;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

public interface CargoLocationsStatus {

    /** 使用状态 */
    @Getter
    @AllArgsConstructor
    enum UsageStatus {
        FREE("0", "空闲"),
        IN_ORDER("1", "入库占用"),
        PUTAWAY_ORDER("2", "上架占用"),
        EMPTY_LPN_IN_ORDER("3", "空容器入库占用");

        private final String code;
        private final String desc;

        public static UsageStatus fromCode(String code) {
            return Arrays.stream(values()).filter(v -> v.code.equals(code)).findFirst().orElse(null);
        }
    }

    /** 载货状态 */
    @Getter
    @AllArgsConstructor
    enum LoadStatus {
        FREE("0", "空"),
        USAGE("1", "有货");

        private final String code;
        private final String desc;

        public static LoadStatus fromCode(String code) {
            return Arrays.stream(values()).filter(v -> v.code.equals(code)).findFirst().orElse(null);
        }
    }

    /** 货位属性 */
    @Getter
    @AllArgsConstructor
    enum LocationAttributes {
        STORAGE_GOODS("1", "存储货位"),
        RECEIVING_GOODS("2", "收货货位"),
        RECEIVED_CACHE("3", "收货缓存区"),
        PUTAWAY_CACHE("4", "上架缓存区"),
        PACK_TABLE_CACHE("5", "打包台缓存区");

        private final String code;
        private final String desc;
    }
}
