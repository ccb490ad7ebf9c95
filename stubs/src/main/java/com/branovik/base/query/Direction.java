// Stand-in for the base framework's Direction (outside this module): sort direction.
package com.branovik.base.query;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum Direction {
    ASC, DESC;

    @JsonCreator
    public static Direction of(String name) {
        return name == null ? null : valueOf(name.trim().toUpperCase());
    }
}
