// Stand-in for the store service's project strategy types.
package com.branovik.store.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum IoTypeStrategyEnum {
    IO_TYPE_IN_FLAT("IN_FLAT"),
    IO_TYPE_RECEIVE_Mode("RECEIVE_MODE"),
    IO_TYPE_ALLOW_BATCH_RECEIVE("ALLOW_BATCH_RECEIVE");

    private final String type;
}
