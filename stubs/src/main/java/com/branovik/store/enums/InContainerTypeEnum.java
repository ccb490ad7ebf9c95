// Stand-in for the store service's empty container types and the goods that stand for them.
package com.branovik.store.enums;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum InContainerTypeEnum {
    PALLET("1", "TP001", "托盘");

    /** WmsContainers.containerShapeType */
    private final String type;
    private final String goodsCode;
    private final String name;

    public static InContainerTypeEnum getByType(String type) {
        return Arrays.stream(values()).filter(v -> v.type.equals(type)).findFirst().orElse(null);
    }
}
