/*
 * Repack plan states with codes 1 to 7, listed from creation through packing to putaway, each with
 * a display name.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 翻包计划状态：1-新建，2-待翻包，3-翻包中，4-部分翻包，5-已翻包，6-待上架，7-已上架
 */
@Getter
@AllArgsConstructor
public enum PacktaskPlanStatusDict {
    NEW(1, "新建"),
    WAIT_PACK(2, "待翻包"),
    PACKING(3, "翻包中"),
    PARTIAL_PACKED(4, "部分翻包"),
    PACKED(5, "已翻包"),
    WAIT_PUTAWAY(6, "待上架"),
    PUTAWAYED(7, "已上架");

    private final Integer code;
    private final String name;
}
