// Stand-in for the base framework's ResponseErrorEnums (outside this module): error codes a
// BaseException carries.
package com.branovik.base.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ResponseErrorEnums {
    FAIL_DELETE("FAIL_DELETE", "Delete failed");

    private final String code;

    private final String message;
}
