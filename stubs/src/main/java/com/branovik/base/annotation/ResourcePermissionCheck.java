// Stand-in for the base framework's ResourcePermissionCheck annotation (outside this module): marks a
// query whose data permissions the sign-in service checks; sign-in is not rebuilt, so it only marks.
package com.branovik.base.annotation;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ResourcePermissionCheck {
}
