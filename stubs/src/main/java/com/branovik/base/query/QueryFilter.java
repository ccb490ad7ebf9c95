// Stand-in for the base framework's QueryFilter (outside this module): the generic query a list
// page sends, turned into a MyBatis-Plus wrapper and page by BaseManagerImpl. JSON:
// {"pageBean": {...}, "querys": [QueryField...], "sorter": [FieldSort...], "params": {...}}.
package com.branovik.base.query;

import lombok.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Data
public class QueryFilter<T> {

    public static final String DEFAULT_GROUP = "main";

    /** No page bean means every row. */
    private PageBean pageBean;

    private List<QueryField> querys = new ArrayList<>();

    private List<FieldSort> sorter = new ArrayList<>();

    /** Free parameters for custom queries; not turned into conditions. */
    private Map<String, Object> params = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public static QueryFilter build() {
        return new QueryFilter<>();
    }

    public QueryFilter<T> withPage(PageBean pageBean) {
        this.pageBean = pageBean;
        return this;
    }

    public QueryFilter<T> withSorter(FieldSort sort) {
        this.sorter.add(sort);
        return this;
    }

    public void addFilter(String property, Object value, QueryOP operation) {
        addFilter(property, value, operation, FieldRelation.AND, DEFAULT_GROUP);
    }

    public void addFilter(String property, Object value, QueryOP operation, FieldRelation relation, String group) {
        querys.add(new QueryField(property, value, operation, relation, group));
    }

    public void addParams(String key, Object value) {
        params.put(key, value);
    }
}
