// Stand-in for the WCS (device control) server's client (a Feign client there), served in-process
// by impl.WcsFeignClientImpl.
package com.branovik.wcs.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.wcs.vo.CreateWcsTaskVo;

public interface WcsFeignClient {

    CommonResult<WmsWcsTask> createWcsTask(CreateWcsTaskVo createWcsTaskVo);
}
