/*
 * Tracks putaway detail rows for inbound stock: each row records goods, quantity, container (LPN),
 * a group id and a state such as bound, putawaying, delivering or putawayed. Rows are created
 * either from a parent putaway order or from loose goods with no order. Composing a pallet checks
 * the container, places the goods at the putaway cache location, and writes stock rows for them.
 * It then requests a WCS inbound task, optionally an AGV transport, and locks the container to
 * that task. Completion marks rows putawayed, closes their packing tasks and raises the parent
 * orders' putawayed quantities. Excel import first resolves codes to ids and collects errors per
 * row, then saves the rows as putawaying details.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.branovik.agv.feignclient.AgvFeignClient;
import com.branovik.base.context.WmsContext;
import com.branovik.base.generator.BatchNoGenerator;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.CommonResult;
import com.branovik.base.model.GoodsInfo;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.service.BarcodeRecordService;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;
import com.branovik.base.util.wms.ProjectUtils;
import com.branovik.in.dao.WmsInPutawayDao;
import com.branovik.in.dao.WmsInPutawayDetailDao;
import com.branovik.in.enums.PutawayDetailStateEnum;
import com.branovik.in.handler.ContainerHandler;
import com.branovik.in.handler.LocationHandler;
import com.branovik.in.manager.WmsInOrderDetailManager;
import com.branovik.in.manager.WmsInPutawayDetailManager;
import com.branovik.in.manager.WmsPacktaskPlanManager;
import com.branovik.in.model.WmsInOrderDetail;
import com.branovik.in.model.WmsInPutaway;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.util.StockValidateUtil;
import com.branovik.in.vo.ComposePalletVO;
import com.branovik.in.vo.ImportPutawayDetailExcelVO;
import com.branovik.in.vo.PutawayDataVO;
import com.branovik.in.vo.PutawayDetailGoodsDataVO;
import com.branovik.in.vo.PutawayDetailOverview;
import com.branovik.in.vo.PutawaySaveLocationParam;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsStock;
import com.branovik.store.vo.InPutawayGoodsSumVo;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.wcs.enums.TaskTypeEnum;
import com.branovik.wcs.enums.WcsTaskBizTypeEnum;
import com.branovik.wcs.feignclient.WcsFeignClient;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.wcs.vo.CreateWcsTaskVo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 上架单明细
 */
@Service
public class WmsInPutawayDetailManagerImpl extends BaseManagerImpl<WmsInPutawayDetailDao, WmsInPutawayDetail> implements WmsInPutawayDetailManager {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Resource
    WmsInPutawayDao wmsInPutawayDao;
    @Resource
    WmsContext wmsContext;
    /**
     * Supplies new owner batch numbers when loose goods arrive without one.
     */
    @Resource
    BatchNoGenerator batchNoGenerator;
    @Resource
    RedisLock redisLock;
    @Resource
    WcsFeignClient wcsFeignClient;
    /**
     * Checks locations and locks them before a WCS task is requested for them.
     */
    @Resource
    LocationHandler locationHandler;
    /**
     * Checks that a container is free, and locks it to a WCS task and the cache location.
     */
    @Resource
    ContainerHandler containerHandler;
    @Resource
    WmsContainersFeignClient wmsContainersFeignClient;
    @Resource
    WmsStockFeignClient wmsStockFeignClient;
    /**
     * Persists barcode info collected while composing a pallet.
     */
    @Resource
    BarcodeRecordService barcodeRecordService;
    @Resource
    WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;
    /**
     * Called only from finishComposePallet, and only when the request asks for AGV transport.
     */
    @Resource
    AgvFeignClient agvFeignClient;

    /**
     * Returns the group id of an active detail on the container, or null when there is none. If
     * several active rows exist, the group comes from whichever row the query returns first.
     * finishComposePallet treats a non-blank result as the container being in use.
     */
    public String getCurrentGroupByLpnNo(String lpnNo) {
        LambdaQueryWrapper<WmsInPutawayDetail> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(WmsInPutawayDetail::getLpnNo, lpnNo);
        // Only bound, putawaying and delivering rows occupy a container. Putawayed rows are
        // ignored, so a container whose goods are all put away counts as free again.
        queryWrapper.in(WmsInPutawayDetail::getState, PutawayDetailStateEnum.BIND_LPN.getState(), PutawayDetailStateEnum.PUTAWAYING.getState(), PutawayDetailStateEnum.DELIVERING.getState());
        List<WmsInPutawayDetail> list = list(queryWrapper);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.get(0).getGroup();
    }

    /**
     * Builds a detail by copying project, owner, warehouse centre, goods, batch, unit and supplier
     * fields from the parent putaway order, then saves it. The caller's state, group and region
     * type are stored as given. The saved entity is returned so callers can use it for task
     * creation or stock writes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public WmsInPutawayDetail createDetailByTask(String lpnNo, Long qty, WmsInPutaway wmsInPutaway, PutawayDetailStateEnum stateEnum, String group,
                                                 RegionTypeEnum regionTypeEnum, WmsCargoLocations cargoLocations, String boxNo) {
        WmsInPutawayDetail wmsInPutawayDetail = new WmsInPutawayDetail();
        wmsInPutawayDetail.setPutawayId(wmsInPutaway.getId());
        wmsInPutawayDetail.setState(stateEnum.getState());
        wmsInPutawayDetail.setQty(qty);
        wmsInPutawayDetail.setProjectId(wmsInPutaway.getProjectId());
        wmsInPutawayDetail.setOwnerId(wmsInPutaway.getOwnerId());
        wmsInPutawayDetail.setWhcenterId(wmsInPutaway.getWhcenterId());
        wmsInPutawayDetail.setLpnNo(lpnNo);
        // A non-blank box number from the caller wins; a blank or null one falls back to the
        // putaway order's box number.
        wmsInPutawayDetail.setBoxNo(StrUtil.blankToDefault(boxNo, wmsInPutaway.getBoxNo()));
        wmsInPutawayDetail.setGroup(group);
        wmsInPutawayDetail.setGoodsId(wmsInPutaway.getGoodsId());
        wmsInPutawayDetail.setGoodsName(wmsInPutaway.getGoodsName());
        wmsInPutawayDetail.setGoodsCode(wmsInPutaway.getGoodsCode());
        wmsInPutawayDetail.setGoodsState(wmsInPutaway.getGoodsState());
        wmsInPutawayDetail.setOwnerBatchNo(wmsInPutaway.getOwnerBatchNo());
        wmsInPutawayDetail.setUnit(wmsInPutaway.getUnit());
        wmsInPutawayDetail.setSupplierId(wmsInPutaway.getSupplierId());
        wmsInPutawayDetail.setSupplierCode(wmsInPutaway.getSupplierCode());
        wmsInPutawayDetail.setSupplierName(wmsInPutaway.getSupplierName());
        wmsInPutawayDetail.setRegionType(regionTypeEnum.getType());
        // When a location is supplied, its region type replaces the one from regionTypeEnum, and
        // the real region, location id and location code are filled. With no location, these
        // fields stay unset.
        if (cargoLocations != null) {
            wmsInPutawayDetail.setRealRegionId(cargoLocations.getRegionId());
            wmsInPutawayDetail.setRegionType(cargoLocations.getRegionType());
            wmsInPutawayDetail.setRealLocationId(cargoLocations.getId());
            wmsInPutawayDetail.setRealLocationCode(cargoLocations.getCode());
        }
        save(wmsInPutawayDetail);
        return wmsInPutawayDetail;
    }

    /**
     * Creates a detail for goods that have no putaway order; the project and warehouse centre come
     * from the current context. An owner is required, and a blank owner id throws before anything
     * is built. The same location override rule as createDetailByTask applies.
     */
    @Override
    public WmsInPutawayDetail createDetailByGoodsInfo(GoodsInfo goodsInfo, String lpnNo, String group,
                                                      PutawayDetailStateEnum stateEnum, RegionTypeEnum regionTypeEnum, WmsCargoLocations cargoLocations) {
        if (StrUtil.isBlank(goodsInfo.getOwnerId())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_95FCAFF8", LocaleContextHolder.getLocale()));
        }
        WmsInPutawayDetail wmsInPutawayDetail = new WmsInPutawayDetail();
        // A null putaway id marks the row as order-less. buildWcsTaskVo then chooses NOT_ORDER_IN,
        // and the row is not counted toward any putaway order.
        wmsInPutawayDetail.setPutawayId(null);
        wmsInPutawayDetail.setState(stateEnum.getState());
        wmsInPutawayDetail.setQty(goodsInfo.getQty());
        wmsInPutawayDetail.setProjectId(wmsContext.getCurrentProjectId(true));
        wmsInPutawayDetail.setOwnerId(goodsInfo.getOwnerId());
        wmsInPutawayDetail.setWhcenterId(wmsContext.getCurrentWhcenterId(true));
        wmsInPutawayDetail.setLpnNo(lpnNo);
        wmsInPutawayDetail.setGroup(group);
        wmsInPutawayDetail.setGoodsId(goodsInfo.getGoodsId());
        wmsInPutawayDetail.setGoodsName(goodsInfo.getGoodsName());
        wmsInPutawayDetail.setGoodsCode(goodsInfo.getGoodsCode());
        wmsInPutawayDetail.setUnit(goodsInfo.getUnit());
        wmsInPutawayDetail.setBoxNo(goodsInfo.getBoxNo());
        // A blank goods state defaults to GOOD, which later decides whether createWmsStock freezes
        // the quantity.
        String goodsState = StrUtil.isNotBlank(goodsInfo.getGoodsState()) ? goodsInfo.getGoodsState() : GoodsStateEnum.GOOD.getState();
        wmsInPutawayDetail.setGoodsState(goodsState);
        // A blank owner batch number is replaced with a freshly generated one, so every row saved
        // here carries a batch number.
        String ownerBatchNo = StrUtil.isNotBlank(goodsInfo.getOwnerBatchNo()) ? goodsInfo.getOwnerBatchNo() : batchNoGenerator.generate();
        wmsInPutawayDetail.setOwnerBatchNo(ownerBatchNo);
        wmsInPutawayDetail.setRegionType(regionTypeEnum.getType());
        if (cargoLocations != null) {
            wmsInPutawayDetail.setRealRegionId(cargoLocations.getRegionId());
            wmsInPutawayDetail.setRegionType(cargoLocations.getRegionType());
            wmsInPutawayDetail.setRealLocationId(cargoLocations.getId());
            wmsInPutawayDetail.setRealLocationCode(cargoLocations.getCode());
        }
        save(wmsInPutawayDetail);
        return wmsInPutawayDetail;
    }

    /**
     * Returns goods on a container after checking three things: the container exists, every row
     * belongs to the current project, and no row is already putawaying or delivering. Any failure
     * throws. The state filter is passed to the mapper exactly as given.
     */
    @Override
    public List<PutawayDetailGoodsDataVO> getGoodsInfoByLpnNo(String lpnNo, PutawayDetailStateEnum... state) {
        CommonResult<WmsContainers> containerByCode = wmsContainersFeignClient.getContainerByCode(lpnNo);
        // Fails both when the remote call reports failure and when it succeeds without a
        // container; the container number is appended to the message.
        if (!containerByCode.getState() || containerByCode.getValue() == null) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_8C395D4E", LocaleContextHolder.getLocale()) + lpnNo);
        }
        String projectId = wmsContext.getCurrentProjectId(true);
        List<PutawayDetailGoodsDataVO> goodsInfoByLpnNo = baseMapper.getGoodsInfoByLpnNo(lpnNo, state);
        // A single row from another project is enough to reject the whole container.
        long count = goodsInfoByLpnNo.stream().filter(f -> !Objects.equals(f.getProjectId(), projectId)).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_CA8EED2D", LocaleContextHolder.getLocale()));
        }
        // Goods already on their way to a location cannot be read again through this method. This
        // applies even if the caller's state filter included those states.
        count = goodsInfoByLpnNo.stream()
                .filter(f -> Objects.equals(PutawayDetailStateEnum.PUTAWAYING.getState(), f.getPutawayDetailState()) ||
                        Objects.equals(PutawayDetailStateEnum.DELIVERING.getState(), f.getPutawayDetailState())).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_2E5B7292", LocaleContextHolder.getLocale()));
        }
        return goodsInfoByLpnNo;
    }

    /**
     * Finds every detail carrying a given WCS task code; createWcsTask writes that code onto the
     * rows.
     */
    @Override
    public List<WmsInPutawayDetail> queryByWmsTaskNo(String wmsTaskNo) {
        LambdaQueryWrapper<WmsInPutawayDetail> wrap = Wrappers.lambdaQuery(WmsInPutawayDetail.class)
                .eq(WmsInPutawayDetail::getWmsTaskNo, wmsTaskNo);
        return this.list(wrap);
    }

    /**
     * Completes the given details at the given location. In order, it: updates them in one
     * statement keyed by distinct ids; closes their packing tasks; then, for each parent putaway
     * order, adds the summed quantity of that order's rows to its putawayed quantity.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void changePutawayedState(List<WmsInPutawayDetail> inPutawayDetails, WmsCargoLocations cargoLocations) {
        LambdaUpdateWrapper<WmsInPutawayDetail> updateWrapper = Wrappers.lambdaUpdate(WmsInPutawayDetail.class);
        updateWrapper.in(WmsInPutawayDetail::getId,
                inPutawayDetails.stream().map(WmsInPutawayDetail::getId).distinct().collect(Collectors.toList()));
        // The stored location is overwritten with the final one, replacing any earlier cache
        // location set when the task was created.
        updateWrapper.set(WmsInPutawayDetail::getState, PutawayDetailStateEnum.PUTAWAYED.getState());
        updateWrapper.set(WmsInPutawayDetail::getWmsTaskFinishTime, LocalDateTime.now());
        updateWrapper.set(WmsInPutawayDetail::getRealRegionId, cargoLocations.getRegionId());
        updateWrapper.set(WmsInPutawayDetail::getRealLocationId, cargoLocations.getId());
        updateWrapper.set(WmsInPutawayDetail::getRealLocationCode, cargoLocations.getCode());
        updateWrapper.set(WmsInPutawayDetail::getRegionType, cargoLocations.getRegionType());
        update(updateWrapper);
        // Blank packing-task ids are dropped and duplicates merged, so order-less rows without a
        // packing task are not passed on.
        Set<String> packtaskDetailIds = inPutawayDetails.stream().map(WmsInPutawayDetail::getPacktaskDetailId)
                .filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        // The packing plan manager is fetched from the application context at call time rather
        // than injected.
        AppUtil.getBean(WmsPacktaskPlanManager.class).completePacktask(packtaskDetailIds);
        List<String> putawayIds = inPutawayDetails.stream().map(WmsInPutawayDetail::getPutawayId).distinct().collect(Collectors.toList());
        if (CollUtil.isNotEmpty(putawayIds)) {
            for (String putawayId : putawayIds) {
                // Quantities are summed per putaway order from the rows passed in, not re-read
                // from the database. Example: rows of order P1 with qty 5 and 3 add 8 to P1.
                long sum = inPutawayDetails.stream().filter(m -> StrUtil.equals(m.getPutawayId(), putawayId)).mapToLong(WmsInPutawayDetail::getQty).sum();
                wmsInPutawayDao.addPutawayedQty(putawayId, sum);
            }
        }
    }


    /**
     * Requests one WCS inbound task for a set of details, then stamps the returned task code onto
     * all of them. The first row supplies the container, project, owner and warehouse centre, so
     * all rows are expected to share one container. An empty list fails on get(0).
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String createWcsTask(List<WmsInPutawayDetail> saveDetails, WmsCargoLocations specifyLocation) {
        WmsInPutawayDetail wmsInPutawayDetail = saveDetails.get(0);
        if (specifyLocation != null) {
            // An explicit target location is checked and locked before the remote task is
            // requested. With no location, the task is sent without any put-location fields.
            locationHandler.checkAndLock(specifyLocation.getId());
        }
        CreateWcsTaskVo createWcsTaskVo = buildWcsTaskVo(wmsInPutawayDetail, specifyLocation);
        CommonResult<WmsWcsTask> wcsTask = wcsFeignClient.createWcsTask(createWcsTaskVo);
        // A failed call or a missing task both throw, which rolls back this transaction's local
        // changes.
        if (!wcsTask.getState() || wcsTask.getValue() == null) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_8741942A", LocaleContextHolder.getLocale()));
        }
        String wmsTaskCode = wcsTask.getValue().getWmsTaskCode();
        LambdaUpdateWrapper<WmsInPutawayDetail> updateWrapper = Wrappers.lambdaUpdate(WmsInPutawayDetail.class);
        updateWrapper.set(WmsInPutawayDetail::getWmsTaskNo, wmsTaskCode);
        updateWrapper.in(WmsInPutawayDetail::getId,
                saveDetails.stream().map(WmsInPutawayDetail::getId).distinct().collect(Collectors.toList()));
        update(updateWrapper);
        return wmsTaskCode;
    }

    /**
     * Picks the business type from the detail. A detail with a putaway id becomes ORDER_IN and
     * carries the inbound order number looked up through that putaway. Otherwise it is
     * NOT_ORDER_IN with no business order number. The task type is always IN.
     */
    private CreateWcsTaskVo buildWcsTaskVo(WmsInPutawayDetail wmsInPutawayDetail, WmsCargoLocations wmsCargoLocations) {
        CreateWcsTaskVo createWcsTaskVo = new CreateWcsTaskVo();
        if (StrUtil.isNotBlank(wmsInPutawayDetail.getPutawayId())) {
            String inOrderNo = wmsInPutawayDao.getInOrderNoByPutawayId(wmsInPutawayDetail.getPutawayId());
            createWcsTaskVo.setWmsBizOrderNo(inOrderNo);
            createWcsTaskVo.setWcsTaskBizType(WcsTaskBizTypeEnum.ORDER_IN);
        } else {
            createWcsTaskVo.setWcsTaskBizType(WcsTaskBizTypeEnum.NOT_ORDER_IN);
        }
        createWcsTaskVo.setTaskType(TaskTypeEnum.IN);
        createWcsTaskVo.setContainerNo(wmsInPutawayDetail.getLpnNo());
        createWcsTaskVo.setProjectId(wmsInPutawayDetail.getProjectId());
        createWcsTaskVo.setOwnerId(wmsInPutawayDetail.getOwnerId());
        createWcsTaskVo.setWhcenterId(wmsInPutawayDetail.getWhcenterId());
        fillLocationInWcsTask(createWcsTaskVo, wmsCargoLocations);
        return createWcsTaskVo;
    }

    /**
     * Copies the target location's roadway, code and numeric position into the task; a null
     * location leaves these fields empty. Each numeric field is converted to int, and a null value
     * stays null.
     */
    private void fillLocationInWcsTask(CreateWcsTaskVo createWcsTaskVo, WmsCargoLocations wmsCargoLocations) {
        if (wmsCargoLocations == null) {
            return;
        }
        createWcsTaskVo.setPutChannelNo(wmsCargoLocations.getRoadWayCode());
        createWcsTaskVo.setPutChannelName(wmsCargoLocations.getRoadWayName());
        createWcsTaskVo.setPutLocationNo(wmsCargoLocations.getCode());
        // The location's layer number goes into the floor field, and its floor number into the
        // shelf field.
        createWcsTaskVo.setPutFloorNo(wmsCargoLocations.getLayerNum() != null ? wmsCargoLocations.getLayerNum().intValue() : null);
        createWcsTaskVo.setPutShelfNo(wmsCargoLocations.getFloorNum() != null ? wmsCargoLocations.getFloorNum().intValue() : null);
        createWcsTaskVo.setPutColumnNo(wmsCargoLocations.getColumnNum() != null ? wmsCargoLocations.getColumnNum().intValue() : null);
        createWcsTaskVo.setPutDepth(wmsCargoLocations.getDepthNum() != null ? wmsCargoLocations.getDepthNum().intValue() : null);
    }

    /**
     * Composes a pallet of loose goods and sends it to storage. Validation comes first: no item
     * may carry a putaway id, the container must have no active group, an optional target location
     * must pass the stand check, and the container must be free. Then every item becomes a
     * putawaying detail at the putaway cache location, sharing one new group id, and gets its
     * stock written. After that the WCS task is created, an optional AGV task is requested, the
     * container is locked, and barcodes are saved.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void finishComposePallet(ComposePalletVO composePalletVO) {
        // One order-based item rejects the whole request; only goods without a putaway order can
        // be composed here.
        long count = composePalletVO.getList().stream().filter(f -> StrUtil.isNotBlank(f.getPutawayId())).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_BA78D56B", LocaleContextHolder.getLocale()));
        }
        String lpnNo = composePalletVO.getLpnNo();
        String currentGroupByLpnNo = this.getCurrentGroupByLpnNo(lpnNo);
        if (StrUtil.isNotBlank(currentGroupByLpnNo)) {
            logger.info("容器被占用，组：{}", currentGroupByLpnNo);
            throw new RuntimeException(I18nUtil.getMessage("WMS_805AD562", LocaleContextHolder.getLocale()));
        }
        String locationCode = composePalletVO.getLocationCode();
        WmsCargoLocations specifyLocation = null;
        if (StrUtil.isNotBlank(locationCode)) {
            // The specified location is used only as the WCS task target; the details themselves
            // are placed at the cache location.
            specifyLocation = locationHandler.checkStandLocation(locationCode);
        }
        containerHandler.checkFree(lpnNo, null);
        // Fetched once before the loop, so every detail and the container lock use the same cache
        // location. It throws when no putaway cache location is configured.
        WmsCargoLocations cacheLocation = getPutawayCacheLocation();

        // One group id per pallet; getCurrentGroupByLpnNo later finds it to treat the container as
        // occupied.
        String group = UniqueIdUtil.getSuid();
        List<WmsInPutawayDetail> inPutawayDetails = new ArrayList<>();
        composePalletVO.getList().forEach(e -> {
            // A null, zero or negative quantity throws; since the method is transactional, rows
            // saved for earlier items roll back. Example: items with qty 4 and 0 fail on the
            // second item.
            Assert.isFalse(e.getQty() == null || e.getQty() <= 0, I18nUtil.getMessage("WMS_FE7A9E37", LocaleContextHolder.getLocale()));
            // STAND is only the fallback region type; the cache location's own region type
            // replaces it because a location is always passed here.
            WmsInPutawayDetail detail = createDetailByGoodsInfo(e, lpnNo, group, PutawayDetailStateEnum.PUTAWAYING, RegionTypeEnum.STAND, cacheLocation);
            inPutawayDetails.add(detail);
            // No inbound order detail is passed, so order fields on the stock rows stay unset. The
            // task code is also still null at this point, because the WCS task is created after
            // the loop.
            this.insertWmsStock(null, detail);
        });
        // Called through this, so it runs inside this method's transaction rather than in one of
        // its own.
        String wmsTaskCode = this.createWcsTask(inPutawayDetails, specifyLocation);
        if (composePalletVO.isAgvTransport()) {
            agvFeignClient.createAgvChannelTaskByContainerCode(composePalletVO.getLpnNo());
        }
        // The lock needs the task code, so it must come after createWcsTask.
        containerHandler.lock(lpnNo, wmsTaskCode, cacheLocation.getId());
        this.saveBarcodeRecord(composePalletVO);
    }

    /**
     * Asks the location service for the location tagged as putaway cache. It throws
     * IllegalArgumentException with a localized message when the call fails or returns nothing.
     */
    @Override
    public WmsCargoLocations getPutawayCacheLocation() {
        CommonResult<WmsCargoLocations> commonResult = wmsCargoLocationsFeignClient.getCacheCargoLocationByAttributes(CargoLocationsStatus.LocationAttributes.PUTAWAY_CACHE.getCode());
        Assert.isTrue(commonResult.getState() && commonResult.getValue() != null, I18nUtil.getMessage("WMS_20D0BE6D", LocaleContextHolder.getLocale()));
        return commonResult.getValue();
    }

    /**
     * A null array, an empty array, or an array holding only nulls saves nothing; null entries are
     * dropped before saving.
     */
    @Override
    public void saveBarcodeRecord(BarcodeInfo... barcodeInfo) {
        if (barcodeInfo == null || barcodeInfo.length == 0) {
            return;
        }
        List<BarcodeInfo> validList = Arrays.stream(barcodeInfo).filter(Objects::nonNull).collect(Collectors.toList());
        if (validList.isEmpty()) {
            return;
        }
        barcodeRecordService.saveRecord(validList);
    }

    /**
     * Saves barcode info only for items that carry it. An empty item list, or items without
     * barcodes, make no service call.
     */
    @Override
    public void saveBarcodeRecord(ComposePalletVO composePalletVO) {
        List<PutawayDataVO> list = composePalletVO.getList();
        if (list == null || list.size() <= 0) {
            return;
        }
        List<BarcodeInfo> barcodeInfos = list.stream().filter(f -> f.getBarcodeInfo() != null)
                .map(PutawayDataVO::getBarcodeInfo).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(barcodeInfos)) {
            barcodeRecordService.saveRecord(barcodeInfos);
        }
    }

    /**
     * Pages detail overviews. Admins see all projects. Other users are limited to their assigned
     * projects, and a user with none gets an exception rather than an empty page.
     */
    @Override
    public PageList<PutawayDetailOverview> queryPage(QueryFilter queryFilter) {
        if (!ContextUtil.getCurrentUser().isAdmin()) { // 管理员可查所有项目
            String currentUserId = ProjectQueryFilterUtil.getCurrentFromSystemUserId();
            List<String> projectIdsByUserId = ProjectUtils.getProjectIdsByUserId(currentUserId);
            if (CollUtil.isEmpty(projectIdsByUserId)) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_B596D6D3", LocaleContextHolder.getLocale()));
            }
            // The project restriction is added to the caller's QueryFilter object itself.
            queryFilter.addFilter("projectId", projectIdsByUserId, QueryOP.IN);
        }
        IPage<PutawayDetailOverview> iPage = baseMapper.queryPage(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, null));
        return new PageList<>(iPage);
    }

    /**
     * Writes two stock rows in one batch for a detail. The first is a negative CACHE_MOVE row at
     * the receiving cache location with no container. The second is a positive IN_STOCK row at the
     * detail's real location and container. Example: qty 10 gives -10 at the receiving cache and
     * +10 at the detail's location. A box number already in stock is rejected first.
     */
    @Override
    public void insertWmsStock(WmsInOrderDetail wmsInOrderDetail, WmsInPutawayDetail wmsInPutawayDetail) {
        if (StringUtil.isNotEmpty(wmsInPutawayDetail.getBoxNo())) {
            // The inbound order detail id is passed so that stock already belonging to that same
            // order detail does not count as a duplicate box.
            this.checkBoxNoStockExist(wmsInPutawayDetail.getBoxNo(), BeanUtils.isNotEmpty(wmsInOrderDetail) ? wmsInOrderDetail.getId() : null);
        }
        List<WmsStock> wmsStocks = new ArrayList<>();
        WmsStock subStock = this.createWmsStock(wmsInOrderDetail, wmsInPutawayDetail);
        subStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.CACHE_MOVE);
        // The subtraction row starts as a copy of the addition row, with its quantity negated and
        // its location moved to the receiving cache.
        subStock.setTotalQty(-1L * wmsInPutawayDetail.getQty());
        subStock.setLpnNo(null);
        WmsCargoLocations receivingCacheLocation = AppUtil.getBean(WmsInOrderDetailManager.class).getReceivingCacheLocation();
        subStock.setLocationId(receivingCacheLocation.getId());
        subStock.setLocationCode(receivingCacheLocation.getCode());
        subStock.setRegionId(receivingCacheLocation.getRegionId());
        wmsStocks.add(subStock);
        WmsStock addStock = this.createWmsStock(wmsInOrderDetail, wmsInPutawayDetail);
        wmsStocks.add(addStock);
        // Both rows are validated together before the single batch call.
        StockValidateUtil.checkSavePoNoAndPlanNo(wmsStocks);
        wmsStockFeignClient.createWmsStockBatch(wmsStocks);
    }

    /**
     * Rejects a box number that already has stock in the current project. When an inbound order
     * detail id is given, stock from that order detail is ignored. Example: box B1 holds stock
     * only for order detail D1, so inserting for D1 passes, but inserting for D2 or with no order
     * detail fails. A failed lookup also throws, with the service's message appended.
     */
    private void checkBoxNoStockExist(String boxNo, String inOrderDetailId) {
        if (StringUtil.isNotEmpty(boxNo)) {
            CommonResult<List<WmsStock>> listCommonResult = wmsStockFeignClient.queryCurrentProjectByBoxNo(boxNo);
            Assert.isTrue(listCommonResult.getState(), I18nUtil.getMessage("WMS_7F3A4053", LocaleContextHolder.getLocale()) + listCommonResult.getMessage());
            List<WmsStock> stockList = listCommonResult.getValue();
            if (BeanUtils.isNotEmpty(stockList)) {
                if (StringUtil.isNotEmpty(inOrderDetailId)) {
                    stockList = stockList.stream().filter(f -> !inOrderDetailId.equals(f.getInOrderDetailId())).collect(Collectors.toList());
                }
                Assert.isTrue(BeanUtils.isEmpty(stockList), String.format(I18nUtil.getMessage("WMS_AA41C91B", LocaleContextHolder.getLocale()), boxNo));
            }
        }
    }

    /**
     * Builds an IN_STOCK row from a detail. Total and initial quantity equal the detail's
     * quantity, and lock and stocktake quantities start at zero. Warehouse centre, project and
     * owner names are left null. Order fields are filled only when an inbound order detail is
     * given, with plan number in prop1 and PO number in prop2.
     */
    private WmsStock createWmsStock(WmsInOrderDetail wmsInOrderDetail, WmsInPutawayDetail wmsInPutawayDetail) {
        WmsStock wmsStock = new WmsStock();
        wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.IN_STOCK);
        wmsStock.setGoodsId(wmsInPutawayDetail.getGoodsId());
        wmsStock.setGoodsCode(wmsInPutawayDetail.getGoodsCode());
        wmsStock.setGoodsName(wmsInPutawayDetail.getGoodsName());
        wmsStock.setMeasure(wmsInPutawayDetail.getUnit());
        String goodsState = StrUtil.isNotBlank(wmsInPutawayDetail.getGoodsState()) ? wmsInPutawayDetail.getGoodsState() : GoodsStateEnum.GOOD.getState();
        wmsStock.setGoodsState(goodsState);
        // BAD goods are frozen in full. Example: qty 6 with state BAD gives total 6 and frozen 6;
        // any other state gives frozen 0.
        if (GoodsStateEnum.BAD.getState().equals(goodsState)) {
            wmsStock.setFrozenQty(wmsInPutawayDetail.getQty());
        } else {
            wmsStock.setFrozenQty(0L);
        }
        wmsStock.setTotalQty(wmsInPutawayDetail.getQty());
        wmsStock.setOutLockQty(0L);
        wmsStock.setStocktakeQty(0L);
        wmsStock.setInitQty(wmsInPutawayDetail.getQty());
        wmsStock.setWhcenterId(wmsInPutawayDetail.getWhcenterId());
        wmsStock.setWhcenterName(null);
        wmsStock.setProjectId(wmsInPutawayDetail.getProjectId());
        wmsStock.setProjectName(null);
        wmsStock.setOwnerId(wmsInPutawayDetail.getOwnerId());
        wmsStock.setOwnerName(null);
        wmsStock.setOwnerBatchNo(wmsInPutawayDetail.getOwnerBatchNo());
        wmsStock.setLocationId(wmsInPutawayDetail.getRealLocationId());
        wmsStock.setLocationCode(wmsInPutawayDetail.getRealLocationCode());
        wmsStock.setLpnNo(wmsInPutawayDetail.getLpnNo());
        wmsStock.setBoxNo(wmsInPutawayDetail.getBoxNo());
        wmsStock.setRegionId(wmsInPutawayDetail.getRealRegionId());
        wmsStock.setCreateTime(wmsInPutawayDetail.getCreateTime());
        wmsStock.setSupplierId(wmsInPutawayDetail.getSupplierId());
        wmsStock.setSupplierCode(wmsInPutawayDetail.getSupplierCode());
        wmsStock.setSupplierName(wmsInPutawayDetail.getSupplierName());
        if (wmsInOrderDetail != null) {
            wmsStock.setInTime(wmsInOrderDetail.getCreateTime());
            wmsStock.setInOrderDetailId(wmsInOrderDetail.getId());
            wmsStock.setInOrderId(wmsInOrderDetail.getOrderId());
            wmsStock.setSystemBatchNo(wmsInOrderDetail.getSystemBatchNo());
            wmsStock.setSubInventory(wmsInOrderDetail.getSubInventory());
            wmsStock.setProp1(wmsInOrderDetail.getPlanNo());
            wmsStock.setProp2(wmsInOrderDetail.getPoNo());
        }
        // With no authenticated user, the creator and updater are copied from the detail. This
        // block runs after the order block, so the detail's system batch number and sub-inventory
        // replace the order detail's values.
        if (AuthenticationUtil.authenticationEmpty()) {
            wmsStock.setCreateBy(wmsInPutawayDetail.getCreateBy());
            wmsStock.setCreatorName(wmsInPutawayDetail.getCreatorName());
            wmsStock.setUpdateBy(wmsInPutawayDetail.getCreateBy());
            wmsStock.setUpdaterName(wmsInPutawayDetail.getCreatorName());
            wmsStock.setSystemBatchNo(wmsInPutawayDetail.getSystemBatchNo());
            wmsStock.setSubInventory(wmsInPutawayDetail.getSubInventory());
        }
        // Copies whatever task code the detail holds at call time, which is null when stock is
        // written before the task exists.
        wmsStock.setWmsTaskCode(wmsInPutawayDetail.getWmsTaskNo());
        return wmsStock;
    }

    @Override
    public List<OrderGoodsInfo> getInfoByWmsTaskNo(String wmsTaskNo) {
        return baseMapper.getInfoByWmsTaskNo(wmsTaskNo);
    }

    /**
     * Lists bound or putawaying details on a container. Unlike getCurrentGroupByLpnNo, delivering
     * rows are excluded.
     */
    @Override
    public List<WmsInPutawayDetail> getBeforeDeliveringList(String containerCode) {
        LambdaQueryWrapper<WmsInPutawayDetail> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(WmsInPutawayDetail::getLpnNo, containerCode);
        queryWrapper.in(WmsInPutawayDetail::getState, PutawayDetailStateEnum.BIND_LPN.getState(), PutawayDetailStateEnum.PUTAWAYING.getState());
        return list(queryWrapper);
    }


    /**
     * 根据容器查询所有状态未完成的上架明细
     *
     * @param lpnNo 容器号
     * @return 未完成的上架明细
     */
    @Override
    public List<PutawayDetailGoodsDataVO> listUnFinishByLpnNo(String lpnNo) {
        return baseMapper.listByLpnNoAndStates(lpnNo, PutawayDetailStateEnum.unFinnish());
    }

    /**
     * Returns a new empty list for null or empty input without querying, so no empty IN list
     * reaches the mapper.
     */
    @Override
    public List<InPutawayGoodsSumVo> queryGoodsSumByWmsTaskCodes(Collection<String> wmsTaskNos) {
        if (CollUtil.isEmpty(wmsTaskNos)) {
            return new ArrayList<>();
        }
        return baseMapper.queryGoodsSumByWmsTaskCodes(wmsTaskNos);
    }

    /**
     * Lists every detail belonging to any of the given putaway orders.
     */
    @Override
    public List<WmsInPutawayDetail> listByPutawayIds(List<String> putawayIds) {
        LambdaQueryWrapper<WmsInPutawayDetail> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.in(WmsInPutawayDetail::getPutawayId, putawayIds);
        return list(queryWrapper);
    }

    /**
     * 重新下发
     *
     * @param ids 上架明细id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void wcsTaskPushAgain(List<String> ids) {
        // An empty id list throws before any lookup.
        Assert.notEmpty(ids, I18nUtil.getMessage("WMS_BD3D09C0", LocaleContextHolder.getLocale()));
        List<WmsInPutawayDetail> detailList = listByIds(ids);
        ArrayList<Integer> states = Lists.newArrayList(PutawayDetailStateEnum.PUTAWAYING.getState(),
                PutawayDetailStateEnum.DELIVERING.getState());
        // Every found detail must be putawaying or delivering. Ids that match no row are simply
        // absent from detailList.
        long count = detailList.stream().filter(f -> states.contains(f.getState())).count();
        Assert.isTrue(NumberUtil.equals(count, detailList.stream().count()), I18nUtil.getMessage("WMS_AF271AC9", LocaleContextHolder.getLocale()));
        // Exactly one container is allowed, because createWcsTask builds the task from the first
        // row. If none of the ids were found, the state check passes with 0 of 0, and this check
        // then fails with 0 containers.
        long lpnNoCount = detailList.stream().map(WmsInPutawayDetail::getLpnNo).distinct().count();
        Assert.isTrue(NumberUtil.equals(lpnNoCount, 1L), I18nUtil.getMessage("WMS_50EABEF5", LocaleContextHolder.getLocale()));

        // 查询缓存库位
        WmsCargoLocations cacheLocation = this.getPutawayCacheLocation();
        // Delivering rows are reset to putawaying and moved back to the cache location before the
        // task is sent again.
        detailList.forEach(detail -> {
            detail.setRegionType(cacheLocation.getRegionType());
            detail.setRealRegionId(cacheLocation.getRegionId());
            detail.setRealLocationId(cacheLocation.getId());
            detail.setRealLocationCode(cacheLocation.getCode());
            detail.setState(PutawayDetailStateEnum.PUTAWAYING.getState());
        });
        // Saved first, then a new task is requested with no target location; its code replaces the
        // old task number on every row.
        this.updateBatchById(detailList);
        this.createWcsTask(detailList, null);
    }


    /**
     * Sets region type, region, location id and code on each detail in memory only; a null
     * location clears all four. Nothing is saved here.
     */
    @Override
    public void fillLocationInDetail(List<WmsInPutawayDetail> saveDetails, WmsCargoLocations wmsCargoLocations) {
        saveDetails.forEach(detail -> {
            detail.setRegionType(wmsCargoLocations == null ? null : wmsCargoLocations.getRegionType());
            detail.setRealRegionId(wmsCargoLocations == null ? null : wmsCargoLocations.getRegionId());
            detail.setRealLocationId(wmsCargoLocations == null ? null : wmsCargoLocations.getId());
            detail.setRealLocationCode(wmsCargoLocations == null ? null : wmsCargoLocations.getCode());
        });
    }

    /**
     * Looks up a location by code and throws with the service's message if it is missing. It then
     * copies the location onto the detail with the given id and saves that detail.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveCargoLocation(PutawaySaveLocationParam param) {
        CommonResult<WmsCargoLocations> cr = wmsCargoLocationsFeignClient.getCargoLocationsByCode(param.getCargoLocationCode());
        Assert.isTrue(cr.getState() && Objects.nonNull(cr.getValue()), cr.getMessage());
        WmsInPutawayDetail detail = getById(param.getId());
        this.fillLocationInDetail(Arrays.asList(detail), cr.getValue());
        super.update(detail);
    }

    /**
     * Completes details directly by id. It loads the details and their inbound order details,
     * rejects repeated box numbers, and writes stock for each detail. It then closes the packing
     * tasks, marks the details putawayed, and sets each affected putaway order's putawayed
     * quantity to its bound quantity. An empty or null id collection does nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void completePacktask(Collection<String> ids) {
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        List<WmsInPutawayDetail> inPutawayDetails = listByIds(ids);
        List<WmsInOrderDetail> wmsInOrderDetails = AppUtil.getBean(WmsInOrderDetailManager.class).listByPutawayDetailIds(new ArrayList<>(ids));
        // Order details are keyed by putaway detail id. Two order details with the same id make
        // toMap throw IllegalStateException; a detail with no order detail gets null and writes
        // stock without order fields.
        Map<String, WmsInOrderDetail> orderDetailMap = wmsInOrderDetails.stream().collect(Collectors.toMap(WmsInOrderDetail::getPutawayDetailId, Function.identity()));
        List<String> packtaskDetailIds = new ArrayList<>();
        
        // 校验上架任务中的箱号唯一性
        Map<String, List<WmsInPutawayDetail>> boxNoGroupMap = inPutawayDetails.stream()
                .filter(detail -> StrUtil.isNotBlank(detail.getBoxNo()))
                .collect(Collectors.groupingBy(WmsInPutawayDetail::getBoxNo));

        // Only boxes used by more than one detail are reported, and blank box numbers are ignored.
        // Example: boxes B1, B1, B2 report "B1".
        List<String> duplicateBoxNos = boxNoGroupMap.entrySet().stream()
                .filter(entry -> entry.getValue().size() > 1)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        Assert.isTrue(CollUtil.isEmpty(duplicateBoxNos),
                String.format("上架任务中存在重复的箱号，不允许完成上架：%s", String.join(",", duplicateBoxNos)));

        // Stock is written before the state changes, and each write also checks the box against
        // existing stock. A failure therefore leaves every row unchanged.
        for (WmsInPutawayDetail inPutawayDetail : inPutawayDetails) {
            this.insertWmsStock(orderDetailMap.get(inPutawayDetail.getId()), inPutawayDetail);
            // Unlike changePutawayedState, packing-task ids are collected here without filtering
            // blanks.
            packtaskDetailIds.add(inPutawayDetail.getPacktaskDetailId());
        }

        AppUtil.getBean(WmsPacktaskPlanManager.class).completePacktask(packtaskDetailIds);
        LambdaUpdateWrapper<WmsInPutawayDetail> updateWrapper = Wrappers.lambdaUpdate(WmsInPutawayDetail.class)
                .set(WmsInPutawayDetail::getState, PutawayDetailStateEnum.PUTAWAYED.getState())
                .set(WmsInPutawayDetail::getWmsTaskFinishTime, LocalDateTime.now())
                .in(WmsInPutawayDetail::getId, ids);
        this.update(updateWrapper);

        List<String> putawayIds = inPutawayDetails.stream().map(WmsInPutawayDetail::getPutawayId).distinct().collect(Collectors.toList());
        // Sets the putawayed quantity equal to the bound quantity, unlike changePutawayedState,
        // which adds the completed quantities.
        LambdaUpdateWrapper<WmsInPutaway> putawayWrapper = Wrappers.lambdaUpdate(WmsInPutaway.class)
                .setSql("PUTAWAYED_QTY_=BIND_QTY_")
                .in(WmsInPutaway::getId, putawayIds);
        // With a null entity, only the wrapper's SQL assignment and id filter are used.
        wmsInPutawayDao.update(null, putawayWrapper);
    }

    /**
     * Validates imported rows and fills resolved ids into them. Locations, partners (owners and
     * suppliers together), goods per owner, projects and containers are each fetched in bulk
     * first, and each call must succeed. Rows are then checked one by one. The result maps a row
     * number to an error message, and an empty map means no errors.
     */
    @Override
    public Map<String, String> checkImportExcelData(List<ImportPutawayDetailExcelVO> excelDataList) {
        Set<String> realLocationCodes = excelDataList.stream().map(ImportPutawayDetailExcelVO::getRealLocationCode).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        CommonResult<List<WmsCargoLocations>> locationCr = wmsCargoLocationsFeignClient.queryByCodes(realLocationCodes);
        Assert.isTrue(locationCr.getState() && locationCr.getValue() != null, locationCr.getMessage());
        // When a code appears more than once, the first location fetched for it is kept.
        Map<String, WmsCargoLocations> locationMap = locationCr.getValue().stream().collect(Collectors.toMap(m -> m.getCode(), Function.identity(), (k1, k2) -> k1));
        Set<String> ownerCodes = excelDataList.stream().map(ImportPutawayDetailExcelVO::getOwnerCode).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        Set<String> supplierCodes = excelDataList.stream().map(ImportPutawayDetailExcelVO::getSupplierCode).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        // Owner and supplier codes are merged into one partner lookup, so the same partner code
        // resolves either role.
        CommonResult<List<WmsPartner>> partnerCr = AppUtil.getBean(WmsPartnerFeignClient.class).listByCodes(new ArrayList<>(CollUtil.unionDistinct(ownerCodes, supplierCodes)));
        Assert.isTrue(partnerCr.getState() && partnerCr.getValue() != null, partnerCr.getMessage());
        Map<String, WmsPartner> partnerMap = partnerCr.getValue().stream()
                .collect(Collectors.toMap(m -> m.getPartnerCode(), Function.identity(), (k1, k2) -> k1));
        Map<String, WmsGoods> goodsMap = new HashMap<>();
        Set<String> goodsCodeList = excelDataList.stream().map(ImportPutawayDetailExcelVO::getGoodsCode).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        for (String ownerCode : ownerCodes) {
            WmsPartner owner = partnerMap.get(ownerCode);
            if (owner != null) {
                // Goods are fetched once per known owner, using every goods code in the file. The
                // row check below looks them up by owner id and goods code joined with a colon.
                CommonResult<List<WmsGoods>> goodsCr = AppUtil.getBean(WmsGoodsFeignClient.class).listByCodes(owner.getId(), goodsCodeList);
                Assert.isTrue(goodsCr.getState() && goodsCr.getValue() != null, goodsCr.getMessage());
                Map<String, WmsGoods> ownerGoodsMap = goodsCr.getValue().stream()
                        .collect(Collectors.toMap(m -> m.getUniqueKey(), Function.identity(), (k1, k2) -> k1));
                goodsMap.putAll(ownerGoodsMap);
            }
        }
        Set<String> projectCodes = excelDataList.stream().map(ImportPutawayDetailExcelVO::getProjectCode).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        CommonResult<List<WmsProject>> projectCr = AppUtil.getBean(WmsProjectFeignClient.class).listByCodes(new ArrayList<>(projectCodes));
        Assert.isTrue(projectCr.getState() && projectCr.getValue() != null, projectCr.getMessage());
        Map<String, WmsProject> projectMap = projectCr.getValue().stream().collect(Collectors.toMap(m -> m.getProjectCode(), Function.identity(), (k1, k2) -> k1));
        Set<String> lpnNos = excelDataList.stream().map(ImportPutawayDetailExcelVO::getLpnNo).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        CommonResult<List<WmsContainers>> lpnCr = wmsContainersFeignClient.getContainerByCodes(new ArrayList<>(lpnNos));
        Assert.isTrue(lpnCr.getState() && lpnCr.getValue() != null, lpnCr.getMessage());
        Map<String, WmsContainers> lpnMap = lpnCr.getValue().stream().collect(Collectors.toMap(m -> m.getCode(), Function.identity(), (k1, k2) -> k1));
        Map<String, String> errMap = new HashMap<>();
        for (ImportPutawayDetailExcelVO excelVO : excelDataList) {
            // All blank required fields of a row are reported in one message. Example: row 7
            // missing owner code and qty gets both field names joined by "、". Only a null qty
            // counts as missing.
            Set<String> emptyFields = new HashSet<>();
            if (StrUtil.isBlank(excelVO.getOwnerCode())) emptyFields.add(I18nUtil.getMessage("ImportPutawayDetailExcelVO_ownerCode", LocaleContextHolder.getLocale()));
            if (StrUtil.isBlank(excelVO.getProjectCode())) emptyFields.add(I18nUtil.getMessage("ImportPutawayDetailExcelVO_projectCode", LocaleContextHolder.getLocale()));
            if (StrUtil.isBlank(excelVO.getGoodsCode())) emptyFields.add(I18nUtil.getMessage("ImportPutawayDetailExcelVO_goodsCode", LocaleContextHolder.getLocale()));
            if (StrUtil.isBlank(excelVO.getRealLocationCode())) emptyFields.add(I18nUtil.getMessage("ImportPutawayDetailExcelVO_realLocationCode", LocaleContextHolder.getLocale()));
            if (StrUtil.isBlank(excelVO.getSupplierCode())) emptyFields.add(I18nUtil.getMessage("ImportPutawayDetailExcelVO_supplierCode", LocaleContextHolder.getLocale()));
            if (excelVO.getQty() == null) emptyFields.add(I18nUtil.getMessage("ImportPutawayDetailExcelVO_qty", LocaleContextHolder.getLocale()));
            if (CollUtil.isNotEmpty(emptyFields)) {
                errMap.put(String.valueOf(excelVO.getExcelRowNum()),
                        String.format(I18nUtil.getMessage("WMS_CEE0B8ED", LocaleContextHolder.getLocale()),
                                excelVO.getExcelRowNum(), CollUtil.join(emptyFields, "、")));
                continue;
            }
            // An unknown owner ends this row's checks, because the goods lookup needs the owner's
            // id.
            WmsPartner owner = partnerMap.get(excelVO.getOwnerCode());
            if (owner == null) {
                errMap.put(String.valueOf(excelVO.getExcelRowNum()),
                        String.format(I18nUtil.getMessage("WMS_5F6079A3", LocaleContextHolder.getLocale()), excelVO.getOwnerCode()));
                continue;
            }

            // Later checks on the same row write under the same row-number key, so the last
            // failing check's message is the one kept.
            WmsProject project = projectMap.get(excelVO.getProjectCode());
            if (project == null) {
                errMap.put(String.valueOf(excelVO.getExcelRowNum()),
                        String.format(I18nUtil.getMessage("WMS_EAC52F66", LocaleContextHolder.getLocale()), excelVO.getProjectCode()));
            }
            // Example: owner id O1 and goods code G9 look up key "O1:G9".
            WmsGoods wmsGoods = goodsMap.get(StrUtil.join(":", owner.getId(), excelVO.getGoodsCode()));
            if (wmsGoods == null) {
                errMap.put(String.valueOf(excelVO.getExcelRowNum()),
                        String.format(I18nUtil.getMessage("WMS_D042E25C", LocaleContextHolder.getLocale()), excelVO.getOwnerCode(), excelVO.getGoodsCode()));
            }
            WmsCargoLocations location = locationMap.get(excelVO.getRealLocationCode());
            if (location == null) {
                errMap.put(String.valueOf(excelVO.getExcelRowNum()),
                        String.format(I18nUtil.getMessage("WMS_D366D0BC", LocaleContextHolder.getLocale()), excelVO.getOwnerCode(), excelVO.getRealLocationCode()));
            }
            WmsPartner supplier = partnerMap.get(excelVO.getSupplierCode());
            if (supplier == null) {
                errMap.put(String.valueOf(excelVO.getExcelRowNum()),
                        String.format(I18nUtil.getMessage("WMS_D366D0BC", LocaleContextHolder.getLocale()), excelVO.getOwnerCode(), excelVO.getSupplierCode()));
            }
            // The container is optional and is checked only when the row names one.
            if (StrUtil.isNotBlank(excelVO.getLpnNo())) {
                WmsContainers lpn = lpnMap.get(excelVO.getLpnNo());
                if (lpn == null) {
                    errMap.put(String.valueOf(excelVO.getExcelRowNum()), I18nUtil.getMessage("WMS_8C395D4E", LocaleContextHolder.getLocale()) + excelVO.getLpnNo());
                }
            }
            if (CollUtil.isNotEmpty(errMap)) {
                continue;
            }
            // Imported goods are always recorded as GOOD. A goods name from the file is kept
            // unless it is blank, and the unit comes from the goods master.
            excelVO.setOwnerId(owner.getId());
            excelVO.setGoodsId(wmsGoods.getId());
            excelVO.setGoodsState(GoodsStateEnum.GOOD.getState());
            excelVO.setGoodsName(StrUtil.blankToDefault(excelVO.getGoodsName(), wmsGoods.getGoodsName()));
            excelVO.setUnit(wmsGoods.getMeasure());
            excelVO.setRegionType(location.getRegionType());
            excelVO.setRealLocationId(location.getId());
            excelVO.setRealRegionId(location.getRegionId());
            excelVO.setProjectId(project.getId());
            excelVO.setSupplierId(supplier.getId());
            excelVO.setSupplierName(supplier.getPartnerName());
        }
        return errMap;
    }

    /**
     * Turns each row into a putawaying detail by property copy and saves them all in one batch.
     * Ids such as owner, goods, location and supplier come from the fields checkImportExcelData
     * fills into the rows. A null or empty list saves nothing.
     */
    @Override
    public void importExcelData(List<ImportPutawayDetailExcelVO> excelDataList) {
        if (CollUtil.isEmpty(excelDataList)) {
            return;
        }
        List<WmsInPutawayDetail> inPutawayDetails = new ArrayList<>();
        for (ImportPutawayDetailExcelVO excelVO : excelDataList) {
            WmsInPutawayDetail inPutawayDetail = BeanUtil.toBean(excelVO, WmsInPutawayDetail.class);
            // The state is set after the copy, so any state carried on the row is overwritten.
            inPutawayDetail.setState(PutawayDetailStateEnum.PUTAWAYING.getState());
            inPutawayDetails.add(inPutawayDetail);
        }
        this.saveBatch(inPutawayDetails);
    }
}
