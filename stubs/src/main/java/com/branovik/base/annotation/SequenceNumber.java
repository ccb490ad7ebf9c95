// Stand-in for the base framework's SequenceNumber annotation (outside this module): the entity
// field (fieldName) that gets a new number from the sequence named alias on insert when empty.
package com.branovik.base.annotation;

import java.lang.annotation.*;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SequenceNumber {
    String alias();

    String fieldName();
}
