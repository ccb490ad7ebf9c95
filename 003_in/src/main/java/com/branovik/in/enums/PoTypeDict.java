/*
 * Purchase categories; production purchase is the only one, coded as the string "1".
 */
package com.branovik.in.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 采购分类
 */
@Getter
@AllArgsConstructor
public enum PoTypeDict {
    SCJ("1", "生产采购");

    private final String code;
    private final String name;
}
