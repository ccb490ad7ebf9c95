/*
 * Declares a Feign client for putaway detail lookups on the inbound service, keyed by task number,
 * container code or LPN number. Three calls are GETs with one query parameter each; the goods sum
 * query posts its task codes instead.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.vo.PutawayDetailGoodsDataVO;
import com.branovik.store.vo.InPutawayGoodsSumVo;

import java.util.Collection;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "${wms.eip-wms-in.client-name:eip-wms-in}",
        url = "${wms.eip-wms-in.client-url:}")
public interface InPutawayDetailFeignClient {

    @GetMapping("/in/wmsInPutawayDetail/v1/getInfoByWmsTaskNo")
    List<OrderGoodsInfo> getInfoByWmsTaskNo(@RequestParam(value = "wmsTaskNo") String wmsTaskNo);

    @GetMapping("/in/wmsInPutawayDetail/v1/getBeforeDeliveringList")
    List<WmsInPutawayDetail> getBeforeDeliveringList(@RequestParam(value = "containerCode") String containerCode);

    @GetMapping("/in/wmsInPutawayDetail/v1/listUnFinishByLpnNo")
    List<PutawayDetailGoodsDataVO> listUnFinishByLpnNo(@RequestParam(value = "lpnNo") String lpnNo);

    /**
     * The task codes go out as a JSON array in the request body, so a large collection does not
     * lengthen the URL.
     */
    @PostMapping("/in/wmsInPutawayDetail/v1/queryGoodsSumByWmsTaskCodes")
    List<InPutawayGoodsSumVo> queryGoodsSumByWmsTaskCodes(@RequestBody Collection<String> wmsTaskCodes);
}
