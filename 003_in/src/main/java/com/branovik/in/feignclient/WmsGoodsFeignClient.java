/*
 * Feign client over the store service's goods endpoints. It fetches goods by ids, codes, barcode
 * or container, checks kit flags and reads bill-of-materials rows by parent goods. Lists of keys
 * travel as JSON request bodies on POST calls, while single keys travel as query parameters on GET
 * calls.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.GoodsKitCheckOpenDto;
import com.branovik.in.dto.WmsGoodsBomOpenDto;
import com.branovik.in.dto.WmsGoodsOpenDto;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 商品Feign接口
 *
 */
@FeignClient(name = "${wms.server.store:wms-store-server}",contextId="inWmsGoodsFeignClient")
public interface WmsGoodsFeignClient {

    /**
     * Returns the decoded list directly, with no CommonResult wrapper around it.
     */
    @PostMapping("/openApi/store/goods/v1/listByIds")
    List<WmsGoodsOpenDto> listByIds(@RequestBody List<String> goodIds);

    /**
     * Mixes a query parameter with a body. ownerId may be null and goes in the query string, while
     * the set of goods codes is serialized as a JSON array in the body.
     */
    @PostMapping("/openApi/store/goods/v1/listByCodes")
    CommonResult<List<WmsGoodsOpenDto>> listByCodes(@RequestParam(value = "ownerId", required = false) String ownerId, @RequestBody Set<String> goodsCodeSet);

    /**
     * 根据物料归属客户id和商品code查询所有的商品
     * @param ownerId
     * @param goodsCode
     * @return
     */
    @GetMapping("/openApi/store/goods/v1/getByCode")
    CommonResult<WmsGoodsOpenDto> getByOwnerIdAndGoodsCode(@RequestParam(value = "ownerId") String ownerId,
                                                        @RequestParam(value = "goodsCode") String goodsCode);
    /**
     * 根据物料归属客户code和商品barcode查询所有的商品
     * @param ownerCode
     * @param barcode
     * @return
     */
    @GetMapping("/openApi/store/goods/v1/getByOwnerCodeAndGoodsBarcode")
    List<WmsGoodsOpenDto> getByOwnerCodeAndGoodsBarcode(@RequestParam(value = "ownerCode") String ownerCode,
                                                             @RequestParam(value = "barcode") String barcode);

    /**
     * Both centerId and goodsCode are required query parameters, and the single goods record comes
     * back inside CommonResult.
     */
    @GetMapping("/openApi/store/goods/v1/getContainerGoods")
    CommonResult<WmsGoodsOpenDto> getContainerGoods(@RequestParam("centerId") String centerId, @RequestParam("goodsCode") String goodsCode);

    /**
     * Sends the list of kit-check records as the body and receives a bare list of the same type
     * back.
     */
    @PostMapping("/openApi/store/goods/v1/checkKitFlogByGoodsCode")
    List<GoodsKitCheckOpenDto> checkKitFlogByGoodsCode(@RequestBody List<GoodsKitCheckOpenDto> hudongKitCheckOpenDtos);

    /**
     * Accepts any Collection, so either a Set or a List of parent goods ids serializes as a JSON
     * array body. The rows come back inside CommonResult.
     */
    @PostMapping("/openApi/store/goods/v1/bom/queryByParentGoodsIds")
    CommonResult<List<WmsGoodsBomOpenDto>> queryByParentGoodsIds(@RequestBody Collection<String> goodIds);
}
