// Stand-in for the store service's stock client (a Feign client there), served in-process by
// impl.WmsStockFeignClientImpl.
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsStock;
import com.branovik.store.vo.StockPropQueryVO;
import com.branovik.wcs.model.WmsWcsTask;
import java.util.List;

public interface WmsStockFeignClient {

    CommonResult<WmsStock> getDetail(String id);

    CommonResult<String> createContainerWmsStock(WmsStock wmsStock);

    /** books each row as a change: its quantities are added to the matching stock row */
    CommonResult<String> createWmsStockBatch(List<WmsStock> wmsStocks);

    /** stock in use (quantity above 0) on the container */
    CommonResult<List<WmsStock>> queryUseStockByLpnNo(String containerCode);

    CommonResult<List<WmsStock>> queryStockByIds(List<String> stockIds);

    /** stock in use of the current project with the box numbers (separated by commas) */
    CommonResult<List<WmsStock>> queryCurrentProjectByBoxNo(String boxNo);

    /** moves the stock on the task's container to the task's put location */
    CommonResult<String> updateStockLocation(WmsWcsTask wcsTask);

    List<String> getLocationCodesByProjectIdAndBatchNo(String projectId, String batchNo);

    List<String> getLocationCodesByGoodsId(String goodsId);

    List<WmsStock> queryByWrapper(StockPropQueryVO query);
}
