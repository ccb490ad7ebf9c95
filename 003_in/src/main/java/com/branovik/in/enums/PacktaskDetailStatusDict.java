/*
 * Repack task detail states, each with a stored integer code starting at 0 and a display name.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 翻包任务状态：0-未开始，1-进行中，2-待清点，3-已完成
 */
@Getter
@AllArgsConstructor
public enum PacktaskDetailStatusDict {
    NOT_START(0, "未开始"),
    STARTING(1, "进行中"),
    WAIT_CHECK(2, "待清点"),
    FINISHED(3, "已完成");

    private final Integer code;
    private final String name;
}
