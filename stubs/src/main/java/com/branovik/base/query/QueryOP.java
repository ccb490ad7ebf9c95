// Stand-in for the base framework's QueryOP (outside this module): the operation of one query
// condition; read from JSON by name, in any case.
package com.branovik.base.query;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum QueryOP {
    EQUAL, NOT_EQUAL, LESS, GREAT, LESS_EQUAL, GREAT_EQUAL,
    LIKE, LEFT_LIKE, RIGHT_LIKE, IN, NOT_IN, IS_NULL, NOTNULL, BETWEEN;

    @JsonCreator
    public static QueryOP of(String name) {
        return name == null ? null : valueOf(name.trim().toUpperCase());
    }
}
