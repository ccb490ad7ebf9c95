/*
 * Boots the inbound service as a Spring Boot application that scans components under com.branovik
 * and registers MyBatis mappers from the dao package.
 */
package com.branovik.in;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 入库服务启动类
 */
@SpringBootApplication(scanBasePackages = "com.branovik")
@MapperScan("com.branovik.in.dao")
public class InApplication {
    public static void main(String[] args) {
        SpringApplication.run(InApplication.class, args);
    }
}
