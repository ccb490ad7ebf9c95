// Stand-in for the store service's goods type dictionary.
package com.branovik.store.constant;

import java.util.Arrays;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum GoodsTypeDict {
    PRODUCT("1", "成品"),
    COMPONENT("2", "组件");

    private final String code;
    private final String name;

    public static GoodsTypeDict getByCode(String code) {
        return Arrays.stream(values()).filter(v -> v.code.equals(code)).findFirst().orElse(null);
    }
}
