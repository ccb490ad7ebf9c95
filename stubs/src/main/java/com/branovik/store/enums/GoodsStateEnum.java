// Stand-in for the store service's goods state (good or bad goods).
package com.branovik.store.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum GoodsStateEnum {
    GOOD("00", "良品"),
    BAD("99", "不良品");

    private final String state;
    private final String description;

    public String getCode() {
        return state;
    }

    public String getName() {
        return description;
    }

    public static GoodsStateEnum fromState(String state) {
        return Arrays.stream(values()).filter(v -> v.state.equals(state)).findFirst().orElse(null);
    }

    public static GoodsStateEnum fromDescription(String description) {
        return Arrays.stream(values()).filter(v -> v.description.equals(description)).findFirst().orElse(null);
    }

    public static List<String> allDescriptions() {
        return Arrays.stream(values()).map(GoodsStateEnum::getDescription).collect(Collectors.toList());
    }
}
