// Stand-in for the store service's project client (a Feign client there), served in-process by
// impl.WmsProjectFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsProject;
import java.util.List;

public interface WmsProjectFeignClient {

    CommonResult<WmsProject> getProjectByCode(String code);

    CommonResult<List<WmsProject>> listByCodes(List<String> codes);
}
