// Stand-in for the store service's project strategy client (a Feign client there), served
// in-process by impl.WmsProjectIoStrategyFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsProjectIoStrategy;
import java.util.List;

public interface WmsProjectIoStrategyFeignClient {

    /** the project's strategy of this type, null when it has none */
    WmsProjectIoStrategy getInByProjectId(String projectId, String ioType);

    /** the contents of the project's strategies of this type */
    CommonResult<List<String>> getProjectStrategy(String projectId, String ioType);
}
