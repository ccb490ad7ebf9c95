// Stand-in for the base framework's exception handling (outside this module): an exception thrown
// by a handler is answered as a CommonResult with state false and the exception's message.
package com.branovik.base.conf;

import com.branovik.base.model.CommonResult;
import lombok.extern.slf4j.Slf4j;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@Slf4j
@RestControllerAdvice
public class CommonResultExceptionAdvice {

    @ExceptionHandler(Exception.class)
    public CommonResult<String> handle(Exception e) {
        log.error("request failed", e);
        String message = e instanceof BindException && ((BindException) e).getFieldError() != null
                ? ((BindException) e).getFieldError().getDefaultMessage() : e.getMessage();
        return new CommonResult<>(false, message);
    }
}
