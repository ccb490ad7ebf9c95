/*
 * Inbound order and detail states, each with a stored integer and a label; getCode returns the
 * same value as the Lombok getState.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 入库单（及明细）状态：0新单，1上架中，2已完成，3已注销
 */
@Getter
@AllArgsConstructor
public enum InOrderStateEnum {
    NEW(0, "新单"),
    PUTAWAYING(1, "上架中"),
    FINISH(2, "已完成"),
    CANCEL(3, "已注销");

    private final Integer state;
    private final String name;

    /**
     * The code is the stored state.
     */
    public Integer getCode() {
        return state;
    }
}
