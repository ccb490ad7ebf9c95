package com.branovik.in.config;

import com.branovik.base.conf.SwaggerConfigHelper;
import com.branovik.base.constants.ApiGroupConsts;

import org.springdoc.core.GroupedOpenApi;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registered only when springdoc.api-docs.enabled is exactly "true". If the property is missing,
 * the "group_in" API group is not created.
 */
@Configuration
@ConditionalOnProperty(
        name = "springdoc.api-docs.enabled",
        havingValue = "true"
)
public class InSwaggerConfig extends SwaggerConfigHelper {

    /**
     * 产品层级Api扩展 ConfigApi ApiGroups
     * @return 分组接口
     */
    @Bean
    public GroupedOpenApi inApi() {
        // Uses the same key as the @ApiGroup(group = "group_in") on the controllers scanned in
        // com.branovik.in.controller.
        return super.buildProductApi("group_in", ApiGroupConsts.GroupDict.getByGroup("group_in").getDisplayName(), null, new String[]{"com.branovik.in.controller"});
    }
}
