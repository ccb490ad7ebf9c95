// Stand-in for the base framework's BeanUtils (outside this module).
package com.branovik.base.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import java.util.LinkedHashSet;
import java.util.List;

public final class BeanUtils {

    private BeanUtils() {
    }

    /** Null, an empty or blank string, an empty collection, map or array. */
    public static boolean isEmpty(Object o) {
        return o instanceof CharSequence ? o.toString().trim().isEmpty() : ObjectUtil.isEmpty(o);
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /** Drops repeated elements of the list in place, keeping the first of each. */
    public static <T> void removeDuplicate(List<T> list) {
        if (list != null) {
            LinkedHashSet<T> set = new LinkedHashSet<>(list);
            list.clear();
            list.addAll(set);
        }
    }

    public static void setProperty(Object bean, String name, Object value) {
        BeanUtil.setFieldValue(bean, name.trim(), value);
    }
}
