// Stand-in for the store service's sub-inventory client: answers from StoreData.
package com.branovik.store.feignclient.impl;

import cn.hutool.core.util.StrUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.store.feignclient.WmsSubinvFeignClient;
import com.branovik.store.model.WmsWhcenterSubinv;
import java.util.List;
import java.util.Objects;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsSubinvFeignClientImpl implements WmsSubinvFeignClient {
    private final StoreData data;

    @Override
    public List<WmsWhcenterSubinv> getEnableList(String whcenterId) {
        return data.find(data.getSubinvs(), s -> Objects.equals(s.getEnabled(), 1) && (StrUtil.isBlank(whcenterId) || whcenterId.equals(s.getWhcenterId())));
    }

    @Override
    public CommonResult<WmsWhcenterSubinv> getDefault(String whcenterId) {
        WmsWhcenterSubinv subinv = getEnableList(whcenterId).stream().filter(s -> Objects.equals(s.getIsDefault(), 1)).findFirst().orElse(null);
        return subinv == null ? StoreData.fail("no default sub-inventory") : StoreData.ok(subinv);
    }
}
