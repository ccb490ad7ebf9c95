// Stand-in for the store service's project-owner client: answers from StoreData.
package com.branovik.store.feignclient.impl;

import com.branovik.base.model.CommonResult;
import com.branovik.store.feignclient.WmsProjectOwnerFeignClient;
import com.branovik.store.model.WmsProjectOwner;
import java.util.Objects;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsProjectOwnerFeignClientImpl implements WmsProjectOwnerFeignClient {
    private final StoreData data;

    @Override
    public CommonResult<WmsProjectOwner> getByProjectIdAndOwnerId(String projectId, String ownerId) {
        return StoreData.ok(data.first(data.getProjectOwners(), o -> Objects.equals(projectId, o.getProjectId()) && Objects.equals(ownerId, o.getOwnerId())));
    }
}
