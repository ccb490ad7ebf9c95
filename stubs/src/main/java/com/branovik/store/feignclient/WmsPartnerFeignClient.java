// Stand-in for the store service's partner client (a Feign client there), served in-process by
// impl.WmsPartnerFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsPartner;
import java.util.List;

public interface WmsPartnerFeignClient {

    CommonResult<WmsPartner> getDetail(String id);

    CommonResult<WmsPartner> getCurrentCenterDefault(String centerId);

    CommonResult<List<WmsPartner>> listByCodes(List<String> partnerCodes);

    CommonResult<List<WmsPartner>> listByIds(List<String> partnerIds);
}
