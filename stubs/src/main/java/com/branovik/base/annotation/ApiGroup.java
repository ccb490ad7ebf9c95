// Stand-in for the base framework's ApiGroup annotation (outside this module): the API document
// groups a controller belongs to.
package com.branovik.base.annotation;

import java.lang.annotation.*;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiGroup {
    String[] group();
}
