// Stand-in for the base framework's JwtTokenHandler (outside this module): the token this service
// sends on calls to other services, an HS256 JWT signed with the key of property jwt.secret.
package com.branovik.base.jwt;

import cn.hutool.jwt.JWT;
import cn.hutool.jwt.signers.JWTSignerUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.nio.charset.StandardCharsets;
import java.util.Date;

@Component
public class JwtTokenHandler {

    @Value("${jwt.secret:eip-wms-in-feign}")
    private String secret;

    @Value("${spring.application.name:eip-wms-in}")
    private String applicationName;

    @Value("${jwt.feign-expire-seconds:600}")
    private long expireSeconds;

    public String generateFeignToken() {
        Date now = new Date();
        return JWT.create()
                .setSubject(applicationName)
                .setIssuedAt(now)
                .setExpiresAt(new Date(now.getTime() + expireSeconds * 1000))
                .setSigner(JWTSignerUtil.hs256(secret.getBytes(StandardCharsets.UTF_8)))
                .sign();
    }
}
