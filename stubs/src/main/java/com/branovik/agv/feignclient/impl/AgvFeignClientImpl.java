// Stand-in for the AGV (transport robot) server, which is not rebuilt: it keeps each task's
// container in memory and answers with the task number; no robot is commanded.
package com.branovik.agv.feignclient.impl;

import cn.hutool.core.date.DateUtil;
import com.branovik.agv.feignclient.AgvFeignClient;
import com.branovik.base.model.CommonResult;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.springframework.stereotype.Service;

@Service
public class AgvFeignClientImpl implements AgvFeignClient {
    /** task number to container code */
    private final Map<String, String> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();

    @Override
    public CommonResult<String> createAgvChannelTaskByContainerCode(String containerCode) {
        String taskNo = "AGV" + DateUtil.format(DateUtil.date(), "yyyyMMddHHmmss") + String.format("%04d", seq.incrementAndGet() % 10000);
        tasks.put(taskNo, containerCode);
        return new CommonResult<>(true, null, taskNo);
    }
}
