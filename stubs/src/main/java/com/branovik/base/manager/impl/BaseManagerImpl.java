// Stand-in for the base framework's BaseManagerImpl (outside this module): MyBatis-Plus ServiceImpl
// plus the QueryFilter -> QueryWrapper / Page conversion the managers use.
package com.branovik.base.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.*;

import java.io.Serializable;
import java.util.*;

public class BaseManagerImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements BaseManager<T> {

    @Override
    public T get(Serializable id) {
        return getById(id);
    }

    @Override
    public PageList<T> query(QueryFilter<T> queryFilter) {
        return new PageList<>(baseMapper.selectPage(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, getEntityClass())));
    }

    @Override
    public List<T> queryNoPage(QueryFilter<T> queryFilter) {
        return baseMapper.selectList(convert2Wrapper(queryFilter, getEntityClass()));
    }

    @Override
    public void update(T entity) {
        updateById(entity);
    }

    @Override
    public void remove(Serializable id) {
        removeById(id);
    }

    protected Class<T> getCurrentModelClass() {
        return getEntityClass();
    }

    /** No page bean, or a page size below 1, gives one page holding every row. */
    protected <E> Page<E> convert2IPage(PageBean pageBean) {
        if (pageBean == null || pageBean.getPageSize() == null || pageBean.getPageSize() < 1) {
            return new Page<>(1, -1);
        }
        return new Page<>(ObjectUtil.defaultIfNull(pageBean.getPage(), 1), pageBean.getPageSize(),
                !Boolean.FALSE.equals(pageBean.getShowTotal()));
    }

    /**
     * Each condition's property becomes the column of that field in clazz's table mapping; when
     * clazz is null or has no such field, a camel case name becomes UPPER_SNAKE_ and others stay as written. Conditions of one group are bracketed:
     * the AND ones joined by AND, the OR ones in a bracket of their own joined by OR.
     */
    protected <E> QueryWrapper<E> convert2Wrapper(QueryFilter<?> queryFilter, Class<?> clazz) {
        QueryWrapper<E> wrapper = new QueryWrapper<>();
        // The filter's params ride along for the mapper XML (ew.paramNameValuePairs.xxx).
        wrapper.getParamNameValuePairs().putAll(MapUtil.emptyIfNull(queryFilter.getParams()));
        TableInfo tableInfo = clazz == null ? null : TableInfoHelper.getTableInfo(clazz);
        Map<String, List<QueryField>> groups = new LinkedHashMap<>();
        for (QueryField field : queryFilter.getQuerys()) {
            if (field.getProperty() != null && (hasValue(field.getValue()) || field.getOperation() == QueryOP.IS_NULL || field.getOperation() == QueryOP.NOTNULL)) {
                groups.computeIfAbsent(StrUtil.blankToDefault(field.getGroup(), QueryFilter.DEFAULT_GROUP), k -> new ArrayList<>()).add(field);
            }
        }
        for (List<QueryField> fields : groups.values()) {
            wrapper.and(w -> {
                List<QueryField> ors = new ArrayList<>();
                for (QueryField field : fields) {
                    if (field.getRelation() == FieldRelation.OR) {
                        ors.add(field);
                    } else {
                        apply(w, column(tableInfo, field.getProperty()), field);
                    }
                }
                if (!ors.isEmpty()) {
                    w.and(o -> ors.forEach(field -> apply(o.or(), column(tableInfo, field.getProperty()), field)));
                }
            });
        }
        for (FieldSort sort : queryFilter.getSorter()) {
            wrapper.orderBy(true, sort.getDirection() != Direction.DESC, column(tableInfo, sort.getProperty()));
        }
        return wrapper;
    }

    private static boolean hasValue(Object value) {
        return !(value == null || (value instanceof CharSequence && StrUtil.isBlank((CharSequence) value))
                || (value instanceof Collection && ((Collection<?>) value).isEmpty()));
    }

    private static String column(TableInfo tableInfo, String property) {
        if (tableInfo != null) {
            if (property.equals(tableInfo.getKeyProperty())) {
                return tableInfo.getKeyColumn();
            }
            for (TableFieldInfo fieldInfo : tableInfo.getFieldList()) {
                if (fieldInfo.getProperty().equals(property)) {
                    return fieldInfo.getColumn();
                }
            }
        }
        // Unmapped camel case names take the column naming of these tables (inOrderNo -> IN_ORDER_NO_);
        // other names go into the SQL text as written, so only plain (dotted) identifiers pass.
        if (property.matches("[a-z][A-Za-z0-9]*")) {
            return StrUtil.toUnderlineCase(property).toUpperCase() + "_";
        }
        if (!property.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?")) {
            throw new IllegalArgumentException("Invalid query property: " + property);
        }
        return property;
    }

    private static List<Object> values(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        return new ArrayList<>(StrUtil.split(value.toString(), ','));
    }

    private static void apply(QueryWrapper<?> w, String column, QueryField field) {
        Object value = field.getValue();
        QueryOP op = ObjectUtil.defaultIfNull(field.getOperation(), QueryOP.EQUAL);
        switch (op) {
            case NOT_EQUAL: w.ne(column, value); break;
            case LESS: w.lt(column, value); break;
            case GREAT: w.gt(column, value); break;
            case LESS_EQUAL: w.le(column, value); break;
            case GREAT_EQUAL: w.ge(column, value); break;
            case LIKE: w.like(column, value); break;
            case LEFT_LIKE: w.likeLeft(column, value); break;
            case RIGHT_LIKE: w.likeRight(column, value); break;
            case IN: w.in(column, values(value)); break;
            case NOT_IN: w.notIn(column, values(value)); break;
            case IS_NULL: w.isNull(column); break;
            case NOTNULL: w.isNotNull(column); break;
            case BETWEEN:
                List<Object> range = values(value);
                w.between(column, range.get(0), CollUtil.get(range, 1));
                break;
            default: w.eq(column, value);
        }
    }
}
