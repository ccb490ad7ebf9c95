// Stand-in for the store service's warehouse centre client: answers from StoreData.
package com.branovik.store.feignclient.impl;

import com.branovik.base.model.CommonResult;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.BasicDataQueryVO;
import com.branovik.store.vo.BasicDataResultVO;
import java.util.Objects;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsWhcenterFeignClientImpl implements WmsWhcenterFeignClient {
    private final StoreData data;

    @Override
    public CommonResult<WmsWhcenter> getWhcenterById(String whcenterId) {
        WmsWhcenter whcenter = data.first(data.getWhcenters(), w -> Objects.equals(whcenterId, w.getId()));
        return whcenter == null ? StoreData.fail("warehouse centre not found: " + whcenterId) : StoreData.ok(whcenter);
    }

    @Override
    public BasicDataResultVO queryBasicData(BasicDataQueryVO queryVO) {
        BasicDataResultVO result = new BasicDataResultVO();
        data.find(data.getWhcenters(), w -> queryVO.getCenterIds().contains(w.getId())).forEach(w -> result.getCenterMap().put(w.getId(), w));
        data.find(data.getPartners(), p -> queryVO.getOwnerIds().contains(p.getId())).forEach(p -> result.getOwnerMap().put(p.getId(), p));
        data.find(data.getProjects(), p -> queryVO.getProjectIds().contains(p.getId())).forEach(p -> result.getProjectMap().put(p.getId(), p));
        return result;
    }
}
