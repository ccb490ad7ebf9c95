/*
 * Feign client over the stock service, configured by the wms.server.stock property with
 * wms-stock-server as the default, unlike the other clients here that target the store service. It
 * reads stock records by id, container, location, box, project or goods. It also creates container
 * stock, moves stock to a new location and applies single or batched stock operations. Every reply
 * is wrapped in CommonResult.
 */
package com.branovik.in.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.in.dto.StockOperateDto;
import com.branovik.in.dto.UpdateStockLocationOpenDto;
import com.branovik.in.dto.WmsStockInfoOpenDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "${wms.server.stock:wms-stock-server}",contextId="inWmsStockFeignClient")
public interface WmsStockFeignClient {

    @GetMapping("/openApi/stock/operate/v1/getDetail")
    CommonResult<WmsStockInfoOpenDto> getDetail(@RequestParam("id") String id);

    @PostMapping("/openApi/stock/operate/v1/createContainerWmsStock")
    CommonResult<String> createContainerWmsStock(@RequestBody WmsStockInfoOpenDto wmsStockVo);
    /**
     * The path says ByLpnNo, but the argument is sent under the query name containerCode.
     */
    @GetMapping("/openApi/stock/operate/v1/queryUseStockByLpnNo")
    CommonResult<List<WmsStockInfoOpenDto>> queryUseStockByLpnNo(@RequestParam(value = "containerCode") String containerCode);

    @GetMapping("/openApi/stock/operate/v1/queryUseStockByLocationCode")
    CommonResult<List<WmsStockInfoOpenDto>> queryUseStockByLocationCode(@RequestParam(value = "locationCode") String locationCode);

    /**
     * The stock ids go in a JSON array body, so any number of stock records are fetched in one
     * request.
     */
    @PostMapping("/openApi/stock/operate/v1/queryStockByIds")
    CommonResult<List<WmsStockInfoOpenDto>> queryStockByIds(@RequestBody List<String> stockIds);

    @GetMapping("/openApi/stock/operate/v1/queryCurrentProjectByBoxNo")
    CommonResult<List<WmsStockInfoOpenDto>> queryCurrentProjectByBoxNo(@RequestParam(value = "boxNo") String boxNo);

    @PostMapping("/openApi/stock/operate/v1/updateStockLocation")
    CommonResult<String> updateStockLocation(@RequestBody UpdateStockLocationOpenDto updateStockLocationDto);

    /**
     * projectId is required, while batchNo is optional and may be null. The result is a list of
     * location code strings, not stock records.
     */
    @GetMapping("/openApi/stock/operate/v1/getLocationCodesByProjectIdAndBatchNo")
    CommonResult<List<String>> getLocationCodesByProjectIdAndBatchNo(@RequestParam(value = "projectId") String projectId, @RequestParam(value = "batchNo", required = false) String batchNo);

    /**
     * Takes a single goodsId query parameter and returns location codes only.
     */
    @GetMapping("/openApi/stock/operate/v1/getLocationCodesByGoodsId")
    CommonResult<List<String>> getLocationCodesByGoodsId(@RequestParam(value = "goodsId") String goodsId);

    /**
     * 对库存进行 入库 或 出库 单条操作
     * @param stockOperateDto 库存操作封装
     * @return 操作结果
     */
    @PostMapping("/openApi/stock/operate/v1/operate")
    CommonResult<String> operate(@RequestBody StockOperateDto stockOperateDto);

    /**
     * 对库存进行 入库 或 出库 批量操作
     * @param stockOperateDtos 库存操作封装
     * @return 操作结果
     */
    @PostMapping("/openApi/stock/operate/v1/operateBatch")
    CommonResult<String> operateBatch(@RequestBody List<StockOperateDto> stockOperateDtos);
}
