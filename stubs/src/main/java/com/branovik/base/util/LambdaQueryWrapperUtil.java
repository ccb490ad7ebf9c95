// Stand-in for the base framework's LambdaQueryWrapperUtil (outside this module): an IN condition
// split into bracketed OR'ed parts of at most 1000 values (the limit some databases set).
package com.branovik.base.util;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import java.util.Collection;

public final class LambdaQueryWrapperUtil {

    private LambdaQueryWrapperUtil() {
    }

    public static <T> void handleInWrapper(LambdaQueryWrapper<T> wrapper, SFunction<T, ?> column, Collection<?> values) {
        wrapper.and(w -> CollUtil.split(values, 1000).forEach(part -> w.or().in(column, part)));
    }
}
