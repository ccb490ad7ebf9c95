// Stand-in for the store service's container client (a Feign client there), served in-process by
// impl.WmsContainersFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.vo.ContainersStatusVo;
import java.util.List;

public interface WmsContainersFeignClient {

    CommonResult<WmsContainers> getContainerByCode(String code);

    CommonResult<List<WmsContainers>> getContainerByCodes(List<String> codes);

    CommonResult<String> updateStatus(ContainersStatusVo containersStatus);

    /** takes a free enabled container with the given usage status */
    CommonResult<String> checkAndLock(String containerCode, String usageStatus, String orderNo);
}
