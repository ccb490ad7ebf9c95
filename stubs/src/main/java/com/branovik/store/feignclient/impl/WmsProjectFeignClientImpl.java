// Stand-in for the store service's project client: answers from StoreData.
package com.branovik.store.feignclient.impl;

import com.branovik.base.model.CommonResult;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.model.WmsProject;
import java.util.List;
import java.util.Objects;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsProjectFeignClientImpl implements WmsProjectFeignClient {
    private final StoreData data;

    @Override
    public CommonResult<WmsProject> getProjectByCode(String code) {
        WmsProject project = data.first(data.getProjects(), p -> Objects.equals(code, p.getProjectCode()));
        return project == null ? StoreData.fail("project not found: " + code) : StoreData.ok(project);
    }

    @Override
    public CommonResult<List<WmsProject>> listByCodes(List<String> codes) {
        return StoreData.ok(data.find(data.getProjects(), p -> codes.contains(p.getProjectCode())));
    }
}
