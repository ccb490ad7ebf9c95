// Stand-in for the store service's project-owner client (a Feign client there), served in-process
// by impl.WmsProjectOwnerFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsProjectOwner;

public interface WmsProjectOwnerFeignClient {

    CommonResult<WmsProjectOwner> getByProjectIdAndOwnerId(String projectId, String ownerId);
}
