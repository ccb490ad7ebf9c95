// Stand-in for the store service's goods client (a Feign client there), served in-process by
// impl.WmsGoodsFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsGoodsBom;
import com.branovik.store.vo.GoodsKitCheckVO;
import java.util.Collection;
import java.util.List;

public interface WmsGoodsFeignClient {

    List<WmsGoods> listByIds(List<String> goodsIds);

    /** goods of the owner (all owners when ownerId is null) with the given codes */
    CommonResult<List<WmsGoods>> listByCodes(String ownerId, Collection<String> goodsCodes);

    CommonResult<WmsGoods> getByOwnerIdAndGoodsCode(String ownerId, String goodsCode);

    WmsGoods getByOwnerCodeAndGoodsCode(String ownerCode, String goodsCode);

    /** goods whose barcode or code is the given barcode, of the owner (all owners when blank) */
    List<WmsGoods> getByOwnerCodeAndGoodsBarcode(String ownerCode, String barcode);

    /** the goods standing for a container, kept under the centre's default partner */
    CommonResult<WmsGoods> getContainerGoods(String centerId, String goodsCode);

    List<GoodsKitCheckVO> checkKitFlogByGoodsCode(List<GoodsKitCheckVO> checkVOs);

    CommonResult<List<WmsGoodsBom>> queryByParentGoodsIds(Collection<String> parentGoodsIds);
}
