// Stand-in for the store service's partner client: answers from StoreData.
package com.branovik.store.feignclient.impl;

import com.branovik.base.model.CommonResult;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.model.WmsPartner;
import java.util.List;
import java.util.Objects;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsPartnerFeignClientImpl implements WmsPartnerFeignClient {
    private final StoreData data;

    @Override
    public CommonResult<WmsPartner> getDetail(String id) {
        WmsPartner partner = data.first(data.getPartners(), p -> Objects.equals(id, p.getId()));
        return partner == null ? StoreData.fail("partner not found: " + id) : StoreData.ok(partner);
    }

    @Override
    public CommonResult<WmsPartner> getCurrentCenterDefault(String centerId) {
        WmsPartner partner = data.first(data.getPartners(), p -> Objects.equals(centerId, p.getWhcenterId()) && Objects.equals(p.getIsDefault(), 1));
        return partner == null ? StoreData.fail("no default partner of centre " + centerId) : StoreData.ok(partner);
    }

    @Override
    public CommonResult<List<WmsPartner>> listByCodes(List<String> partnerCodes) {
        return StoreData.ok(data.find(data.getPartners(), p -> partnerCodes.contains(p.getPartnerCode())));
    }

    @Override
    public CommonResult<List<WmsPartner>> listByIds(List<String> partnerIds) {
        return StoreData.ok(data.find(data.getPartners(), p -> partnerIds.contains(p.getId())));
    }
}
