/*
 * Purchase order detail states with codes in steps of ten, from 10 for new to 40 for cancelled.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 采购单明细状态：10新单，20收货中，30已完成，40取消
 */
@Getter
@AllArgsConstructor
public enum PoDetailStatusDict {
    NEW(10, "新单"),
    RECEIVING(20, "收货中"),
    FINISHED(30, "已完成"),
    CANCEL(40, "取消");

    private final Integer code;
    private final String name;
}
