/*
 * Declares the operations on inbound putaway detail records, layered on BaseManager's generic
 * persistence. Details are created from a task or from goods info, looked up by LPN, task number,
 * container or putaway ids, and moved through states and cargo locations. Other operations build
 * and re-push WCS tasks, record barcodes, write stock and check or import Excel rows. Only
 * signatures are declared here, so call order and state rules are not fixed by this type.
 */
package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.GoodsInfo;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.in.enums.PutawayDetailStateEnum;
import com.branovik.in.model.WmsInOrderDetail;
import com.branovik.in.model.WmsInPutaway;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.vo.ComposePalletVO;
import com.branovik.in.vo.ImportPutawayDetailExcelVO;
import com.branovik.in.vo.PutawayDetailGoodsDataVO;
import com.branovik.in.vo.PutawayDetailOverview;
import com.branovik.in.vo.PutawaySaveLocationParam;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.vo.InPutawayGoodsSumVo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface WmsInPutawayDetailManager extends BaseManager<WmsInPutawayDetail> {
    /**
     * Varargs lets callers pass any number of states, including none; listUnFinishByLpnNo, by
     * contrast, takes no state at all.
     */
    List<PutawayDetailGoodsDataVO> getGoodsInfoByLpnNo(String lpnNo, PutawayDetailStateEnum... putawayDetailStates);

    /**
     * Takes a single state, unlike the varargs lookup. The region type, location and box number are all
     * supplied by the caller; qty is a boxed Long.
     */
    WmsInPutawayDetail createDetailByTask(String lpnNo, Long qty, WmsInPutaway wmsInPutaway, PutawayDetailStateEnum stateEnum, String group, RegionTypeEnum regionTypeEnum,WmsCargoLocations locations,String boxNo);

    /**
     * Builds a detail from a GoodsInfo rather than an LPN and quantity; unlike createDetailByTask
     * it takes no box number.
     */
    WmsInPutawayDetail createDetailByGoodsInfo(GoodsInfo goodsInfo, String lpnNo, String group, PutawayDetailStateEnum putawayDetailState, RegionTypeEnum regionTypeEnum, WmsCargoLocations wmsCargoLocations);

    /**
     * Returns detail entities, while getInfoByWmsTaskNo returns OrderGoodsInfo for the same kind
     * of task code.
     */
    List<WmsInPutawayDetail> queryByWmsTaskNo(String wmsTaskNo);

    /**
     * 修改上架明细
     *
     * @param details
     * @param cargoLocation
     */
    void changePutawayedState(List<WmsInPutawayDetail> details, WmsCargoLocations cargoLocation);

    /**
     * 创建wcs任务
     *
     * @param wcsTaskItemList
     * @param cargoLocation
     */
    String createWcsTask(List<WmsInPutawayDetail> wcsTaskItemList, WmsCargoLocations cargoLocation);

    /**
     * 完成组盘
     *
     * @param composePalletVO
     */
    void finishComposePallet(ComposePalletVO composePalletVO);

    /**
     * Two overloads record barcodes, one from any number of BarcodeInfo values and one from a
     * ComposePalletVO.
     */
    void saveBarcodeRecord(BarcodeInfo... params);

    void saveBarcodeRecord(ComposePalletVO composePalletVO);

    /**
     * Takes an untyped QueryFilter and pages PutawayDetailOverview rows rather than detail
     * entities.
     */
    PageList<PutawayDetailOverview> queryPage(QueryFilter queryFilter);

    /**
     * 给上架明细算化验值+生成库存
     *
     * @param inOrderDetail 子订单
     * @param detail        上架明细
     */
    void insertWmsStock(WmsInOrderDetail inOrderDetail, WmsInPutawayDetail detail);

    /**
     * 查询上架单物料信息
     *
     * @param wmsTaskCode
     * @return
     */
    List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsTaskCode);

    /**
     * 已创建上架明细，准备下发的列表
     *
     * @param containerCode
     * @return
     */
    List<WmsInPutawayDetail> getBeforeDeliveringList(String containerCode);

    /**
     * 查询已组盘但未完成上架的项
     *
     * @param lpnNo
     * @return
     */
    List<PutawayDetailGoodsDataVO> listUnFinishByLpnNo(String lpnNo);

    /**
     * 获取组盘默认货位 (收货库位)
     *
     * @return
     */
    WmsCargoLocations getPutawayCacheLocation();

    /**
     * 根据容器任务编号集合查询商品数量
     * @param wmsTaskNos
     * @return
     */
    List<InPutawayGoodsSumVo> queryGoodsSumByWmsTaskCodes(Collection<String> wmsTaskNos);

    /**
     * 基于上架订单批量查询
     * @param putawayIds
     * @return
     */
    List<WmsInPutawayDetail> listByPutawayIds(List<String> putawayIds);

    /**
     * Identifies the details to re-push to WCS by detail id, while createWcsTask takes detail
     * objects and a location.
     */
    void wcsTaskPushAgain(List<String> detailIdList);

    /**
     * Like changePutawayedState and createWcsTask, it pairs a list of details with a single cargo
     * location.
     */
    void fillLocationInDetail(List<WmsInPutawayDetail> wmsInPutawayDetails, WmsCargoLocations cargoLocation);

    /**
     * 保存指定货位
     *
     * @param saveLocationParam
     */
    void saveCargoLocation(PutawaySaveLocationParam saveLocationParam);

    /**
     * Takes putaway detail ids; WmsPacktaskPlanManager declares a same-named method that takes
     * packtask detail ids.
     */
    void completePacktask(Collection<String> putawayDetailIds);

    /**
     * 验证上架明细,并生成详情
     *
     * @param detailList
     * @return
     */
    Map<String, String> checkImportExcelData(List<ImportPutawayDetailExcelVO> detailList);

    /**
     * Takes the same row list as checkImportExcelData, which returns a Map of strings, while this
     * method returns nothing.
     */
    void importExcelData(List<ImportPutawayDetailExcelVO> detailList);
}
