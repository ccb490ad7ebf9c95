// Stand-in for the base framework's I18nModelProperty annotation (outside this module): the
// message key and title of an Excel VO.
package com.branovik.base.annotation;

import java.lang.annotation.*;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface I18nModelProperty {
    String value();

    String title() default "";

    String newV() default "false";
}
