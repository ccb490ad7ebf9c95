package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.CreateWcsTaskVoOpenDto;
import com.branovik.in.dto.WmsWcsTaskOpenDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * WCS 任务 Feign 客户端。
 */
@FeignClient(name = "${wms.server.wcs:wms-device-server}", contextId = "inWcsFeignClient")
public interface WcsFeignClient {

    /**
     * 创建 WCS 任务
     */
    @PostMapping("/openApi/wcs/wcsTask/v1/createWcsTask")
    CommonResult<WmsWcsTaskOpenDto> createWcsTask(@RequestBody CreateWcsTaskVoOpenDto request);

}
