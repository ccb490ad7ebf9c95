package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.WmsProjectOwnerOpenDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 项目与货主关联 Feign 客户端，调用 wms-store-server 的 store/projectOwner 接口。
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "inProjectOwnerFeignClient")
public interface ProjectOwnerFeignClient {

    /**
     * 按项目 ID 和货主 ID 查询货主信息
     */
    @GetMapping("/${openApi.prefix}/store/projectOwner/v1/getByProjectIdAndOwnerId")
    CommonResult<WmsProjectOwnerOpenDto> getByProjectIdAndOwnerId(
            @RequestParam("projectId") String projectId,
            @RequestParam("ownerId") String ownerId);

}
