/*
 * Declares a Feign client that asks the inbound service for purchase order detail rows by box
 * number. The box number is passed as the boxNo query parameter, and the reply is decoded straight
 * into a list.
 */
package com.branovik.in.feignclient;

import com.branovik.in.model.WmsPurchaseOrderDetail;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "${wms.eip-wms-in.client-name:eip-wms-in}",
        url = "${wms.eip-wms-in.client-url:}")
public interface InPurchaseOrderFeignClient {
    @GetMapping("/in/wmsPurchaseOrderDetail/v1/getByBoxNo")
    List<WmsPurchaseOrderDetail> getByBoxNo(@RequestParam(value = "boxNo") String boxNo);
}
