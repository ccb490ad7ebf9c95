package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.WmsWhcenterSubinvOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 子库存 Feign 客户端，调用 wms-store-server 的 store/whcenterSubinv 接口。
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "inSubinvFeignClient")
public interface SubinvFeignClient {

    /**
     * 查询仓中心已启用的子库存列表
     */
    @GetMapping("/${openApi.prefix}/store/whcenterSubinv/v1/getEnableList")
    CommonResult<List<WmsWhcenterSubinvOpenDto>> getEnableList(
            @RequestParam(value = "whcenterId", required = false) String whcenterId);

    /**
     * 查询仓中心的默认子库存
     */
    @GetMapping("/${openApi.prefix}/store/whcenterSubinv/v1/getDefault")
    CommonResult<WmsWhcenterSubinvOpenDto> getDefault(
            @RequestParam(value = "whcenterId", required = false) String whcenterId);

}
