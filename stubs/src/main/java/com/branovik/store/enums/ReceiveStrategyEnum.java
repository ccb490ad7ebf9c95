// Stand-in for the store service's receive strategies.
package com.branovik.store.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

public interface ReceiveStrategyEnum {

    /** 收货模式 */
    @Getter
    @AllArgsConstructor
    enum ReceiveModeStrategy {
        ONCE("ONCE"),
        BATCH("BATCH");

        private final String code;
    }
}
