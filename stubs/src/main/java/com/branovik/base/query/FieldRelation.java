// Stand-in for the base framework's FieldRelation (outside this module): how a query condition
// joins the others of its group.
package com.branovik.base.query;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum FieldRelation {
    AND, OR;

    @JsonCreator
    public static FieldRelation of(String name) {
        return name == null ? null : valueOf(name.trim().toUpperCase());
    }
}
