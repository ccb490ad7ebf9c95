// Stand-in for the base framework's OpenApi annotation (outside this module): marks a controller or
// handler of the open API served to other services.
package com.branovik.base.annotation;

import java.lang.annotation.*;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OpenApi {
    String moduleName() default "";

    String function() default "";

    String description() default "";
}
