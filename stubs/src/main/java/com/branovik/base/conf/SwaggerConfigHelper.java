// Stand-in for the base framework's SwaggerConfigHelper (outside this module): builds an API
// document group (springdoc 1.x) of the handlers in the given packages whose controller carries
// @ApiGroup with that group.
package com.branovik.base.conf;

import cn.hutool.core.util.ArrayUtil;
import com.branovik.base.annotation.ApiGroup;
import org.springdoc.core.GroupedOpenApi;

public abstract class SwaggerConfigHelper {

    protected GroupedOpenApi buildProductApi(String group, String displayName, String[] pathsToMatch, String[] packagesToScan) {
        return GroupedOpenApi.builder().group(group).displayName(displayName)
                .packagesToScan(packagesToScan)
                .addOpenApiMethodFilter(method -> {
                    ApiGroup apiGroup = method.getDeclaringClass().getAnnotation(ApiGroup.class);
                    return apiGroup != null && ArrayUtil.contains(apiGroup.group(), group);
                })
                .build();
    }
}
