/*
 * Declares the putaway Feign client that the auto-configuration enables. It tells the inbound
 * service about task completion, cancellation, location requests and container unbinding. Every
 * call returns a common result wrapper; only completion sends a request body, and the others pass
 * query parameters.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.wcs.model.WmsWcsTask;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "${wms.eip-wms-in.client-name:eip-wms-in}",
        url = "${wms.eip-wms-in.client-url:}")
public interface InPutawayFeignClient {

    @PostMapping("/in/wmsInPutaway/v1/noticeCompleteTask")
    CommonResult<String> noticeCompleteTask(@RequestBody WmsWcsTask wmsWcsTask);

    /**
     * Although this is a POST, the task number travels as a query parameter, not in the body.
     */
    @PostMapping("/in/wmsInPutaway/v1/cancelTask")
    CommonResult<String> cancelTask(@RequestParam(value = "wmsTaskNo") String wmsTaskNo);

    /**
     * The business order number and task id may be omitted; only the task number is required.
     */
    @PostMapping("/in/wmsInPutaway/v1/noticeApplyLocation")
    CommonResult<String> noticeApplyLocation(@RequestParam(value = "wmsTaskNo") String wmsTaskNo,
                                             @RequestParam(value = "wmsBizOrderNo", required = false) String wmsBizOrderNo,
                                             @RequestParam(value = "wmsBizTaskId", required = false) String wmsBizTaskId);
    @GetMapping("/in/wmsInPutaway/v1/unbindByContainerCode")
    CommonResult<String> unbindByContainerCode(@RequestParam("containerCode") String containerCode);
}
