/*
 * Declares a Feign client that creates inbound putaway orders in one batch call. It sends the
 * whole list as a JSON array body and gets back a common result.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.vo.InOrderVO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "${wms.eip-wms-in.client-name:eip-wms-in}",
        url = "${wms.eip-wms-in.client-url:}")
public interface InOrderFeignClient {

    /**
     * 批量创建入库上架订单
     */
    @PostMapping("/in/wmsInOrder/v1/createPutawayOrderBatch")
    CommonResult<String> createPutawayOrderBatch(@RequestBody List<InOrderVO> inOrderVOList);
}
