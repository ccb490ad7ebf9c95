/*
 * Declares a Spring Cloud OpenFeign client through which this module reads warehouse data over
 * HTTP from the service named by the wms.server.store property, with wms-store-server as the
 * default. Spring generates the implementation, so each method call becomes one remote request.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.BasicDataQueryDto;
import com.branovik.in.dto.BasicDataResultDto;
import com.branovik.in.dto.WmsWhcenterDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 仓库feign接口
 *
 */
@FeignClient(name = "${wms.server.store:wms-store-server}",contextId="inWhcenterFeignClient")
public interface WhcenterFeignClient {

    /**
     * These paths take their first segment from the openApi.prefix property rather than a fixed
     * segment. The whcenterId argument travels as the query parameter id.
     */
    @GetMapping ("/${openApi.prefix}/store/whcenter/v1/getDetail")
    CommonResult<WmsWhcenterDto> getWhcenterById(@RequestParam(value="id") String whcenterId);

    @GetMapping ("/${openApi.prefix}/store/whcenter/v1/getByCode")
    CommonResult<WmsWhcenterDto> getByCode(@RequestParam(value = "code") String code);

    /**
     * 查询bsae数据
     */
    @PostMapping("/${openApi.prefix}/store/whcenter/v1/queryBasicData")
    BasicDataResultDto queryBasicData(@RequestBody BasicDataQueryDto queryDto);
}
