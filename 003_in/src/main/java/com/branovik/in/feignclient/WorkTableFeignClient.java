/*
 * Pages through work-table records on the store service by posting a QueryFilter and receiving a
 * PageList inside CommonResult.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.dto.WmsWorkTableOpenDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 工作台Feign接口</p>
 *
 */
@FeignClient(name = "${wms.server.store:wms-store-server}",contextId="inWorkTableFeignClient")
public interface WorkTableFeignClient {

    /**
     * The path's first segment comes from the openApi.prefix property, as in the warehouse client.
     */
    @PostMapping("/${openApi.prefix}/store/workTable/v1/query")
    CommonResult<PageList<WmsWorkTableOpenDto>> query(@RequestBody QueryFilter queryFilter);

}
