// Stand-in for the store service's region (storage area) type.
package com.branovik.store.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum RegionTypeEnum {
    STAND(1, "立库"),
    FLAT(2, "平库");

    private final Integer type;
    private final String description;
}
