/*
 * Purchase order states with codes in steps of ten, from 0 for draft to 50 for all cancelled, plus
 * fixed lists of codes for status filters.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Arrays;
import java.util.List;

/**
 * 采购单状态
 */
@Getter
@AllArgsConstructor
public enum PoStatusDict {
    DRAFT(0, "草稿"),
    SUBMIT(10, "已提交"),
    RECEIVED_ANY(20, "部分收货"),
    RECEIVED_ALL(30, "全部收货"),
    CANCELED_ANY(40, "部分取消"),
    CANCELED_ALL(50, "全部取消");

    private final Integer code;
    private final String name;

    /**
     * 已全部收货的状态
     */
    public static List<Integer> getReceivedAllCodes() {
        // A one-element list holding 30.
        return Arrays.asList(RECEIVED_ALL.code);
    }

    /**
     * 未收货的状态
     */
    public static List<Integer> getReceivedNotCodes() {
        // Draft (0) and submitted (10) both count as not yet received.
        return Arrays.asList(DRAFT.code, SUBMIT.code);
    }
}
