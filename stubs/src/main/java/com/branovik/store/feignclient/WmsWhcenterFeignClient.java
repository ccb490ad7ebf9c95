// Stand-in for the store service's warehouse centre client (a Feign client there), served
// in-process by impl.WmsWhcenterFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.BasicDataQueryVO;
import com.branovik.store.vo.BasicDataResultVO;

public interface WmsWhcenterFeignClient {

    CommonResult<WmsWhcenter> getWhcenterById(String whcenterId);

    /** centres, owners and projects of the given ids */
    BasicDataResultVO queryBasicData(BasicDataQueryVO queryVO);
}
