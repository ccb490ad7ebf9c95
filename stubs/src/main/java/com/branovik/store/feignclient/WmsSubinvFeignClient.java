// Stand-in for the store service's sub-inventory client (a Feign client there), served in-process
// by impl.WmsSubinvFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsWhcenterSubinv;
import java.util.List;

public interface WmsSubinvFeignClient {

    /** enabled sub-inventories of the centre, of every centre when blank */
    List<WmsWhcenterSubinv> getEnableList(String whcenterId);

    CommonResult<WmsWhcenterSubinv> getDefault(String whcenterId);
}
