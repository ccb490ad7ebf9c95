/*
 * Putaway detail states, each with a stored integer and a label; getCode returns the same value as
 * getState.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 上架明细状态：0组盘中，1待上架，2作业中，3已上架，4已取消
 */
@Getter
@AllArgsConstructor
public enum PutawayDetailStateEnum {
    BIND_LPN(0, "组盘中"),
    PUTAWAYING(1, "待上架"),
    DELIVERING(2, "作业中"),
    PUTAWAYED(3, "已上架"),
    CANCEL(4, "已取消");

    private final Integer state;
    private final String name;

    /**
     * The code is the stored state.
     */
    public Integer getCode() {
        return state;
    }

    /**
     * 未完成的状态
     */
    public static PutawayDetailStateEnum[] unFinnish() {
        // Builds a new array on each call, holding codes 0 to 2, so a caller can pass it to the
        // varargs DAO queries or change it freely; PUTAWAYED and CANCEL are left out.
        return new PutawayDetailStateEnum[]{BIND_LPN, PUTAWAYING, DELIVERING};
    }
}
