// Stand-in for the store service's goods client: answers from StoreData.
package com.branovik.store.feignclient.impl;

import cn.hutool.core.util.StrUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsGoodsBom;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.vo.GoodsKitCheckVO;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class WmsGoodsFeignClientImpl implements WmsGoodsFeignClient {
    private final StoreData data;

    @Override
    public List<WmsGoods> listByIds(List<String> goodsIds) {
        return data.find(data.getGoods(), g -> goodsIds.contains(g.getId()));
    }

    @Override
    public CommonResult<List<WmsGoods>> listByCodes(String ownerId, Collection<String> goodsCodes) {
        return StoreData.ok(data.find(data.getGoods(), g -> (ownerId == null || ownerId.equals(g.getOwnerId())) && goodsCodes.contains(g.getGoodsCode())));
    }

    @Override
    public CommonResult<WmsGoods> getByOwnerIdAndGoodsCode(String ownerId, String goodsCode) {
        WmsGoods goods = data.first(data.getGoods(), g -> Objects.equals(ownerId, g.getOwnerId()) && Objects.equals(goodsCode, g.getGoodsCode()));
        return goods == null ? StoreData.fail("goods not found: " + ownerId + ":" + goodsCode) : StoreData.ok(goods);
    }

    @Override
    public WmsGoods getByOwnerCodeAndGoodsCode(String ownerCode, String goodsCode) {
        WmsPartner owner = data.first(data.getPartners(), p -> Objects.equals(ownerCode, p.getPartnerCode()));
        return owner == null ? null : data.first(data.getGoods(), g -> owner.getId().equals(g.getOwnerId()) && Objects.equals(goodsCode, g.getGoodsCode()));
    }

    @Override
    public List<WmsGoods> getByOwnerCodeAndGoodsBarcode(String ownerCode, String barcode) {
        WmsPartner owner = StrUtil.isBlank(ownerCode) ? null : data.first(data.getPartners(), p -> ownerCode.equals(p.getPartnerCode()));
        return data.find(data.getGoods(), g -> (StrUtil.isBlank(ownerCode) || owner != null && owner.getId().equals(g.getOwnerId()))
                && barcode != null && (barcode.equals(g.getBarcode()) || barcode.equals(g.getGoodsCode())));
    }

    @Override
    public CommonResult<WmsGoods> getContainerGoods(String centerId, String goodsCode) {
        WmsPartner owner = data.first(data.getPartners(), p -> Objects.equals(centerId, p.getWhcenterId()) && Objects.equals(p.getIsDefault(), 1));
        return owner == null ? StoreData.fail("no default partner of centre " + centerId) : getByOwnerIdAndGoodsCode(owner.getId(), goodsCode);
    }

    @Override
    public List<GoodsKitCheckVO> checkKitFlogByGoodsCode(List<GoodsKitCheckVO> checkVOs) {
        for (GoodsKitCheckVO vo : checkVOs) {
            WmsPartner owner = data.first(data.getPartners(), p -> Objects.equals(vo.getPartnerCode(), p.getPartnerCode()));
            vo.setOwnerId(owner == null ? null : owner.getId());
            WmsGoods goods = owner == null ? null : getByOwnerIdAndGoodsCode(owner.getId(), vo.getGoodsCode()).getValue();
            vo.setGoodsExist(goods != null);
            vo.setKitFlag(goods == null || goods.getKitFlag() == null ? 0 : goods.getKitFlag());
            vo.setInBom(goods != null && data.first(data.getGoodsBoms(),
                    b -> goods.getId().equals(b.getParentGoodsId()) && Objects.equals(vo.getComponentCode(), b.getGoodsCode())) != null);
        }
        return checkVOs;
    }

    @Override
    public CommonResult<List<WmsGoodsBom>> queryByParentGoodsIds(Collection<String> parentGoodsIds) {
        return StoreData.ok(data.find(data.getGoodsBoms(), b -> parentGoodsIds.contains(b.getParentGoodsId())));
    }
}
