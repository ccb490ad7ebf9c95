// Stand-in for the base framework's UniqueIdUtil (outside this module): new primary keys.
package com.branovik.base.util;

import cn.hutool.core.util.IdUtil;

public final class UniqueIdUtil {

    private UniqueIdUtil() {
    }

    public static String getSuid() {
        return IdUtil.getSnowflakeNextIdStr();
    }
}
