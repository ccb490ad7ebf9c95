/*
 * Receipt plan types keyed by a lowercase string code, with a lookup from that code.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Arrays;

/**
 * 收货计划类型：初始月计划（initial）、追加计划（additional）
 */
@Getter
@AllArgsConstructor
public enum ReceiptPlanTypeDict {
    INITIAL("initial", "初始月计划"),
    ADDITIONAL("additional", "追加计划");

    private final String code;
    private final String name;

    /**
     * null when no item has this code.
     */
    public static ReceiptPlanTypeDict fromCode(String code) {
        // Exact, case-sensitive match, so "Initial" gives null, and so does a null code.
        return Arrays.stream(values()).filter(e -> e.code.equals(code)).findFirst().orElse(null);
    }
}
