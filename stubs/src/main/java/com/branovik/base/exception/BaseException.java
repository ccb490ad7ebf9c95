// Stand-in for the base framework's BaseException (outside this module): a business error with
// its error code.
package com.branovik.base.exception;

import com.branovik.base.enums.ResponseErrorEnums;
import lombok.Getter;

@Getter
public class BaseException extends RuntimeException {

    private final String code;

    public BaseException(ResponseErrorEnums error) {
        super(error.getMessage());
        this.code = error.getCode();
    }
}
