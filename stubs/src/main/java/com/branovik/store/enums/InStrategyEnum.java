// Stand-in for the store service's inbound location strategies.
package com.branovik.store.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

public interface InStrategyEnum {

    /** 平库入库策略 */
    @Getter
    @AllArgsConstructor
    enum FlatStrategy {
        SAME_GOODS("SAME_GOODS"),
        SAME_BATCH("SAME_BATCH");

        private final String strategy;
    }
}
