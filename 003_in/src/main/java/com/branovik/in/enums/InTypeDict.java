/*
 * Inbound types keyed by a short code with a display label, with lookups by code or by label and a
 * list of all labels.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 入库类型：FGI良品入库、NGI不良品入库、RI退货入库
 */
@Getter
@AllArgsConstructor
public enum InTypeDict {
    FGI("FGI", "良品入库"),
    NGI("NGI", "不良品入库"),
    RI("RI", "退货入库");

    private final String code;
    private final String name;

    /**
     * null when no item has this code.
     */
    public static InTypeDict fromCode(String code) {
        // Uses e.code.equals(code), so a null code gives null instead of an error, and the match
        // is case-sensitive: "fgi" is not found.
        return Arrays.stream(values()).filter(e -> e.code.equals(code)).findFirst().orElse(null);
    }

    /**
     * null when no item has this name.
     */
    public static InTypeDict fromName(String name) {
        // Same exact match on the label, so a label with extra spaces gives null.
        return Arrays.stream(values()).filter(e -> e.name.equals(name)).findFirst().orElse(null);
    }

    /**
     * Labels come in declaration order: FGI, NGI, then RI.
     */
    public static List<String> allNames() {
        return Arrays.stream(values()).map(InTypeDict::getName).collect(Collectors.toList());
    }
}
