package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.WmsProjectDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 项目 Feign 客户端，调用 wms-store-server 的 store/project 接口。
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "inProjectFeignClient")
public interface ProjectFeignClient {

    /**
     * 按编码查询项目
     */
    @GetMapping("/${openApi.prefix}/store/project/v1/getByCode")
    CommonResult<WmsProjectDto> getProjectByCode(@RequestParam("code") String code);

    /**
     * 按编码批量查询项目
     */
    @PostMapping("/${openApi.prefix}/store/project/v1/listByCodes")
    CommonResult<List<WmsProjectDto>> listByCodes(@RequestBody List<String> codes);

}
