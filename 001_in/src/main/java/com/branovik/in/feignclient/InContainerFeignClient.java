/*
 * Declares a Feign client for container task calls on the inbound service. The client is located
 * by the configured service name, or by an explicit URL when one is set; the empty URL default
 * leaves lookup to the service name.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.wcs.model.WmsWcsTask;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "${wms.eip-wms-in.client-name:eip-wms-in}",
        url = "${wms.eip-wms-in.client-url:}")
public interface InContainerFeignClient {

    @PostMapping("/wmsInContainer/v1/noticeCompleteTask")
    CommonResult<String> noticeCompleteTask(@RequestBody WmsWcsTask wmsWcsTask);

    /**
     * All three query parameters are declared required, unlike the optional business order and
     * task id in the putaway client's noticeApplyLocation.
     */
    @GetMapping("/wmsInContainer/v1/getInfoByWmsTaskNo")
    List<OrderGoodsInfo> getInfoByWmsTaskNo(@RequestParam(value = "wmsTaskNo") String wmsTaskNo,
                                                 @RequestParam(value = "wmsBizOrderNo") String wmsBizOrderNo,
                                                 @RequestParam(value = "wmsBizTaskId") String wmsBizTaskId);
}
