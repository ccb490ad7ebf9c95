/*
 * Repack states of an inbound order, each with the stored integer code and the label shown to
 * users.
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 翻包状态：0新单，1生成任务，2进行中，3已完成，4已注销（声明顺序即编码）
 */
@Getter
@AllArgsConstructor
public enum InOrderPackStateDict {
    NEW(0, "新单"),
    GENERATED(1, "生成任务"),
    PROCESSING(2, "进行中"),
    COMPLETED(3, "已完成"),
    CANCELED(4, "已注销");

    private final Integer code;
    private final String name;
}
