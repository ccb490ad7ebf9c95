/*
 * Auto-configuration that enables only the putaway Feign client and makes InFeignConfig the
 * default settings for the clients it enables.
 */
package com.branovik.in.autoconfigure;

import com.branovik.in.config.InFeignConfig;
import com.branovik.in.feignclient.InPutawayFeignClient;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;

@AutoConfiguration
@EnableFeignClients(clients = {InPutawayFeignClient.class}, defaultConfiguration = InFeignConfig.class)
public class InAutoConfiguration {
    public InAutoConfiguration(){
        // Printing on construction shows on standard output that Spring picked up this
        // auto-configuration.
        System.out.println("InAutoConfiguration is loaded");
    }
}
