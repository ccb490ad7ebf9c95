/*
 * Reaches the store service's container endpoints to look up a container by code, to post a status
 * change and to run a combined check-and-lock call. Every reply is wrapped in CommonResult, and
 * the contextId separates this bean from sibling clients that use the same service name.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.ContainersStatusOpenDto;
import com.branovik.in.dto.WmsContainersOpenDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service name comes from wms.server.store and falls back to wms-store-server when that
 * property is unset. This is the same target as the warehouse, goods and partner clients.
 */
@FeignClient(name = "${wms.server.store:wms-store-server}",contextId="inWmsContainersFeignClient")
public interface WmsContainersFeignClient {
    //根据code获取容器
    @GetMapping("/openApi/store/containers/v1/getByCode")
    CommonResult<WmsContainersOpenDto> getContainerByCode(@RequestParam(value = "code") String code);

    /**
     * 修改容器状态
     */
    @PostMapping("/openApi/store/containers/v1/updateStatus")
    CommonResult<String> updateStatus(@RequestBody ContainersStatusOpenDto containersStatus);


    /**
     * 容器校验状态
     */
    @GetMapping("/openApi/store/containers/v1/checkAndLock")
    CommonResult<String> checkAndLock(@RequestParam(value = "containerCode") String containerCode,
                                      @RequestParam(value = "usageStatus") String usageStatus,
                                      @RequestParam(value = "orderNo", required = false) String orderNo);
}
