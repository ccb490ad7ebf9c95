// Stand-in for the store service's work table types.
package com.branovik.store.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum WorkTableTypeDict {
    FBT("FBT", "翻包台");

    private final String code;
    private final String name;
}
