// Stand-in for the base framework's AvoidRepeatableCommit annotation (outside this module): marks a
// handler that must not be submitted twice at once; here it only marks.
package com.branovik.base.annotation;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AvoidRepeatableCommit {
}
