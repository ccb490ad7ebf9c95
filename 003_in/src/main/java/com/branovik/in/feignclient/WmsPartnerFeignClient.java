/*
 * Feign client for reading partner records from the store service: one at a time by id or as the
 * current center's default, or in bulk by codes or ids. Every reply is wrapped in CommonResult.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.WmsPartnerOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "${wms.server.store:wms-store-server}",contextId="inWmsPartnerFeignClient")
public interface WmsPartnerFeignClient {

    @GetMapping("/openApi/store/partner/v1/getDetail")
    CommonResult<WmsPartnerOpenDto> getDetail(@RequestParam(value="id") String id);

    /**
     * centerId is a required query parameter naming the center whose default partner is requested.
     */
    @GetMapping("/openApi/store/partner/v1/getCurrentCenterDefault")
    CommonResult<WmsPartnerOpenDto> getCurrentCenterDefault(@RequestParam("centerId") String centerId);

    /**
     * The code and id lists are posted as JSON array bodies, so a bulk lookup takes one request
     * however many keys are given.
     */
    @PostMapping("/openApi/store/partner/v1/listByCodes")
    CommonResult<List<WmsPartnerOpenDto>> listByCodes(@RequestBody List<String> partnerCodes);

    @PostMapping("/openApi/store/partner/v1/listByIds")
    CommonResult<List<WmsPartnerOpenDto>> listByIds(@RequestBody List<String> partnerIds);
}
