// Stand-in for the base framework's DtoAssembler (outside this module): copies models to DTOs by
// property name.
package com.branovik.base.util;

import cn.hutool.core.bean.BeanUtil;

import java.util.Collection;
import java.util.List;

public final class DtoAssembler {

    private DtoAssembler() {
    }

    public static <T> List<T> convertList(Collection<?> source, Class<T> targetType) {
        return BeanUtil.copyToList(source, targetType);
    }
}
