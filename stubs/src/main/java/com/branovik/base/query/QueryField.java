// Stand-in for the base framework's QueryField (outside this module): one condition of a
// QueryFilter, JSON {"property": "orderNo", "value": "RK", "operation": "LIKE", "relation": "AND", "group": "main"}.
package com.branovik.base.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryField {

    /** Entity property name, or a column name as written in SQL (e.g. T.PROJECT_ID_). */
    private String property;

    /** A single value; for IN / NOT_IN / BETWEEN a list or a comma-separated string. */
    private Object value;

    private QueryOP operation = QueryOP.EQUAL;

    private FieldRelation relation = FieldRelation.AND;

    /** Conditions of one group are put in brackets together. */
    private String group = QueryFilter.DEFAULT_GROUP;
}
