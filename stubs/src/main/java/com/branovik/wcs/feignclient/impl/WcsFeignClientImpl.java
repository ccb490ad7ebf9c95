// Stand-in for the WCS (device control) server, which is not rebuilt: it keeps each task in
// memory and answers with its task number; no machine is commanded.
package com.branovik.wcs.feignclient.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.wcs.feignclient.WcsFeignClient;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.wcs.vo.CreateWcsTaskVo;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.springframework.stereotype.Service;

@Service
public class WcsFeignClientImpl implements WcsFeignClient {
    private final Map<String, WmsWcsTask> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();

    @Override
    public CommonResult<WmsWcsTask> createWcsTask(CreateWcsTaskVo createWcsTaskVo) {
        WmsWcsTask task = BeanUtil.copyProperties(createWcsTaskVo, WmsWcsTask.class);
        task.setWmsTaskCode("WT" + DateUtil.format(DateUtil.date(), "yyyyMMddHHmmss") + String.format("%04d", seq.incrementAndGet() % 10000));
        tasks.put(task.getWmsTaskCode(), task);
        return new CommonResult<>(true, null, BeanUtil.copyProperties(task, WmsWcsTask.class));
    }
}
