package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.WmsProjectIoStrategyOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 项目出入库策略 Feign 客户端，调用 wms-store-server 的 store/projectIoStrategy 接口。
 */
@FeignClient(name = "${wms.server.store:wms-store-server}", contextId = "inProjectIoStrategyFeignClient")
public interface ProjectIoStrategyFeignClient {

    /**
     * 查询项目某类型的策略配置
     */
    @GetMapping("/${openApi.prefix}/store/projectIoStrategy/v1/getInByProjectId")
    CommonResult<WmsProjectIoStrategyOpenDto> getInByProjectId(
            @RequestParam("projectId") String projectId,
            @RequestParam("ioType") String ioType);

    /**
     * 查询项目某类型的策略编码列表
     */
    @GetMapping("/${openApi.prefix}/store/projectIoStrategy/v1/getProjectStrategy")
    CommonResult<List<String>> getProjectStrategy(
            @RequestParam("projectId") String projectId,
            @RequestParam("ioType") String ioType);

}
