/*
 * Manages inbound putaway. Received inbound order details become pending putaway records, and
 * scanned barcodes are resolved to putaway rows either from those pending records or from goods
 * master data. Goods are then put away onto flat locations, or bound to a pallet that can start a
 * WCS task. Each pending record carries totalQty, bindQty and putawayedQty, and handlePutawayedQty
 * and handleBindQty refuse any change that would push bound plus putaway above total. WCS
 * callbacks move putaway details to delivering, putawayed or cancelled. When a record's putaway
 * quantity reaches its total, its inbound order detail is set to FINISH.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.branovik.agv.feignclient.AgvFeignClient;
import com.branovik.base.context.WmsContext;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.CommonResult;
import com.branovik.base.service.BarcodeParserService;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.in.dao.WmsInPutawayDao;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.enums.PutawayDetailStateEnum;
import com.branovik.in.handler.ContainerHandler;
import com.branovik.in.handler.LocationHandler;
import com.branovik.in.manager.WmsInOrderDetailManager;
import com.branovik.in.manager.WmsInPutawayDetailManager;
import com.branovik.in.manager.WmsInPutawayManager;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsInOrderDetail;
import com.branovik.in.model.WmsInPutaway;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.vo.ComposePalletVO;
import com.branovik.in.vo.PutawayDataVO;
import com.branovik.in.vo.PutawayDetailGoodsDataVO;
import com.branovik.in.vo.PutawayGoodsDataVO;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsStock;
import com.branovik.store.vo.UpdateCargoLocationStatueVo;
import com.branovik.wcs.model.WmsWcsTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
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
 * Persistence for pending putaway records comes from BaseManagerImpl over WmsInPutawayDao. The
 * inherited get, update, saveBatch, listByIds, list and updateBatchById calls all act on
 * WmsInPutaway rows.
 */
@Service
public class WmsInPutawayManagerImpl extends BaseManagerImpl<WmsInPutawayDao, WmsInPutaway> implements WmsInPutawayManager {

    /**
     * Used only to log a completion notice that finds nothing left to put away.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WmsInPutawayManagerImpl.class);

    /**
     * The %s is filled with the WCS task's WMS task code, so noticeCompleteTask takes a lock per
     * task rather than one global lock.
     */
    private static final String NOTICE_COMPLETE_TASK_LOCK_KEY = "noticeCompleteTask_to_putaway_lock:%s";

    /**
     * Supplies the current project id and warehouse centre id used to scope task queries and goods
     * rows.
     */
    @Resource
    WmsContext wmsContext;

    @Resource
    WmsInPutawayDetailManager wmsInPutawayDetailManager;

    @Resource
    WmsInOrderDetailManager wmsInOrderDetailManager;

    @Resource
    BarcodeParserService barcodeParserService;

    @Resource
    WmsGoodsFeignClient goodsFeignClient;

    @Resource
    WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;

    @Resource
    WmsContainersFeignClient wmsContainersFeignClient;

    @Resource
    ContainerHandler containerHandler;

    @Resource
    LocationHandler locationHandler;

    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;

    /**
     * Only noticeCompleteTask uses it, to lock per WMS task code with a 100L timeout value.
     */
    @Resource
    RedisLock redisLock;

    @Resource
    WmsStockFeignClient wmsStockFeignClient;

    @Resource
    AgvFeignClient agvFeignClient;

    @Resource
    WmsPurchaseOrderDetailManager wmsPurchaseOrderDetailManager;


    /**
     * Builds one pending record per inbound order detail and saves them in one batch. Bound and
     * putawayed quantities start at zero, and every record gets the same resolved owner code and
     * supplier fields. An empty detail list still reaches saveBatch with an empty list. Any failed
     * partner lookup throws before anything is saved.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createPutAwayTask(WmsInOrder wmsInOrder, List<WmsInOrderDetail> wmsInOrderDetails) {
        //根据委托方id获取委托方编码
        String ownerCode = wmsInOrder.getOwnerCode();
        // The owner code is looked up only when the order lacks one. The assertion fails if the
        // partner service reports failure or returns no value, and its message has the owner id
        // appended.
        if (StrUtil.isBlank(ownerCode)) {
            CommonResult<WmsPartner> detail = wmsPartnerFeignClient.getDetail(wmsInOrder.getOwnerId());
            Assert.isTrue(detail.getState() && detail.getValue() != null, I18nUtil.getMessage("WMS_098D3F0C", LocaleContextHolder.getLocale()) + wmsInOrder.getOwnerId());
            ownerCode = detail.getValue().getPartnerCode();
        }

        // The supplier is fetched only when a supplier id is present and its code or name is
        // blank. Both fields are then overwritten on the passed-in order, so the caller's order
        // object is changed as well.
        if (StrUtil.isNotBlank(wmsInOrder.getSupplierId()) && (StrUtil.isBlank(wmsInOrder.getSupplierCode()) || StrUtil.isBlank(wmsInOrder.getSupplierName()))) {
            CommonResult<WmsPartner> detail = wmsPartnerFeignClient.getDetail(wmsInOrder.getSupplierId());
            Assert.isTrue(detail.getState() && detail.getValue() != null, "供应商不存在" + wmsInOrder.getSupplierId());
            WmsPartner supplier = detail.getValue();
            wmsInOrder.setSupplierCode(supplier.getPartnerCode());
            wmsInOrder.setSupplierName(supplier.getPartnerName());
        }

        List<WmsInPutaway> list = new ArrayList<>();
        // A final copy is needed because ownerCode may be reassigned above and the lambda below
        // must capture it.
        String finalOwnerCode = ownerCode;
        wmsInOrderDetails.forEach(e -> {
            WmsInPutaway wmsInPutaway = new WmsInPutaway();
            wmsInPutaway.setGoodsId(e.getGoodsId());
            wmsInPutaway.setGoodsCode(e.getGoodsCode());
            wmsInPutaway.setGoodsName(e.getGoodsName());
            wmsInPutaway.setOrderDetailId(e.getId());
            wmsInPutaway.setPutawayedQty(0L);
            wmsInPutaway.setBindQty(0L);
            // The total is the received quantity, so putaway capacity is what was actually
            // received. For example, received 8 on an order of 10 gives totalQty 8.
            wmsInPutaway.setTotalQty(e.getReceivedQty());
            wmsInPutaway.setOwnerId(e.getOwnerId());
            wmsInPutaway.setWhcenterId(e.getWhcenterId());
            wmsInPutaway.setProjectId(e.getProjectId());
            wmsInPutaway.setGoodsState(e.getGoodsState());
            wmsInPutaway.setOwnerBatchNo(e.getOwnerBatchNo());
            wmsInPutaway.setUnit(e.getUnit());
            wmsInPutaway.setBoxNo(e.getBoxNo());
            wmsInPutaway.setOwnerCode(finalOwnerCode);
            wmsInPutaway.setSupplierId(wmsInOrder.getSupplierId());
            wmsInPutaway.setSupplierCode(wmsInOrder.getSupplierCode());
            wmsInPutaway.setSupplierName(wmsInOrder.getSupplierName());
            list.add(wmsInPutaway);
        });
        //保存待上架数据
        saveBatch(list);
    }

    /**
     * 扫码获取待上架数据
     * @param ownerCode      委托方编码
     * @param barcode        条码
     * @param queryType      查询类型 0、2 按待上架任务查询，1、3 按商品基础信息查询
     * @param snpCheck       是否校验箱号、商品和数量
     */
    @Override
    public List<PutawayGoodsDataVO> getDataByBarcode(String ownerCode, String barcode, Integer queryType, boolean snpCheck) {
        // Types 0 and 2 resolve the scan against pending putaway records. Type 1 and type 3 build
        // rows from goods master data after checking that no pending task matches the barcode.
        // Only type 0 and type 1 add suggested locations; any other value throws.
        if (queryType == 0 || queryType == 2) {
            // One scan can parse into several barcode infos, and all of them are sent to the task
            // query with ignoreQty true.
            List<BarcodeInfo> barcodeInfos = barcodeParserService.parseList(barcode);
            List<PutawayGoodsDataVO> taskGoodsInfo = this.getTodoTask(true, barcodeInfos.toArray(new BarcodeInfo[]{}));
            if (CollUtil.isEmpty(taskGoodsInfo)) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_A7A15438", LocaleContextHolder.getLocale()));
            }
            // The owner filter is applied only when an owner code is given. Finding nothing after
            // it raises the same error as finding no task at all.
            if (BeanUtils.isNotEmpty(ownerCode)){
                taskGoodsInfo = taskGoodsInfo.stream().filter(f -> Objects.equals(f.getOwnerCode(), ownerCode)).collect(Collectors.toList());
            }
            //按委托方筛选后没有待上架数据
            if (CollUtil.isEmpty(taskGoodsInfo)) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_A7A15438", LocaleContextHolder.getLocale()));
            }
            // Only the first parsed barcode supplies the box number used by the SNP check below.
            String barBoxNo = null;
            if (BeanUtils.isNotEmpty(barcodeInfos)) {
                barBoxNo = barcodeInfos.get(0).getBoxNo();
            }
            //存在已无剩余可上架数量的明细
            Optional<PutawayGoodsDataVO> exhaustedGoods = taskGoodsInfo.stream().filter(f -> f.getQty() <= f.getBindQty() + f.getPutawayedQty()).findFirst();
            if (exhaustedGoods.isPresent()) {
                PutawayGoodsDataVO putawayGoodsDataVO = exhaustedGoods.get();
                throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_0F3DC746", LocaleContextHolder.getLocale()), putawayGoodsDataVO.getPutawayedQty(), putawayGoodsDataVO.getBindQty()));
            }
            taskGoodsInfo.forEach(e -> {
                // Any parsed barcode with the same goods code is attached to the row. Rows with no
                // matching goods code keep whatever barcode info the query returned.
                Optional<BarcodeInfo> matchingBarcode = barcodeInfos.stream().filter(f -> Objects.equals(f.getGoodsCode(), e.getGoodsCode())).findAny();
                if (matchingBarcode.isPresent()) {
                    e.setBarcodeInfo(matchingBarcode.get());
                }
                //查询类型为 0 时推荐库位
                if (queryType == 0) {
                    // The location handler suggests flat-region locations for the row's project,
                    // owner batch and goods. Their codes are comma-joined, e.g. "A01,A02", and an
                    // empty result gives an empty string.
                    List<WmsCargoLocations> distribute = locationHandler.distribute(e.getProjectId(), RegionTypeEnum.FLAT, e.getOwnerBatchNo(), e.getGoodsId(), null);
                    e.setSuggestedLocationCode(String.join(",", distribute.stream().map(WmsCargoLocations::getCode).collect(Collectors.toList())));
                }
            });
            // The check runs only when it is requested and the first barcode has a box number. It
            // keeps rows whose qty equals that barcode's SNP and whose box number and goods code
            // match it. For example, SNP 20, box B1 and goods G1 keep a row with qty 20, box B1
            // and goods G1, but drop one with qty 19. If no row survives, the assertion fails.
            if (snpCheck && StringUtil.isNotEmpty(barBoxNo) && BeanUtils.isNotEmpty(taskGoodsInfo)) {
                Long snp = barcodeInfos.get(0).getSnp();
                String barGoodsCode = barcodeInfos.get(0).getGoodsCode();
                String finalBarBoxNo = barBoxNo;
                taskGoodsInfo = taskGoodsInfo
                        .stream()
                        .filter(item -> Objects.equals(item.getQty(), snp) && finalBarBoxNo.equals(item.getBoxNo()) && item.getGoodsCode().equals(barGoodsCode))
                        .collect(Collectors.toList());
                Assert.isTrue(BeanUtils.isNotEmpty(taskGoodsInfo), I18nUtil.getMessage("WMS_92B4DA6C", LocaleContextHolder.getLocale()));
            }
            // When the attached barcode has no owner code, the row's owner code is copied into it,
            // so the returned barcode data names an owner.
            if(BeanUtils.isNotEmpty(taskGoodsInfo)){
                taskGoodsInfo.forEach(item->{
                    if(StringUtil.isNotEmpty(item.getOwnerCode()) && BeanUtils.isNotEmpty(item.getBarcodeInfo()) && StringUtil.isEmpty(item.getBarcodeInfo().getOwnerCode())){
                        item.getBarcodeInfo().setOwnerCode(item.getOwnerCode());
                    }
                });
            }
            return taskGoodsInfo;
        } else if (queryType == 1) {
            // The barcode is parsed under the caller's owner. If it carries a unique code or box
            // number and a pending task matches it (quantity not ignored), the scan is rejected.
            // This is the same error goodsPutaway raises when it receives a putawayId.
            BarcodeInfo barcodeInfo = barcodeParserService.parse(ownerCode, barcode);
            List<PutawayGoodsDataVO> taskGoodsInfo = Lists.newArrayList();
            if (StrUtil.isNotBlank(barcodeInfo.getUniqueCode()) || StrUtil.isNotBlank(barcodeInfo.getBoxNo())) {
                taskGoodsInfo = getTodoTask(false, barcodeInfo);
                if (CollUtil.isNotEmpty(taskGoodsInfo)) {
                    throw new RuntimeException(I18nUtil.getMessage("WMS_BA78D56B", LocaleContextHolder.getLocale()));
                }
            }
            //查每个货品对应的商品基础信息
            barcodeInfo.setOwnerCode(ownerCode);
            // After the barcode's owner code is forced to the caller's value, rows come from goods
            // master data instead of pending tasks, and each row gets its own location suggestion.
            taskGoodsInfo = this.getBaseGoodsInfo(barcodeInfo);
            taskGoodsInfo.forEach(e -> {
                e.setBarcodeInfo(barcodeInfo);
                //扫码后可以根据条码信息找到库位
                List<WmsCargoLocations> distribute = locationHandler.distribute(e.getProjectId(), RegionTypeEnum.FLAT, e.getOwnerBatchNo(), e.getGoodsId(), null);
                e.setSuggestedLocationCode(String.join(",", distribute.stream().map(WmsCargoLocations::getCode).collect(Collectors.toList())));
            });
            return taskGoodsInfo;
        } else if (queryType == 3) {
            // Same checks as type 1, but the goods rows are returned without location suggestions.
            BarcodeInfo barcodeInfo = barcodeParserService.parse(ownerCode, barcode);
            if (StrUtil.isNotBlank(barcodeInfo.getUniqueCode()) || StrUtil.isNotBlank(barcodeInfo.getBoxNo())) {
                List<PutawayGoodsDataVO> todoTask = this.getTodoTask(false, barcodeInfo);
                if (CollUtil.isNotEmpty(todoTask)) {
                    throw new RuntimeException(I18nUtil.getMessage("WMS_BA78D56B", LocaleContextHolder.getLocale()));
                }
            }
            barcodeInfo.setOwnerCode(ownerCode);
            return this.getBaseGoodsInfo(barcodeInfo);
        } else {
            // Any query type other than 0 to 3 ends here.
            throw new RuntimeException(I18nUtil.getMessage("WMS_34E268FD", LocaleContextHolder.getLocale()));
        }
    }

    /**
     * Scopes the mapper's pending-task query to the current project and warehouse centre and wraps
     * the varargs barcodes into a list. How ignoreQty filters rows is decided by the mapper query.
     */
    private List<PutawayGoodsDataVO> getTodoTask(boolean ignoreQty, BarcodeInfo... barcodeInfo) {
        String projectId = wmsContext.getCurrentProjectId(true);
        String whcenterId = wmsContext.getCurrentWhcenterId(true);
        return baseMapper.getTodoTask(ignoreQty, projectId, whcenterId, Lists.newArrayList(barcodeInfo));
    }

    /**
     * Looks up goods first by the raw scanned text, and only when an owner code is set. If that
     * finds nothing, or was skipped, it looks up by the parsed goods code, even with a blank
     * owner. With no goods found it throws, appending the raw source. Each matching goods record
     * yields one row.
     */
    private List<PutawayGoodsDataVO> getBaseGoodsInfo(BarcodeInfo barcodeInfo) {
        List<WmsGoods> wmsGoods = null;
        if (StrUtil.isNotBlank(barcodeInfo.getOwnerCode())) {
            wmsGoods = goodsFeignClient.getByOwnerCodeAndGoodsBarcode(barcodeInfo.getOwnerCode(), barcodeInfo.getSource());
        }
        if (CollUtil.isEmpty(wmsGoods)) {
            wmsGoods = goodsFeignClient.getByOwnerCodeAndGoodsBarcode(barcodeInfo.getOwnerCode(), barcodeInfo.getGoodsCode());
        }
        if (CollUtil.isEmpty(wmsGoods)) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_B4B0997B", LocaleContextHolder.getLocale()) + barcodeInfo.getSource());
        }

        List<PutawayGoodsDataVO> putawayGoodsDataVOList = Lists.newArrayList();
        wmsGoods.forEach(goods -> {
            PutawayGoodsDataVO putawayGoodsDataVO = new PutawayGoodsDataVO(goods);
            putawayGoodsDataVO.setOwnerBatchNo(barcodeInfo.getOwnerBatchNo());
            //数量优先取条码的 snp，其次取商品的 snp，默认 1
            Long qty = barcodeInfo.getSnp() != null ?
                    barcodeInfo.getSnp() : (goods.getSnp() != null ? goods.getSnp().longValue() : 1L);
            // For example, if the barcode SNP is null and the goods SNP is 12, qty is 12. If both
            // are null, qty is 1.
            putawayGoodsDataVO.setQty(qty);
            putawayGoodsDataVO.setOwnerName(goods.getPartnerName());
            // The owner code comes from the barcode, which callers have already set to the
            // requested owner, while the owner name comes from the goods record.
            putawayGoodsDataVO.setOwnerCode(barcodeInfo.getOwnerCode());
            putawayGoodsDataVO.setProjectId(wmsContext.getCurrentProjectId(true));
            putawayGoodsDataVO.setBarcodeInfo(barcodeInfo);
            putawayGoodsDataVO.setSubInventory(goods.getSubInventory());
            putawayGoodsDataVOList.add(putawayGoodsDataVO);
        });
        return putawayGoodsDataVOList;
    }

    /**
     * 按待上架任务上架
     * 只有数量输入和明细传递
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void taskPutaway(PutawayDataVO putawayDataVO) {
        // Quantity must be positive and a putaway record id must be present before anything is
        // written. Because putawayedByTask runs inside this transaction, any later failure rolls
        // back the quantity update as well.
        Assert.isFalse(putawayDataVO.getQty() == null || putawayDataVO.getQty() <= 0,
                I18nUtil.getMessage("WMS_FE7A9E37", LocaleContextHolder.getLocale()));
        if (StrUtil.isBlank(putawayDataVO.getPutawayId())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_02ACCBE3", LocaleContextHolder.getLocale()));
        }
        this.putawayedByTask(putawayDataVO);
    }

    /**
     * 批量上架
     * @param putawayDataVOs
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void taskPutawayBatch(List<PutawayDataVO> putawayDataVOs) {
        // Every item is validated before the first one is processed, so a single bad entry rejects
        // the batch with no writes. Items are then put away in list order in one transaction, so a
        // failure on a later item rolls back earlier ones. An empty list does nothing.
        List<PutawayDataVO> invalidQtyList = putawayDataVOs.stream().filter(putawayDataVO -> putawayDataVO.getQty() == null || putawayDataVO.getQty() <= 0).collect(Collectors.toList());
        Assert.isTrue(BeanUtils.isEmpty(invalidQtyList),
                I18nUtil.getMessage("WMS_FE7A9E37", LocaleContextHolder.getLocale()));
        List<PutawayDataVO> missingPutawayIdList = putawayDataVOs.stream().filter(putawayDataVO -> StringUtil.isEmpty(putawayDataVO.getPutawayId())).collect(Collectors.toList());
        Assert.isTrue(BeanUtils.isEmpty(missingPutawayIdList),
                I18nUtil.getMessage("WMS_02ACCBE3", LocaleContextHolder.getLocale()));
        for (PutawayDataVO putawayDataVO : putawayDataVOs) {
            this.putawayedByTask(putawayDataVO);
        }
    }

    /**
     * 批量上架
     * @param putawayDataVOs
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void goodsPutawayBatch(List<PutawayDataVO> putawayDataVOs) {
        // This is the goods-info counterpart of taskPutawayBatch. The batch is rejected if any
        // item has a positive-quantity problem, carries a putaway record id, or lacks a goods id.
        // All items are checked before any putaway runs.
        List<PutawayDataVO> invalidQtyList = putawayDataVOs.stream().filter(putawayDataVO -> putawayDataVO.getQty() == null || putawayDataVO.getQty() <= 0).collect(Collectors.toList());
        Assert.isTrue(BeanUtils.isEmpty(invalidQtyList),
                I18nUtil.getMessage("WMS_FE7A9E37", LocaleContextHolder.getLocale()));
        List<PutawayDataVO> linkedTaskList = putawayDataVOs.stream().filter(putawayDataVO -> StrUtil.isNotBlank(putawayDataVO.getPutawayId())).collect(Collectors.toList());
        if (BeanUtils.isNotEmpty(linkedTaskList)) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_BA78D56B", LocaleContextHolder.getLocale()));
        }
        List<PutawayDataVO> missingGoodsIdList = putawayDataVOs.stream().filter(putawayDataVO -> StrUtil.isBlank(putawayDataVO.getGoodsId())).collect(Collectors.toList());
        if (BeanUtils.isNotEmpty(missingGoodsIdList)) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_A7BDA3DC", LocaleContextHolder.getLocale()));
        }
        for (PutawayDataVO putawayDataVO : putawayDataVOs) {
            this.putawayedByGoodInfo(putawayDataVO);
        }
    }

    /**
     * 快速上架，按商品信息上架
     * 只有数量输入和明细传递
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void goodsPutaway(PutawayDataVO putawayDataVO) {
        // A putaway record id here is refused, so stock linked to a pending task cannot bypass its
        // quantity tracking. A goods id is required to build the detail.
        Assert.isFalse(putawayDataVO.getQty() == null || putawayDataVO.getQty() <= 0,
                I18nUtil.getMessage("WMS_FE7A9E37", LocaleContextHolder.getLocale()));
        if (StrUtil.isNotBlank(putawayDataVO.getPutawayId())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_BA78D56B", LocaleContextHolder.getLocale()));
        }
        if (StrUtil.isBlank(putawayDataVO.getGoodsId())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_A7BDA3DC", LocaleContextHolder.getLocale()));
        }
        this.putawayedByGoodInfo(putawayDataVO);
    }


    /**基于待上架任务上架
     * 传参只有商品id和商品数量， putawayId
     */
    public void putawayedByTask(PutawayDataVO putawayDataVO) {
        Long qty = putawayDataVO.getQty();
        // The pending record is reloaded by id, so its quantities reflect earlier writes in the
        // same transaction. Its owner code also fills a barcode that has none.
        WmsInPutaway wmsInPutaway = get(putawayDataVO.getPutawayId());
        if(putawayDataVO.getBarcodeInfo() != null && StrUtil.isBlank(putawayDataVO.getBarcodeInfo().getOwnerCode())){
            putawayDataVO.getBarcodeInfo().setOwnerCode(wmsInPutaway.getOwnerCode());
        }
        //增加上架数量
        handlePutawayedQty(wmsInPutaway, qty);
        // The putawayed quantity is persisted before the location is checked. If the location
        // check or a later step throws, the surrounding transaction undoes this update.
        this.update(wmsInPutaway);

        String locationCode = putawayDataVO.getLocationCode();
        // Validates that the code names a flat location with the storage-goods attribute and
        // returns that location for the detail.
        WmsCargoLocations cargoLocation = locationHandler.checkFlatLocation(locationCode, CargoLocationsStatus.LocationAttributes.STORAGE_GOODS);

        WmsInOrderDetail wmsInOrderDetail = wmsInOrderDetailManager.get(wmsInPutaway.getOrderDetailId());

        // Each call gets a fresh group id, so every task putaway forms its own detail group.
        String group = UniqueIdUtil.getSuid();
        //保存明细
        WmsInPutawayDetail detailByTask = wmsInPutawayDetailManager.createDetailByTask(null,
                putawayDataVO.getQty(),
                wmsInPutaway,
                PutawayDetailStateEnum.PUTAWAYED,
                group,
                RegionTypeEnum.FLAT,
                cargoLocation,
                putawayDataVO.getBoxNo());
        //更新库位为占用
        UpdateCargoLocationStatueVo paramVo = new UpdateCargoLocationStatueVo().setLocationCodes(Lists.newArrayList(locationCode)).setLoadStatus(CargoLocationsStatus.LoadStatus.USAGE);
        // Marks the location as in use. A failed response aborts the putaway with the location
        // service's message.
        CommonResult<String> cr = wmsCargoLocationsFeignClient.updateLocationState(paramVo);
        Assert.isTrue(cr.getState(), cr.getMessage());
        //增加 wms_stock
        wmsInPutawayDetailManager.insertWmsStock(wmsInOrderDetail, detailByTask);
        //全部上架后，更新入库单明细状态为完成
        if (Objects.equals(wmsInPutaway.getTotalQty(), wmsInPutaway.getPutawayedQty())) {
            // The detail is finished only when the totals match exactly. For example, total 10
            // with 6 already put away plus 4 now gives 10 and sets FINISH. With 3 bound and 3 put
            // away, 7 is the most that can ever reach putawayed, so FINISH never happens while a
            // binding remains.
            wmsInOrderDetailManager.updateState(wmsInPutaway.getOrderDetailId(), InOrderStateEnum.FINISH);
        }
        //保存条码记录
        wmsInPutawayDetailManager.saveBarcodeRecord(putawayDataVO.getBarcodeInfo());
    }


    /**基于商品信息上架
     */
    public void putawayedByGoodInfo(PutawayDataVO putawayDataVO) {
        //根据库位编码查找库位，并校验库位属性
        String locationCode = putawayDataVO.getLocationCode();
        // Without a pending record there is no quantity cap here; only the location is validated.
        WmsCargoLocations cargoLocation = locationHandler.checkFlatLocation(locationCode, CargoLocationsStatus.LocationAttributes.STORAGE_GOODS);

        //保存明细
        String group = UniqueIdUtil.getSuid();
        // The detail is built from the submitted data with no container number and no order
        // detail. Its stock is inserted with a null order detail, and the location is marked in
        // use only after the stock insert.
        WmsInPutawayDetail detailByGoodsInfo = wmsInPutawayDetailManager.createDetailByGoodsInfo(putawayDataVO, null, group, PutawayDetailStateEnum.PUTAWAYED, RegionTypeEnum.FLAT, cargoLocation);
        //增加 wms_stock
        wmsInPutawayDetailManager.insertWmsStock(null, detailByGoodsInfo);
        UpdateCargoLocationStatueVo paramVo = new UpdateCargoLocationStatueVo().setLocationCodes(Lists.newArrayList(locationCode)).setLoadStatus(CargoLocationsStatus.LoadStatus.USAGE);
        CommonResult<String> cr = wmsCargoLocationsFeignClient.updateLocationState(paramVo);
        // A failed location update throws, rolling back the detail and stock written just before.
        Assert.isTrue(cr.getState(), cr.getMessage());
        //保存条码记录
        wmsInPutawayDetailManager.saveBarcodeRecord(putawayDataVO.getBarcodeInfo());
    }

    /** 处理上架数量 */
    private void handlePutawayedQty(WmsInPutaway wmsInPutaway, Long targetQty) {
        // Remaining capacity is total minus putawayed minus bound. For example, total 10,
        // putawayed 3 and bind 5 leave 2: a request for 3 throws, while a request for 2 sets
        // putawayed to 5. Only the entity changes here; the caller must persist it.
        Long remainingQty = wmsInPutaway.getTotalQty() - wmsInPutaway.getPutawayedQty() - wmsInPutaway.getBindQty();
        if (targetQty > remainingQty) {
            String msg = String.format(I18nUtil.getMessage("WMS_A95E9DFA", LocaleContextHolder.getLocale()),
                    wmsInPutaway.getGoodsName(), wmsInPutaway.getGoodsCode(),
                    wmsInPutaway.getTotalQty(), wmsInPutaway.getBindQty(),
                    wmsInPutaway.getPutawayedQty(), targetQty);
            throw new RuntimeException(msg);
        }

        wmsInPutaway.setPutawayedQty(targetQty + wmsInPutaway.getPutawayedQty());
    }

    /** 处理绑盘数量，sourceQty 为原绑定数量，targetQty 为新绑定数量 */
    private void handleBindQty(WmsInPutaway wmsInPutaway, Long sourceQty, Long targetQty) {
        // The detail's old bound amount is added back, because it is being replaced by the new
        // one. For example, with total 10, putawayed 2 and bind 6, changing a detail from 4 to 7
        // gives remaining 10-2-6+4=6, so 7 throws. Changing it to 5 sets bind to 6-4+5=7.
        // Releasing uses target 0 and lowers bind by the source amount.
        Long remainingQty = wmsInPutaway.getTotalQty() - wmsInPutaway.getPutawayedQty() - wmsInPutaway.getBindQty() + sourceQty;
        if (targetQty > remainingQty) {
            String msg = String.format(I18nUtil.getMessage("WMS_A95E9DFA", LocaleContextHolder.getLocale()),
                    wmsInPutaway.getGoodsName(), wmsInPutaway.getGoodsCode(),
                    wmsInPutaway.getTotalQty(), wmsInPutaway.getBindQty(),
                    wmsInPutaway.getPutawayedQty(), targetQty);
            throw new RuntimeException(msg);
        }
        wmsInPutaway.setBindQty(wmsInPutaway.getBindQty() - sourceQty + targetQty);
    }

    /**
     * WCS上架完成通知：将未完成的上架明细改为已上架，全部上架后完成入库单明细
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void noticeCompleteTask(WmsWcsTask wmsWcsTask) {
        //防止并发锁
        redisLock.tryLockAndAutoUnLock(String.format(NOTICE_COMPLETE_TASK_LOCK_KEY, wmsWcsTask.getWmsTaskCode()), I18nUtil.getMessage("WMS_CE9C62F3", LocaleContextHolder.getLocale()), 100L);
        //根据任务号WmsTaskCode 查上架detail
        List<WmsInPutawayDetail> inPutawayDetails = wmsInPutawayDetailManager.queryByWmsTaskNo(wmsWcsTask.getWmsTaskCode());
        // Every detail of the WMS task is loaded, and the notice is refused if the task has none.
        Assert.notEmpty(inPutawayDetails, String.format(I18nUtil.getMessage("WMS_BE0D7D22", LocaleContextHolder.getLocale()), wmsWcsTask.getWmsTaskCode()));

        // Cancelled and already-putawayed details are dropped. A repeated notice for a finished
        // task therefore finds nothing, logs, and returns without changes.
        inPutawayDetails = inPutawayDetails.stream().filter(f ->
                !Objects.equals(PutawayDetailStateEnum.CANCEL.getState(), f.getState()) &&
                        !Objects.equals(PutawayDetailStateEnum.PUTAWAYED.getState(), f.getState()))
                .collect(Collectors.toList());
        if (CollUtil.isEmpty(inPutawayDetails)) {
            LOGGER.info("WCS上架完成通知回调：全部完成上架或取消，无需重复调用，任务号：{}", wmsWcsTask.getWmsTaskCode());
            return;
        }

        String putLocationNo = wmsWcsTask.getPutLocationNo();
        // The target location comes from the WCS task's put location. The assertion fails if the
        // lookup reports failure or returns no location, appending the location number.
        CommonResult<WmsCargoLocations> cargoLocationsByCode = wmsCargoLocationsFeignClient.getCargoLocationsByCode(putLocationNo);
        Assert.isTrue(cargoLocationsByCode.getState() && cargoLocationsByCode.getValue() != null, I18nUtil.getMessage("WMS_C98C8F5A", LocaleContextHolder.getLocale()) + putLocationNo);
        WmsCargoLocations cargoLocations = cargoLocationsByCode.getValue();

        // The remaining details are switched to putawayed at that location by the detail manager.
        wmsInPutawayDetailManager.changePutawayedState(inPutawayDetails, cargoLocations);

        // Details without a putaway record id, such as goods-info ones, have no order detail to
        // finish and are skipped. Duplicate ids are removed, so the map built below has one key
        // per record.
        List<String> putawayIds = inPutawayDetails.stream().filter(f -> StrUtil.isNotBlank(f.getPutawayId())).map(WmsInPutawayDetail::getPutawayId).distinct().collect(Collectors.toList());
        Map<String, WmsInPutaway> putawayMap = new HashMap<>();
        if (CollUtil.isNotEmpty(putawayIds)) {
            List<WmsInPutaway> wmsInPutaways = this.listByIds(putawayIds);
            putawayMap = wmsInPutaways.stream().collect(Collectors.toMap(WmsInPutaway::getId, Function.identity()));
        }
        for (WmsInPutawayDetail wmsInPutawayDetail : inPutawayDetails) {
            if (StrUtil.isNotBlank(wmsInPutawayDetail.getPutawayId())) {
                WmsInPutaway wmsInPutaway = putawayMap.get(wmsInPutawayDetail.getPutawayId());
                Assert.notNull(wmsInPutaway, String.format(I18nUtil.getMessage("WMS_5F223C01", LocaleContextHolder.getLocale()), wmsInPutawayDetail.getPutawayId()));

                // Compares the records as loaded after changePutawayedState. An order detail is
                // finished once putawayed is at least the total; several details sharing a record
                // may set FINISH on the same order detail more than once.
                if (wmsInPutaway.getTotalQty() <= wmsInPutaway.getPutawayedQty()) {
                    //更新入库单明细状态为完成
                    wmsInOrderDetailManager.updateState(wmsInPutaway.getOrderDetailId(), InOrderStateEnum.FINISH);
                }
            }
        }
    }

    /**
     * 判断是不是缓存库位
     */
    private boolean isPutawayCacheLocation(String locationCode) {
        // A blank code or a failed lookup both yield false. The result is true only when the
        // location's attributes equal the putaway-cache code.
        if (StrUtil.isBlank(locationCode)) {
            return false;
        }
        CommonResult<WmsCargoLocations> cargoLocationsByCode = wmsCargoLocationsFeignClient.getCargoLocationsByCode(locationCode);
        if (cargoLocationsByCode.getState() && cargoLocationsByCode.getValue() != null) {
            return CargoLocationsStatus.LocationAttributes.PUTAWAY_CACHE.getCode().equals(cargoLocationsByCode.getValue().getLocationAttributes());
        } else {
            return false;
        }
    }

    /**
     * 缓存申请上架库位任务通知：上架明细状态改为配送中
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void noticeApplyLocation(String wmsTaskNo, String wmsBizOrderNo, String wmsBizTaskId) {
        // Loads all details of the WMS task and refuses the notice if there are none.
        List<WmsInPutawayDetail> inPutawayDetails = wmsInPutawayDetailManager.queryByWmsTaskNo(wmsTaskNo);
        Assert.notEmpty(inPutawayDetails, String.format(I18nUtil.getMessage("WMS_2F466D93", LocaleContextHolder.getLocale()), wmsTaskNo));

        // Every loaded id is passed, but the conditions below leave putawayed and cancelled
        // details unchanged.
        List<String> ids = inPutawayDetails.stream().map(WmsInPutawayDetail::getId).collect(Collectors.toList());
        //未上架、未取消的明细改为配送中
        LambdaUpdateWrapper<WmsInPutawayDetail> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.set(WmsInPutawayDetail::getState, PutawayDetailStateEnum.DELIVERING.getState());
        updateWrapper.ne(WmsInPutawayDetail::getState, PutawayDetailStateEnum.PUTAWAYED.getState());
        updateWrapper.ne(WmsInPutawayDetail::getState, PutawayDetailStateEnum.CANCEL.getState());
        updateWrapper.in(WmsInPutawayDetail::getId, ids);
        wmsInPutawayDetailManager.update(updateWrapper);

        //托盘上没有在用库存时，按上架缓存库位补录 wms_stock
        boolean checkEmpty = true;
        // Only the first detail's container number is checked, so all details of the task are
        // treated as sharing one container. A failed call or an empty stock list leaves checkEmpty
        // true.
        CommonResult<List<WmsStock>> listCommonResult = wmsStockFeignClient.queryUseStockByLpnNo(inPutawayDetails.get(0).getLpnNo());
        if (listCommonResult.getState() && CollUtil.isNotEmpty(listCommonResult.getValue())) {
            checkEmpty = false;
        }
        if (checkEmpty) {
            // Order details are keyed by their putaway detail id. Collectors.toMap throws if two
            // order details share one, and a detail with no order detail gets null passed to
            // insertWmsStock.
            List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByPutawayDetailIds(ids);
            Map<String, WmsInOrderDetail> orderDetailMap = wmsInOrderDetails.stream().collect(Collectors.toMap(WmsInOrderDetail::getPutawayDetailId, Function.identity()));
            // The same putaway cache location is written onto each detail before its stock row is
            // inserted, so the stock is recorded at the cache location.
            WmsCargoLocations cacheLocation = wmsInPutawayDetailManager.getPutawayCacheLocation();

            inPutawayDetails.forEach(wmsInPutawayDetail -> {
                wmsInPutawayDetailManager.fillLocationInDetail(Lists.newArrayList(wmsInPutawayDetail), cacheLocation);
                wmsInPutawayDetailManager.insertWmsStock(orderDetailMap.get(wmsInPutawayDetail.getId()), wmsInPutawayDetail);
            });

        }

    }

    /**
     * 取消任务
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void cancelTask(String wmsTaskNo) {
        // Loads all details of the WMS task; an unknown task number fails the assertion.
        List<WmsInPutawayDetail> inPutawayDetails = wmsInPutawayDetailManager.queryByWmsTaskNo(wmsTaskNo);
        Assert.notEmpty(inPutawayDetails, String.format(I18nUtil.getMessage("WMS_BE0D7D22", LocaleContextHolder.getLocale()), wmsTaskNo));
        // 已上架的任务不能取消；已取消的明细不再处理，重复取消无副作用
        Assert.isFalse(inPutawayDetails.stream().anyMatch(f -> Objects.equals(PutawayDetailStateEnum.PUTAWAYED.getState(), f.getState())),
                "任务已上架完成，不能取消：" + wmsTaskNo);
        // If any detail of the task is already putawayed, the check above rejects the whole
        // cancel. What remains after dropping cancelled details is released, and when every detail
        // was already cancelled nothing happens.
        inPutawayDetails.removeIf(f -> Objects.equals(PutawayDetailStateEnum.CANCEL.getState(), f.getState()));
        if (CollUtil.isNotEmpty(inPutawayDetails)) {
            this.cancelDetail(inPutawayDetails);
        }
    }

    /**
     * 还原绑盘数量并取消明细
     */
    private void cancelDetail(List<WmsInPutawayDetail> detailList) {
        // Ids may repeat when several details share a record. The map then hands each detail the
        // same entity, so their releases add up before the single batch update.
        List<String> putawayIdList = detailList.stream().filter(f -> StrUtil.isNotBlank(f.getPutawayId())).map(WmsInPutawayDetail::getPutawayId).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(putawayIdList)) {
            List<WmsInPutaway> wmsInPutawayList = this.listByIds(putawayIdList);
            Map<String, WmsInPutaway> putawayMap = wmsInPutawayList.stream().collect(Collectors.toMap(WmsInPutaway::getId, Function.identity()));
            detailList.forEach(f -> {
                WmsInPutaway wmsInPutaway = putawayMap.get(f.getPutawayId());
                if (wmsInPutaway != null) {
                    // Releasing from the detail's quantity to 0 lowers bind by that quantity. For
                    // example, bind 7 with a detail of 3 becomes 4.
                    handleBindQty(wmsInPutaway, f.getQty(), 0L);
                }
            });

            if (CollUtil.isNotEmpty(putawayIdList)) {
                this.updateBatchById(wmsInPutawayList);
            }
        }

        // Every passed detail is marked cancelled, whether or not it had a pending record.
        List<String> detailIds = detailList.stream().map(WmsInPutawayDetail::getId).collect(Collectors.toList());
        //把detail状态改为已取消
        LambdaUpdateWrapper<WmsInPutawayDetail> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.set(WmsInPutawayDetail::getState, PutawayDetailStateEnum.CANCEL.getState());
        updateWrapper.in(WmsInPutawayDetail::getId, detailIds);
        wmsInPutawayDetailManager.update(updateWrapper);
    }

    /**
     * 保存上架记录，组盘
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveComposePallet(ComposePalletVO composePalletVO) {
        // The pallet composition and the barcode record are saved in the same transaction, so a
        // failed barcode save also undoes the composition.
        this.toSaveComposePallet(composePalletVO);
        wmsInPutawayDetailManager.saveBarcodeRecord(composePalletVO);

    }
    /**
     * Rebuilds one pallet's binding from the submitted rows. Active details on the pallet that
     * were not resubmitted are deleted and their bound quantity released. Resubmitted details are
     * updated and new rows are created, with bind quantities adjusted accordingly. Finishing the
     * bind also inserts stock, creates a WCS task and can request AGV transport. The first save on
     * a free container locks it.
     */
    public void toSaveComposePallet(ComposePalletVO composePalletVO) {
        List<PutawayDataVO> list = composePalletVO.getList();
        List<String> putawayIds = list.stream().filter(f -> StrUtil.isNotBlank(f.getPutawayId())).map(PutawayDataVO::getPutawayId).collect(Collectors.toList());
        // Every row must reference a pending record; a single row without one rejects the
        // submission.
        if (putawayIds.size() != list.size()) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_02ACCBE3", LocaleContextHolder.getLocale()));
        }
        List<WmsInPutaway> wmsInPutaways = this.listByIds(putawayIds);
        // All referenced records must belong to one project, since one pallet and one WCS task
        // cover them.
        long projectIdCount = wmsInPutaways.stream().map(WmsInPutaway::getProjectId).distinct().count();
        if (projectIdCount > 1) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_A227FB63", LocaleContextHolder.getLocale()));
        }
        // finishBind sends details to PUTAWAYING, which triggers stock and task creation below.
        // Otherwise they stay at BIND_LPN, bound but not moving.
        PutawayDetailStateEnum stateEnum = composePalletVO.isFinishBind() ? PutawayDetailStateEnum.PUTAWAYING : PutawayDetailStateEnum.BIND_LPN;

        // Finds the pallet's details that are still bound, putawaying or delivering. An empty
        // result means this is the pallet's first save, so the container must first pass the free
        // check.
        List<PutawayDetailGoodsDataVO> goodsInfoByLpnNo = wmsInPutawayDetailManager.getGoodsInfoByLpnNo(composePalletVO.getLpnNo(),
                PutawayDetailStateEnum.BIND_LPN, PutawayDetailStateEnum.PUTAWAYING, PutawayDetailStateEnum.DELIVERING);
        boolean firstSave = CollUtil.isEmpty(goodsInfoByLpnNo);
        if (firstSave) {
            containerHandler.checkFree(composePalletVO.getLpnNo(), null);
        }
        //获取本次提交的上架明细id，将未提交的已绑定商品信息删除掉
        Set<String> detailIds = list.stream().filter(f -> StrUtil.isNotBlank(f.getPutawayDetailId())).map(PutawayDataVO::getPutawayDetailId).collect(Collectors.toSet());
        // What remains are details on the pallet that this submission omitted; they are deleted
        // and their bound quantity released.
        goodsInfoByLpnNo.removeIf(f -> detailIds.contains(f.getPutawayDetailId()));
        goodsInfoByLpnNo.forEach(e -> {
            wmsInPutawayDetailManager.remove(e.getPutawayDetailId());
            if (StrUtil.isNotEmpty(e.getPutawayId())) {
                Optional<WmsInPutaway> matchingPutaway = wmsInPutaways.stream().filter(f -> Objects.equals(f.getId(), e.getPutawayId())).findAny();
                if (matchingPutaway.isPresent()) {
                    this.handleBindQty(matchingPutaway.get(), e.getQty(), 0L);
                } else {
                    // A record not among the submitted rows is loaded and added to the list, so
                    // updateBatchById below also persists its lowered bind.
                    WmsInPutaway one = this.get(e.getPutawayId());
                    this.handleBindQty(one, e.getQty(), 0L);
                    wmsInPutaways.add(one);
                }
            }
        });

        // All details of this pallet point at the putaway cache location, and the container lock
        // uses its id.
        WmsCargoLocations cacheLocation = wmsInPutawayDetailManager.getPutawayCacheLocation();
        List<String> orderDetailIds = wmsInPutaways.stream().map(WmsInPutaway::getOrderDetailId).collect(Collectors.toList());
        List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByIds(orderDetailIds);
        Map<String, WmsInOrderDetail> orderDetailMap = wmsInOrderDetails.stream().collect(Collectors.toMap(WmsInOrderDetail::getId, Function.identity()));
        // One group id is shared by every detail saved in this submission.
        String group = UniqueIdUtil.getSuid();
        List<WmsInPutawayDetail> saveDetails = new ArrayList<>();
        list.forEach(putawayDataVO -> {
            // Quantities are checked per row only here, after omitted details were already
            // removed, and the transaction rolls back if one fails.
            Assert.isFalse(putawayDataVO.getQty() == null || putawayDataVO.getQty() <= 0, I18nUtil.getMessage("WMS_FE7A9E37", LocaleContextHolder.getLocale()));
            Optional<WmsInPutaway> matchingPutaway = wmsInPutaways.stream().filter(f -> Objects.equals(f.getId(), putawayDataVO.getPutawayId())).findAny();
            WmsInPutaway wmsInPutaway = matchingPutaway.get();
            String putawayDetailId = putawayDataVO.getPutawayDetailId();
            WmsInPutawayDetail wmsInPutawayDetail = null;
            if (StrUtil.isNotBlank(putawayDetailId)) {
                // An existing detail is rebound from its old quantity to the new one. For example,
                // old 4 and new 6 raise the record's bind by 2, and the detail takes the new
                // quantity, state and group.
                wmsInPutawayDetail = wmsInPutawayDetailManager.get(putawayDetailId);
                handleBindQty(wmsInPutaway, wmsInPutawayDetail.getQty(), putawayDataVO.getQty());
                wmsInPutawayDetail.setQty(putawayDataVO.getQty());
                wmsInPutawayDetail.setState(stateEnum.getState());
                wmsInPutawayDetail.setGroup(group);
                wmsInPutawayDetailManager.fillLocationInDetail(Lists.newArrayList(wmsInPutawayDetail), cacheLocation);
                wmsInPutawayDetailManager.update(wmsInPutawayDetail);
                saveDetails.add(wmsInPutawayDetail);
            } else {
                //第一次保存的数据
                handleBindQty(wmsInPutaway, 0L, putawayDataVO.getQty());
                // A new row raises bind by its full quantity. Its detail is created on this
                // container in the stand region at the cache location.
                wmsInPutawayDetail = wmsInPutawayDetailManager.createDetailByTask(composePalletVO.getLpnNo(),
                        putawayDataVO.getQty(),
                        wmsInPutaway,
                        stateEnum,
                        group,
                        RegionTypeEnum.STAND,
                        cacheLocation,
                        putawayDataVO.getBoxNo());
                saveDetails.add(wmsInPutawayDetail);
            }
            // Stock is inserted per detail only when the bind is finished, using the order detail
            // of the row's record.
            if (PutawayDetailStateEnum.PUTAWAYING.equals(stateEnum)) {
                // 记录 checkMsgInfo 线程消息后先保存库存
                ThreadMsgUtil.addMapMsg("checkMsgInfo", "cancel");
                wmsInPutawayDetailManager.insertWmsStock(orderDetailMap.get(wmsInPutaway.getOrderDetailId()), wmsInPutawayDetail);
            }
        });
        // Saves every record's bind change, including records touched only by the removal of
        // omitted details.
        this.updateBatchById(wmsInPutaways);


        //库位编码不为空,检查库位是否合法
        String locationCode = composePalletVO.getLocationCode();
        WmsCargoLocations specifyLocation = null;
        if (StrUtil.isNotBlank(locationCode)) {
            // A given location is validated as a stand location. This happens after the detail
            // writes, so an invalid code rolls them back.
            specifyLocation = locationHandler.checkStandLocation(locationCode);
        }

        // Stays null while only binding, so a first-save lock then carries no task code.
        String wmsWcsTaskCode = null;
        if (PutawayDetailStateEnum.PUTAWAYING.equals(stateEnum)) {
            //根据待上架明细生成上架任务，通知wcs
            wmsWcsTaskCode = wmsInPutawayDetailManager.createWcsTask(saveDetails, specifyLocation);
            //需要AGV搬运时，按容器编码创建AGV任务
            if (composePalletVO.isAgvTransport()) {
                // AGV transport is requested only when finishing the bind and the flag is set,
                // using the container number.
                agvFeignClient.createAgvChannelTaskByContainerCode(composePalletVO.getLpnNo());
            }
        }
        if (firstSave) {
            // Only the first save locks the container, recording the WCS task code and the cache
            // location id.
            containerHandler.lock(composePalletVO.getLpnNo(), wmsWcsTaskCode, cacheLocation.getId());
        }

    }

    @Override
    public List<WmsInPutaway> listByInOrderDetailIds(List<String> orderDetailIds) {
        // Returns pending records whose order detail id is in the given list.
        LambdaQueryWrapper<WmsInPutaway> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WmsInPutaway::getOrderDetailId, orderDetailIds);
        return this.list(queryWrapper);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void unbindByContainerCode(String containerCode) {
        // Selects the container's details whose state is in the unfinished set.
        LambdaQueryWrapper<WmsInPutawayDetail> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(WmsInPutawayDetail::getLpnNo, containerCode);
        queryWrapper.in(WmsInPutawayDetail::getState, Arrays.stream(PutawayDetailStateEnum.unFinnish()).map(PutawayDetailStateEnum::getState).collect(Collectors.toList()));
        List<WmsInPutawayDetail> list = wmsInPutawayDetailManager.list(queryWrapper);
        if (CollUtil.isEmpty(list)) {
            return;
        }
        // If any selected detail's state equals the PUTAWAYED code, the container is left bound
        // and nothing is released.
        long count = list.stream().filter(f -> Objects.equals(PutawayDetailStateEnum.PUTAWAYED.getCode(), f.getState())).count();
        if (count > 0) {
            return;
        }

        // Otherwise every selected detail has its bound quantity released from its record and is
        // marked cancelled.
        this.cancelDetail(list);
    }
}
