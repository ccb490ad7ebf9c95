// Stand-in for the store service's project strategy client: answers from StoreData.
package com.branovik.store.feignclient.impl;

import com.branovik.base.model.CommonResult;
import com.branovik.store.feignclient.WmsProjectIoStrategyFeignClient;
import com.branovik.store.model.WmsProjectIoStrategy;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsProjectIoStrategyFeignClientImpl implements WmsProjectIoStrategyFeignClient {
    private final StoreData data;

    @Override
    public WmsProjectIoStrategy getInByProjectId(String projectId, String ioType) {
        return data.first(data.getIoStrategies(), s -> Objects.equals(projectId, s.getProjectId()) && Objects.equals(ioType, s.getIoType()));
    }

    @Override
    public CommonResult<List<String>> getProjectStrategy(String projectId, String ioType) {
        return StoreData.ok(data.find(data.getIoStrategies(), s -> Objects.equals(projectId, s.getProjectId()) && Objects.equals(ioType, s.getIoType()))
                .stream().map(WmsProjectIoStrategy::getStrategyContent).collect(Collectors.toList()));
    }
}
