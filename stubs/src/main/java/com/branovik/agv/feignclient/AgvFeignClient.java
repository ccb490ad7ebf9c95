// Stand-in for the AGV (transport robot) server's client (a Feign client there), served
// in-process by impl.AgvFeignClientImpl.
package com.branovik.agv.feignclient;

import com.branovik.base.model.CommonResult;

public interface AgvFeignClient {

    /** a transport task for the container; answers with the task number */
    CommonResult<String> createAgvChannelTaskByContainerCode(String containerCode);
}
