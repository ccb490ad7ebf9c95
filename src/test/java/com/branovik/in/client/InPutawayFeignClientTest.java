/*
 * Boots the application on fixed port 18181 and calls it back through the injected
 * InPutawayFeignClient, checking that the request reaches the expected route with a Bearer token.
 * A test-only servlet filter records the URI and Authorization header of each incoming request in
 * static fields, and the test reads them after the client call returns. A second test reads the
 * url attribute of five in-service Feign client annotations and checks that each resolves to empty
 * when no property is set.
 */
package com.branovik.in.client;

import com.branovik.base.model.CommonResult;
import com.branovik.in.feignclient.InContainerFeignClient;
import com.branovik.in.feignclient.InOrderFeignClient;
import com.branovik.in.feignclient.InPurchaseOrderFeignClient;
import com.branovik.in.feignclient.InPutawayDetailFeignClient;
import com.branovik.in.feignclient.InPutawayFeignClient;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.web.filter.OncePerRequestFilter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The client that InAutoConfiguration registers, with InFeignConfig applied, calls the running
 * application over HTTP (wms.eip-wms-in.client-url points at it).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = "server.port=18181")
@ActiveProfiles("test")
class InPutawayFeignClientTest {
    /**
     * These are static because Spring creates the filter instance while the test reads the values
     * directly; each request to arrive overwrites the previous values.
     */
    static String seenPath;
    static String seenAuthorization;

    @TestConfiguration
    static class SeenHeaders {
        @Bean
        Filter recordAuthorization() {
            // OncePerRequestFilter runs the body once per request even on internal forwards, so
            // the recorded values come from the original call.
            return new OncePerRequestFilter() {
                @Override
                protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                        throws ServletException, IOException {
                    seenPath = request.getRequestURI();
                    seenAuthorization = request.getHeader("Authorization");
                    // Passing the request down the chain lets it reach the controller, so the
                    // client still gets an answer to return.
                    chain.doFilter(request, response);
                }
            };
        }
    }

    @Autowired
    InPutawayFeignClient client;

    @Test
    void callReachesRouteWithAuthorization() {
        // A container code expected not to exist: the checks need some answer, not a successful
        // unbind.
        CommonResult<String> result = client.unbindByContainerCode("NO-SUCH-CONTAINER");

        assertThat(result).isNotNull();
        assertThat(seenPath).isEqualTo("/in/wmsInPutaway/v1/unbindByContainerCode");
        // Only the Bearer prefix and a total length above 20 are checked, not the token's content.
        assertThat(seenAuthorization).startsWith("Bearer ").hasSizeGreaterThan(20);
    }

    /** Without wms.eip-wms-in.client-url the URL is empty, so the client is found by its name. */
    @Test
    void unsetClientUrlIsEmpty() {
        // A bare StandardEnvironment holds only system properties and environment variables, not
        // application configuration, so each url placeholder falls back to its default.
        StandardEnvironment environment = new StandardEnvironment();
        for (Class<?> client : List.of(InPutawayFeignClient.class, InPutawayDetailFeignClient.class, InContainerFeignClient.class,
                InOrderFeignClient.class, InPurchaseOrderFeignClient.class)) {
            // An unresolvable placeholder without a default would stay as literal text, so an
            // empty result shows that the default is empty.
            assertThat(environment.resolvePlaceholders(client.getAnnotation(FeignClient.class).url())).isEmpty();
        }
    }
}
