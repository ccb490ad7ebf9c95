/*
 * Records putaways of empty containers and moves each one through the WMS side of a WCS inbound
 * task. putStore checks the container through the containers service and stamps the record with
 * the container's shape type and current warehouse center. It saves the record, then
 * createWmsStock locks the container, creates the WCS task, books stock at a putaway cache
 * location and points the container there. When WCS reports the task complete, noticeCompleteTask
 * moves that stock or creates new stock at the reported location, then stores the location on the
 * record. getInfoByWmsTaskNo turns a record into a single goods line for the task.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.collection.CollUtil;

import com.branovik.base.context.WmsContext;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.base.util.time.TimeUtil;
import com.branovik.in.dao.WmsInContainerDao;
import com.branovik.in.handler.LocationHandler;
import com.branovik.in.manager.WmsInContainerManager;
import com.branovik.in.model.WmsInContainer;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.enums.InContainerTypeEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.ContainersStatusVo;
import com.branovik.wcs.enums.TaskTypeEnum;
import com.branovik.wcs.enums.WcsTaskBizTypeEnum;
import com.branovik.wcs.feignclient.WcsFeignClient;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.wcs.vo.CreateWcsTaskVo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Description 空容器入库记录管理器实现
 */
@Service
public class WmsInContainerManagerImpl extends BaseManagerImpl<WmsInContainerDao, WmsInContainer> implements WmsInContainerManager {
    /**
     * Remote services are reached through these Feign clients; their CommonResult replies carry a
     * state flag and a value, and the methods below assert on the flag, the value or both before
     * they read a reply's value.
     */
    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;
    @Resource
    WmsContainersFeignClient wmsContainersFeignClient;
    @Resource
    WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;
    @Resource
    WcsFeignClient wcsFeignClient;
    @Resource
    WmsStockFeignClient wmsStockFeignClient;
    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;
    @Resource
    WmsContext wmsContext;
    @Resource
    LocationHandler locationHandler;
    @Resource
    WmsWhcenterFeignClient wmsWhcenterFeignClient;

    @Override
    public WmsInContainer getDetail(String id) {
        return get(id);
    }

    @Override
    @Transactional
    public void createOrUpdate(WmsInContainer wmsInContainer) {
        saveOrUpdate(wmsInContainer);
    }

    @Override
    @Transactional
    public void putStore(WmsInContainer wmsInContainer) {
        // Spring's Assert throws IllegalArgumentException with a message resolved for the current
        // request locale, so a missing container code or stack quantity stops putStore before any
        // remote call.
        Assert.isTrue(StringUtil.isNotEmpty(wmsInContainer.getContainerCode()), I18nUtil.getMessage("WMS_DB73E26B", LocaleContextHolder.getLocale()));
        Assert.isTrue(BeanUtils.isNotEmpty(wmsInContainer.getStackQty()), I18nUtil.getMessage("WMS_47018A3E", LocaleContextHolder.getLocale()));
        // 判断容器是否存在，空闲，正常
        CommonResult<WmsContainers> containerByCode = wmsContainersFeignClient.getContainerByCode(wmsInContainer.getContainerCode());
        // Both a successful reply and a non-empty container are required, so an unknown container
        // code fails here rather than with a null later.
        Assert.isTrue(containerByCode.getState() && BeanUtils.isNotEmpty(containerByCode.getValue()), I18nUtil.getMessage("WMS_D8588F44", LocaleContextHolder.getLocale()));
        WmsContainers container = containerByCode.getValue();
        // Only an enabled flag of exactly 1 is accepted.
        Assert.isTrue(container.getEnabled() == 1, I18nUtil.getMessage("WMS_861B7F5B", LocaleContextHolder.getLocale()));
        // The container must be free in both usage and load status; the error appends the
        // description of whichever status it actually has, so an occupied container reports its
        // current usage state.
        Assert.isTrue(CargoLocationsStatus.UsageStatus.FREE.getCode().equals(container.getUsageStatus()), I18nUtil.getMessage("WMS_435B7570", LocaleContextHolder.getLocale())+CargoLocationsStatus.UsageStatus.fromCode(container.getUsageStatus()).getDesc());
        Assert.isTrue(CargoLocationsStatus.LoadStatus.FREE.getCode().equals(container.getLoadStatus()), I18nUtil.getMessage("WMS_435B7570", LocaleContextHolder.getLocale())+CargoLocationsStatus.LoadStatus.fromCode(container.getLoadStatus()).getDesc());
        // 创建空容器入库记录
        wmsInContainer.setType(container.getContainerShapeType());
        InContainerTypeEnum containerType = InContainerTypeEnum.getByType(wmsInContainer.getType());
        // Shape types with no InContainerTypeEnum entry are rejected, because that enum supplies
        // the goods code and name used for the stock line.
        Assert.isTrue(BeanUtils.isNotEmpty(containerType), I18nUtil.getMessage("WMS_CCF0B7C7", LocaleContextHolder.getLocale()));
        // The warehouse center comes from the request context, and its id and looked-up name are
        // copied onto the record.
        String currentWhcenterId = wmsContext.getCurrentWhcenterId(true);
        CommonResult<WmsWhcenter> whcenterResult = wmsWhcenterFeignClient.getWhcenterById(currentWhcenterId);
        Assert.isTrue(BeanUtils.isNotEmpty(whcenterResult.getValue()), I18nUtil.getMessage("WMS_3CDB4601", LocaleContextHolder.getLocale()));
        wmsInContainer.setWhcenterId(currentWhcenterId);
        wmsInContainer.setWhcenterName(whcenterResult.getValue().getWhName());
        // A fresh id is always assigned, so putStore always inserts a new record even if the
        // caller set an id; this id later travels as the WCS task's business task id.
        wmsInContainer.setId(UniqueIdUtil.getSuid());
        // The record is saved before createWmsStock runs, so a failure in any later check or
        // remote reply throws and rolls this insert back under the method's transaction.
        super.save(wmsInContainer);
        // 创建库存: the container is locked and the WCS task created only after its checks pass
        createWmsStock(wmsInContainer, containerType);
    }

    /**
     * Builds a CONTAINER_IN inbound task request from the record and returns the task code from
     * the WCS reply, which createWmsStock then stamps on both the stock and the container.
     */
    private String createWcsTask(WmsInContainer wmsInContainer,WmsCargoLocations cargoLocations) {
        CreateWcsTaskVo wcsTaskVo = new CreateWcsTaskVo();
        // 空容器入库任务
        wcsTaskVo.setWcsTaskBizType(WcsTaskBizTypeEnum.CONTAINER_IN);
        // 项目id
        wcsTaskVo.setProjectId(wmsInContainer.getProjectId());
        // 委托人
        wcsTaskVo.setOwnerId(wmsInContainer.getOwnerId());
        // 仓库
        wcsTaskVo.setWhcenterId(wmsInContainer.getWhcenterId());
        // 入库
        wcsTaskVo.setTaskType(TaskTypeEnum.IN);
        // wms订单号
        wcsTaskVo.setWmsBizOrderNo(wmsInContainer.getInOrderNo());
        // Linking the task to the record id is what lets noticeCompleteTask and getInfoByWmsTaskNo
        // find the record again from the task.
        wcsTaskVo.setWmsBizTaskId(wmsInContainer.getId());
        //容器条码
        wcsTaskVo.setContainerNo(wmsInContainer.getContainerCode());
        // putStore passes null here, so its task carries no target location; only when a location
        // is given are the roadway, location code and position filled.
        if(BeanUtils.isNotEmpty(cargoLocations)){
            wcsTaskVo.setPutChannelNo(cargoLocations.getRoadWayCode());
            wcsTaskVo.setPutChannelName(cargoLocations.getRoadWayName());
            wcsTaskVo.setPutLocationNo(cargoLocations.getCode());
            // The location's layer number becomes the put floor number and its floor number
            // becomes the put shelf number; each goes through String.valueOf then Integer.valueOf,
            // so a null value turns into "null" and throws NumberFormatException.
            wcsTaskVo.setPutFloorNo(Integer.valueOf(String.valueOf(cargoLocations.getLayerNum())));
            wcsTaskVo.setPutShelfNo(Integer.valueOf(String.valueOf(cargoLocations.getFloorNum())));
            wcsTaskVo.setPutColumnNo(Integer.valueOf(String.valueOf(cargoLocations.getColumnNum())));
        }
        CommonResult<WmsWcsTask> wcsTaskResult = wcsFeignClient.createWcsTask(wcsTaskVo);
        // A failed reply becomes a RuntimeException with a localized prefix plus the remote
        // message, which aborts the calling transaction.
        if (!wcsTaskResult.getState()) {
            throw new RuntimeException( I18nUtil.getMessage("WMS_BA72F8CC", LocaleContextHolder.getLocale())+ wcsTaskResult.getMessage());
        }
        return wcsTaskResult.getValue().getWmsTaskCode();
    }

    /**
     * 通知wms主数据任务完成
     * 更新容器入库记录的货位，并修改库存货位或创建库存
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void noticeCompleteTask(WmsWcsTask wcsTask) {
        // Every failure in this block, assertions included, is logged and rethrown as one
        // RuntimeException carrying a localized prefix and the original message; rollbackFor =
        // Exception also covers checked exceptions.
        try {
            String putLocationNo = wcsTask.getPutLocationNo();
            String wmsBizTaskId = wcsTask.getWmsBizTaskId();
            // The record is found by the business task id that createWcsTask put on the task.
            WmsInContainer wmsInContainer = getById(wmsBizTaskId);
            // 1、判断是否需要创建库存，还是修改库存数据
            CommonResult<List<WmsStock>> stockResult = wmsStockFeignClient.queryUseStockByLpnNo(wcsTask.getContainerNo());
            // Stock found for the container's LPN is moved to the reported location; only when the
            // lookup fails or returns nothing is new stock created there.
            if (stockResult.getState() && BeanUtils.isNotEmpty(stockResult.getValue())) {
                wmsStockFeignClient.updateStockLocation(wcsTask);
            } else {
                // 创建wmsstock
                List<WmsCargoLocations> wmsCargoLocationsList = wmsCargoLocationsFeignClient.getCargoLocationsByCodes(putLocationNo);
                Assert.notEmpty(wmsCargoLocationsList, String.format(I18nUtil.getMessage("WMS_467C669A", LocaleContextHolder.getLocale()), putLocationNo));
                // The location list is looked up by the single reported code, and only its first
                // entry is used.
                WmsCargoLocations location = CollUtil.getFirst(wmsCargoLocationsList);
                createWmsStockOld(wmsInContainer, location,wcsTask.getWmsTaskCode());
            }
            // The record ends up holding the final put location reported by WCS, whichever branch
            // ran.
            wmsInContainer.setLocationCode(putLocationNo);
            update(wmsInContainer);
        } catch (Exception e) {
            log.error("空容器入库失败：{}", e);
            throw new RuntimeException(I18nUtil.getMessage("WMS_480466B2", LocaleContextHolder.getLocale()) + e.getMessage());
        }
    }

    @Override
    public List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsTaskNo, String wmsBizOrderNo, String wmsBizTaskId) throws Exception {
        String currentWhcenterId = wmsContext.getCurrentWhcenterId(false);
        WmsInContainer wmsInContainer = null;
        // With no warehouse center in context, the lookup runs inside a thread-local ignore scope
        // from WhcenterIdHandler; try-with-resources closes that scope even when getById throws.
        if (StringUtil.isEmpty(currentWhcenterId)) {
            try (WhcenterIdIgnoreResult ignore = WhcenterIdHandler.setThreadLocalIgnore()) {
                wmsInContainer = getById(wmsBizTaskId);
            }
        } else {
            wmsInContainer = getById(wmsBizTaskId);
        }
        Assert.isTrue(BeanUtils.isNotEmpty(wmsInContainer), String.format(I18nUtil.getMessage("WMS_C93E9E00", LocaleContextHolder.getLocale()), wmsBizTaskId));
        InContainerTypeEnum containerType = InContainerTypeEnum.getByType(wmsInContainer.getType());
        Assert.isTrue(BeanUtils.isNotEmpty(containerType), I18nUtil.getMessage("WMS_CCF0B7C7", LocaleContextHolder.getLocale()));
        // Goods are looked up by the record's own warehouse center and the enum's goods code,
        // whereas stock creation looks goods up by the default partner's id.
        CommonResult<WmsGoods> containerGoods = wmsGoodsFeignClient.getContainerGoods(wmsInContainer.getWhcenterId(),containerType.getGoodsCode() );
        Assert.isTrue(containerGoods.getState(), containerGoods.getMessage());
        WmsGoods goods = containerGoods.getValue();
        Assert.isTrue(BeanUtils.isNotEmpty(goods), String.format(I18nUtil.getMessage("WMS_8764DA39", LocaleContextHolder.getLocale()),containerType.getGoodsCode()));
        OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
        orderGoodsInfo.setGoodsId(goods.getId());
        orderGoodsInfo.setGoodsName(goods.getGoodsName());
        orderGoodsInfo.setGoodsCode(goods.getGoodsCode());
        orderGoodsInfo.setGoodsState(GoodsStateEnum.GOOD.getState());
        orderGoodsInfo.setUnit(goods.getMeasure());
        // The batch number is the record's creation date formatted as eight digits, year then
        // month then day.
        String batchNo = TimeUtil.getDateString(wmsInContainer.getCreateTime(), "yyyyMMdd");
        orderGoodsInfo.setOwnerBatchNo(batchNo);
        // The quantity is the stack quantity given at putaway, and the goods state is always GOOD.
        orderGoodsInfo.setQty(wmsInContainer.getStackQty());
        orderGoodsInfo.setSnp(goods.getSnp());

        // The owner on the goods line is the warehouse center's default partner, not the ownerId
        // stored on the record.
        CommonResult<WmsPartner> centerDefault = wmsPartnerFeignClient.getCurrentCenterDefault(wmsInContainer.getWhcenterId());
        Assert.isTrue(centerDefault.getState(), I18nUtil.getMessage("WMS_17797AA0", LocaleContextHolder.getLocale()) + centerDefault.getMessage());

        orderGoodsInfo.setOwnerId(centerDefault.getValue().getId());
        orderGoodsInfo.setOwnerName(centerDefault.getValue().getPartnerName());
        orderGoodsInfo.setOrderNo(wmsInContainer.getInOrderNo());
        // Always exactly one goods line, wrapped in a mutable ArrayList so callers can add to it.
        return new ArrayList<>(Collections.singletonList(orderGoodsInfo));
    }

    /**
     * 创建库存
     */
    private void createWmsStockOld(WmsInContainer wmsInContainer, WmsCargoLocations location,String wmsTaskCode) {
        // 获取委托人
        CommonResult<WmsPartner> currentCenterDefault = wmsPartnerFeignClient.getCurrentCenterDefault(wmsInContainer.getWhcenterId());
        // Called only from noticeCompleteTask when no stock exists for the container; unlike
        // createWmsStock it uses the location WCS reported and the completed task's code, and
        // neither locks nor updates the container.
        Assert.isTrue(currentCenterDefault.getState(), I18nUtil.getMessage("WMS_17797AA0", LocaleContextHolder.getLocale()) + currentCenterDefault.getMessage());
        // 获取托盘对应物料
        InContainerTypeEnum containerType = InContainerTypeEnum.getByType(wmsInContainer.getType());
        Assert.isTrue(BeanUtils.isNotEmpty(containerType), I18nUtil.getMessage("WMS_CCF0B7C7", LocaleContextHolder.getLocale()));
        // Goods are resolved under the default partner's id, while the stock's own owner id and
        // name come from the record.
        CommonResult<WmsGoods> goodsResult = wmsGoodsFeignClient.getByOwnerIdAndGoodsCode(currentCenterDefault.getValue().getId(), containerType.getGoodsCode());
        Assert.isTrue(goodsResult.getState() && BeanUtils.isNotEmpty(goodsResult.getValue()), String.format(I18nUtil.getMessage("WMS_8764DA39", LocaleContextHolder.getLocale()), containerType.getGoodsCode()));

        // The stock fields mirror those in createWmsStock apart from location and task code, so a
        // change to one builder usually belongs in both.
        WmsStock wmsStock = new WmsStock();
        wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.IN_STOCK);
        wmsStock.setProjectId(wmsInContainer.getProjectId());
        wmsStock.setOwnerId(wmsInContainer.getOwnerId());
        wmsStock.setWhcenterId(wmsInContainer.getWhcenterId());
        wmsStock.setGoodsId(goodsResult.getValue().getId());
        wmsStock.setGoodsCode(containerType.getGoodsCode());
        wmsStock.setGoodsName(containerType.getName());
        wmsStock.setLpnNo(wmsInContainer.getContainerCode());
        wmsStock.setGoodsState(GoodsStateEnum.GOOD.getState());
        wmsStock.setInitQty(wmsInContainer.getStackQty());
        wmsStock.setTotalQty(wmsInContainer.getStackQty());
        wmsStock.setLocationCode(location.getCode());
        wmsStock.setLocationId(location.getId());
        wmsStock.setRegionId(location.getRegionId());
        wmsStock.setProjectName(wmsInContainer.getProjectName());
        wmsStock.setWhcenterName(wmsInContainer.getWhcenterName());
        wmsStock.setOwnerName(wmsInContainer.getOwnerName());
        wmsStock.setInTime(LocalDateTime.now());
        wmsStock.setWmsTaskCode(wmsTaskCode);
        CommonResult<String> result = wmsStockFeignClient.createContainerWmsStock(wmsStock);
        if (!result.getState()) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_D8120BCB", LocaleContextHolder.getLocale()) + result.getMessage());
        }
    }
    /**
     * Once its checks pass, locks the container, creates the WCS task and creates stock at the
     * putaway cache location while that task is still running. It then points the container at
     * that same location, so the stock and the container agree until the task completes.
     */
    private void createWmsStock(WmsInContainer wmsInContainer, InContainerTypeEnum containerType) {
        // 获取委托人
        CommonResult<WmsPartner> currentCenterDefault = wmsPartnerFeignClient.getCurrentCenterDefault(wmsInContainer.getWhcenterId());
        // The default partner is needed first because the goods lookup for the container type is
        // keyed by its id.
        Assert.isTrue(currentCenterDefault.getState(), I18nUtil.getMessage("WMS_17797AA0", LocaleContextHolder.getLocale()) + currentCenterDefault.getMessage());
        // 获取托盘对应物料
        CommonResult<WmsGoods> goodsResult = wmsGoodsFeignClient.getByOwnerIdAndGoodsCode(currentCenterDefault.getValue().getId(), containerType.getGoodsCode());
        Assert.isTrue(goodsResult.getState() && BeanUtils.isNotEmpty(goodsResult.getValue()), String.format(I18nUtil.getMessage("WMS_8764DA39", LocaleContextHolder.getLocale()), containerType.getGoodsCode()));
        // 入缓存区
        CommonResult<WmsCargoLocations> cacheCargoLocationByAttributes = wmsCargoLocationsFeignClient.getCacheCargoLocationByAttributes(CargoLocationsStatus.LocationAttributes.PUTAWAY_CACHE.getCode());
        // A missing putaway cache location fails the whole putStore call, rolling back the saved
        // record before the container is locked or a WCS task exists.
        Assert.isTrue(cacheCargoLocationByAttributes.getState() && BeanUtils.isNotEmpty(cacheCargoLocationByAttributes.getValue()), I18nUtil.getMessage("WMS_20D0BE6D", LocaleContextHolder.getLocale()));
        // Every stock and container location set below uses this cache location, not a final
        // storage location.
        WmsCargoLocations cacheCargoLocation = cacheCargoLocationByAttributes.getValue();
        // 占用容器
        wmsContainersFeignClient.checkAndLock(wmsInContainer.getContainerCode() ,
                CargoLocationsStatus.UsageStatus.EMPTY_LPN_IN_ORDER.getCode() ,
                wmsInContainer.getInOrderNo());

        // 创建wcs入库任务
        String wmsTaskCode = createWcsTask(wmsInContainer,null);
        // Stock is built only after the WCS task exists, because it must carry that task's code.
        WmsStock wmsStock = new WmsStock();
        wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.IN_STOCK);
        wmsStock.setProjectId(wmsInContainer.getProjectId());
        wmsStock.setOwnerId(wmsInContainer.getOwnerId());
        wmsStock.setWhcenterId(wmsInContainer.getWhcenterId());
        wmsStock.setGoodsId(goodsResult.getValue().getId());
        wmsStock.setGoodsCode(containerType.getGoodsCode());
        wmsStock.setGoodsName(containerType.getName());
        wmsStock.setLpnNo(wmsInContainer.getContainerCode());
        wmsStock.setGoodsState(GoodsStateEnum.GOOD.getState());
        wmsStock.setInitQty(wmsInContainer.getStackQty());
        wmsStock.setTotalQty(wmsInContainer.getStackQty());
        wmsStock.setLocationCode(cacheCargoLocation.getCode());
        wmsStock.setLocationId(cacheCargoLocation.getId());
        wmsStock.setRegionId(cacheCargoLocation.getRegionId());
        wmsStock.setProjectName(wmsInContainer.getProjectName());
        wmsStock.setWhcenterName(wmsInContainer.getWhcenterName());
        wmsStock.setOwnerName(wmsInContainer.getOwnerName());
        wmsStock.setInTime(LocalDateTime.now());
        wmsStock.setWmsTaskCode(wmsTaskCode);
        // A failed stock reply throws, which rolls back putStore's local transaction after the
        // lock and task calls have already been made.
        CommonResult<String> result = wmsStockFeignClient.createContainerWmsStock(wmsStock);
        if (!result.getState()) {
            throw new RuntimeException( I18nUtil.getMessage("WMS_D8120BCB", LocaleContextHolder.getLocale()) + result.getMessage());
        }
        // 修改容器位置信息
        ContainersStatusVo containersStatusVo = new ContainersStatusVo();
        // The container's location is set to the same cache location id and task code as the
        // stock, which is what keeps the two matched until completion.
        containersStatusVo.setLpnNos(Collections.singletonList(wmsInContainer.getContainerCode())).setUpdateLocation(true).setLocationId(cacheCargoLocation.getId()).setWmsTaskCode(wmsTaskCode);
        wmsContainersFeignClient.updateStatus(containersStatusVo);
    }
}
