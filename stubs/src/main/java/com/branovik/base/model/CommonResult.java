// Stand-in for the base framework's CommonResult (outside this module): the answer of every handler
// and client call, JSON {"state": true|false, "message": "...", "value": ...}.
package com.branovik.base.model;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CommonResult<T> {

    private Boolean state = true;

    private String message;

    private T value;

    public CommonResult(boolean state, String message) {
        this.state = state;
        this.message = message;
    }

    public CommonResult(boolean state, String message, T value) {
        this(state, message);
        this.value = value;
    }

    @SuppressWarnings("rawtypes")
    public static CommonResult ok() {
        return new CommonResult<>(true, null);
    }

    @SuppressWarnings("rawtypes")
    public static CommonResult error() {
        return new CommonResult<>(false, null);
    }

    @SuppressWarnings("rawtypes")
    public static CommonResult error(String message) {
        return new CommonResult<>(false, message);
    }

    public static <T> CommonResult<T> success(T value) {
        return new CommonResult<>(true, null, value);
    }

    public CommonResult<T> value(T value) {
        this.value = value;
        return this;
    }

    public CommonResult<T> message(String message) {
        this.message = message;
        return this;
    }
}
