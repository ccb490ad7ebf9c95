/*
 * Supplies shared Feign settings: full call logging, Spring MVC annotation parsing unless another
 * contract bean exists, fixed timeouts, and an interceptor that runs before each outgoing call.
 * The interceptor forwards the caller's Authorization header from the current servlet request, or
 * generates a service token when none is available. It then sets the body type to JSON unless the
 * call already declares one.
 */
package com.branovik.in.config;

import com.branovik.base.jwt.JwtTokenHandler;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.HttpUtil;
import com.branovik.base.util.StringUtil;

import feign.Contract;
import feign.Logger;
import feign.Request;
import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.clientconfig.FeignClientConfigurer;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;

public class InFeignConfig implements FeignClientConfigurer {
    @Bean
    public Logger.Level feignLoggerLevel() {
        // FULL logs the headers, bodies and metadata of each call; Feign writes these only when
        // the client's logger is at debug level.
        return Logger.Level.FULL;
    }

    @Bean
    @ConditionalOnMissingBean
    public Contract feignContract() {
        return new SpringMvcContract();
    }

    @Bean
    public Request.Options options() {
        // Connect timeout is 10000 ms (10 s) and read timeout is 15000 ms (15 s).
        return new Request.Options(10000, 15000);
    }

    @Bean
    public RequestInterceptor requestInterceptor() {
        return new RequestInterceptor() {

            @Override
            public void apply(RequestTemplate requestTemplate) {
                String token = "";
                // If getting the current request throws or yields null, the token stays empty and
                // the fallback below supplies one.
                try {
                    HttpServletRequest request = HttpUtil.getRequest();
                    if (request != null) {
                        token = request.getHeader("Authorization");
                    }
                } catch (Exception ignore) {
                }
                if (StringUtil.isEmpty(token)) {
                    JwtTokenHandler jwtTokenHandler = AppUtil.getBean(JwtTokenHandler.class);
                    // A forwarded header is used as is, while a generated token is given the
                    // Bearer scheme prefix here.
                    token = "Bearer " + jwtTokenHandler.generateFeignToken();
                }
                // 设置请求的Header
                requestTemplate.header("Authorization", token);
                boolean addDefaultContentType = true;
                Map<String, Collection<String>> headers = requestTemplate.headers();
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        // The key comparison is exact and case-sensitive.
                        if (key.equals("Content-Type")) {
                            addDefaultContentType = false;
                            break;
                        }
                    }
                }
                if (addDefaultContentType) requestTemplate.header("Content-Type", "application/json");
            }
        };
    }
}
