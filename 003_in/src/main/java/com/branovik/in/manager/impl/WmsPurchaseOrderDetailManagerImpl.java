/*
 * Manages purchase order detail rows. It saves them one at a time, in bulk or from spreadsheet
 * import, and resolves warehouse, owner, project and goods references through remote clients. It
 * also turns scanned barcodes or ticket numbers into receive and putaway operations. Reference
 * names come from one batched basic-data lookup per call, and goods ids come from per-owner code
 * lookups keyed by owner id and goods code. Status-changing writes are pushed to the parent
 * purchase order through the order DAO. Imports pass required-field, poNo/planNo pairing,
 * duplicate barcode/box and reference checks before any row is written.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.context.WmsContext;
import com.branovik.base.entity.WmsAutoFillModel;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.service.BarcodeParserService;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.LambdaQueryWrapperUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.in.dao.WmsPurchaseOrderDao;
import com.branovik.in.dao.WmsPurchaseOrderDetailDao;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.enums.InTypeDict;
import com.branovik.in.enums.PoDetailStatusDict;
import com.branovik.in.enums.PoStatusDict;
import com.branovik.in.enums.PoTypeDict;
import com.branovik.in.manager.WmsInOrderManager;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.model.WmsPurchaseOrder;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.vo.InOrderVO;
import com.branovik.in.vo.PurchaseDetailCount;
import com.branovik.in.vo.PurchaseDetailNotCancelCount;
import com.branovik.in.vo.PurchaseDetailStatistics;
import com.branovik.in.vo.PurchaseOrderDetailGoodsInfo;
import com.branovik.in.vo.WmsPurchaseOrderDetailImportVO;
import com.branovik.store.enums.IoTypeStrategyEnum;
import com.branovik.store.enums.ReceiveStrategyEnum;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsProjectIoStrategyFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsProjectIoStrategy;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.BasicDataQueryVO;
import com.branovik.store.vo.BasicDataResultVO;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;

import java.math.BigDecimal;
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

import lombok.RequiredArgsConstructor;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 采购单从表管理实现类
 */
@Service
@RequiredArgsConstructor
public class WmsPurchaseOrderDetailManagerImpl extends BaseManagerImpl<WmsPurchaseOrderDetailDao, WmsPurchaseOrderDetail> implements WmsPurchaseOrderDetailManager {
    /**
     * The warehouse client's queryBasicData returns centre, owner and project maps keyed by id in
     * one call; fillBaseInfo, saveOrUpdate and savePurchaseOrderDetail all read names from that
     * single response.
     */
    private final WmsWhcenterFeignClient wmsWhcenterFeignClient;
    private final WmsPartnerFeignClient wmsPartnerFeignClient;
    private final WmsProjectFeignClient wmsProjectFeignClient;
    private final WmsGoodsFeignClient wmsGoodsFeignClient;
    /**
     * Direct access to the parent purchase order table, used to copy header fields from a detail,
     * look up order ids by poNo during import, and push detail status changes up to the order.
     */
    private final WmsPurchaseOrderDao wmsPurchaseOrderDao;
    private final BarcodeParserService barcodeParserService;
    private final WmsProjectIoStrategyFeignClient ioStrategyFeignClient;
    /**
     * Holds the current project id; canBatchReceive reads it when no project is passed and sets a
     * temporary one when a project is passed.
     */
    private final WmsContext wmsContext;
    private final WmsStockFeignClient wmsStockFeignClient;


    /**
     * The base query pages the rows first, so warehouse, owner and project names are filled only
     * for the rows on the returned page, with one remote call per page.
     */
    @Override
    public PageList<WmsPurchaseOrderDetail> query(QueryFilter<WmsPurchaseOrderDetail> queryFilter) {
        PageList<WmsPurchaseOrderDetail> pageList = super.query(queryFilter);
        List<WmsPurchaseOrderDetail> rows = pageList.getRows();
        fillBaseInfo(rows);
        return pageList;
    }

    /**
     * 设置仓库，货主，项目名称
     */
    private List<WmsPurchaseOrderDetail> fillBaseInfo(List<WmsPurchaseOrderDetail> list) {
        // A null or empty list is returned as is, so an empty page makes no remote call.
        if(CollUtil.isEmpty(list)){
            return list;
        }
        // Ids are gathered into sets so repeated ids are requested once; for example, 50 rows
        // sharing one warehouse send a single centre id.
        Set<String> centerIds = new HashSet<>();
        Set<String> ownerIds = new HashSet<>();
        Set<String> projectIds = new HashSet<>();
        for (WmsPurchaseOrderDetail row : list) {
            centerIds.add(row.getWhcenterId());
            ownerIds.add(row.getOwnerId());
            projectIds.add(row.getProjectId());
        }
        BasicDataQueryVO queryVO = new BasicDataQueryVO();
        queryVO.setCenterIds(new ArrayList<>(centerIds));
        queryVO.setOwnerIds(new ArrayList<>(ownerIds));
        queryVO.setProjectIds(new ArrayList<>(projectIds));
        // One batched lookup covers the whole list; each row then resolves its three names from
        // the returned maps instead of calling the remote service per row.
        BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
        for (WmsPurchaseOrderDetail row : list) {
            WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(row.getWhcenterId());
            // An id with no match, or an empty match, yields an empty name rather than null, so
            // the name fields are always set after this loop.
            row.setWhcenterName(BeanUtils.isNotEmpty(wmsWhcenter)?wmsWhcenter.getWhName() : "");

            WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(row.getOwnerId());
            row.setOwnerName(BeanUtils.isNotEmpty(wmsPartner)?wmsPartner.getPartnerName() : "");

            WmsProject wmsProject = basicDataResultVO.getProjectMap().get(row.getProjectId());
            row.setProjectName(BeanUtils.isNotEmpty(wmsProject)?wmsProject.getProjectName():"");
        }
        return list;
    }

    /**
     * 填充物料ID
     */
    private void fillGoodsInfo(WmsPurchaseOrderDetail row, Map<String, WmsGoods> cache) {
        WmsGoods wmsGoods;
        // The key joins owner id and goods code with an underscore, for example owner O1 and code
        // G9 give O1_G9, because the same goods code can exist under different owners. The caller
        // owns the map and can share it across rows to avoid repeated remote calls.
        String cacheKey = row.getOwnerId()+"_"+row.getGoodsCode();
        if(cache.containsKey(cacheKey)){
            wmsGoods = cache.get(cacheKey);
        }else {
            CommonResult<WmsGoods> byOwnerIdAndGoodsCode = wmsGoodsFeignClient.getByOwnerIdAndGoodsCode(row.getOwnerId(), row.getGoodsCode());
            // Spring's Assert throws IllegalArgumentException when the goods client returns no
            // value, so a row is never left with a goods id taken from a null result.
            Assert.notNull(byOwnerIdAndGoodsCode.getValue(),"goods not find");
            wmsGoods= byOwnerIdAndGoodsCode.getValue();
            cache.put(cacheKey,wmsGoods);
        }
        row.setGoodsId(wmsGoods.getId());
    }

    /**
     * 保存或更新明细，同步采购单主表信息并填充仓库、货主、项目名称
     *
     * @param entity
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean saveOrUpdate(WmsPurchaseOrderDetail entity) {

        // 在新增/更新订单明细时，检查采购单号(poNo)和计划号(planNo)是否可以组合存在
        checkSavePoNoAndPlanNo(entity);

        // When the detail belongs to an order, the order's supplier, project and owner are
        // overwritten from the detail. This runs inside the same transaction, so a failure later
        // in this method rolls the header change back.
        if (StrUtil.isNotBlank(entity.getPoId())) {
            WmsPurchaseOrder purchaseOrder = wmsPurchaseOrderDao.selectById(entity.getPoId());
            purchaseOrder.setSupplierCode(entity.getSupplierCode());
            purchaseOrder.setSupplierName(entity.getSupplierName());
            purchaseOrder.setProjectId(entity.getProjectId());
            purchaseOrder.setOwnerId(entity.getOwnerId());
            wmsPurchaseOrderDao.updateById(purchaseOrder);
        }

        // Names are looked up again on every save, so a detail moved to another warehouse, owner
        // or project gets matching names; ids that do not resolve leave empty names.
        BasicDataQueryVO queryVO = new BasicDataQueryVO();
        queryVO.setCenterIds(Arrays.asList(entity.getWhcenterId()));
        queryVO.setOwnerIds(Arrays.asList(entity.getOwnerId()));
        queryVO.setProjectIds(Arrays.asList(entity.getProjectId()));
        BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);

        WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(entity.getWhcenterId());
        entity.setWhcenterName(BeanUtils.isNotEmpty(wmsWhcenter)?wmsWhcenter.getWhName() : "");

        WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(entity.getOwnerId());
        entity.setOwnerName(BeanUtils.isNotEmpty(wmsPartner)?wmsPartner.getPartnerName() : "");

        WmsProject wmsProject = basicDataResultVO.getProjectMap().get(entity.getProjectId());
        entity.setProjectName(BeanUtils.isNotEmpty(wmsProject)?wmsProject.getProjectName():"");

        // Runs only after the pairing check passed and the header was synced; MyBatis-Plus
        // saveOrUpdate inserts or updates depending on whether the entity's id is set.
        return super.saveOrUpdate(entity);
    }


    /**
     * 检查采购单号(poNo)和计划号(planNo)是否可以组合存在
     * 规则：
     * 1. 如果 poNo 存在，检查该 poNo 是否已被其他 planNo 使用
     * 2. 如果 planNo 为空，该 poNo 不能被指定 planNo 为空以外的值使用
     */
    public void checkSavePoNoAndPlanNo(WmsPurchaseOrderDetail purchaseOrderDetail) {
        // A poNo may be shared by many details only if they all carry the same planNo, with blank
        // and null counting as one value. Example: with a stored row (PO1, P1), saving (PO1, P1)
        // passes, while (PO1, P2) or (PO1, blank) throws.
        String poNo = purchaseOrderDetail.getPoNo();
        String planNo = purchaseOrderDetail.getPlanNo();
        
        // 如果 poNo 和 planNo 都为空，不需要检查
        if (StrUtil.isBlank(poNo) && StrUtil.isBlank(planNo)) {
            // There is nothing to compare when both numbers are blank. A detail with only a planNo
            // also passes, because every check below needs a poNo.
            return;
        }
        
        // 检查 poNo 是否可以和指定的 planNo 组合
        if (StrUtil.isNotBlank(poNo)) {
            // 规范化 planNo：如果为空，使用空字符串表示
            String planNoKey = StrUtil.isNotBlank(planNo) ? planNo : "";
            
            // 查询所有使用该 poNo 的记录
            LambdaQueryWrapper<WmsPurchaseOrderDetail> queryWrapper = new LambdaQueryWrapper<>();
            // The match is by poNo across all details in the table, not only those of the same
            // purchase order.
            queryWrapper.eq(WmsPurchaseOrderDetail::getPoNo, poNo);
            // 排除当前记录（更新时）
            if (StrUtil.isNotBlank(purchaseOrderDetail.getId())) {
                // On update, the row itself is excluded; otherwise changing the planNo of the only
                // detail with this poNo would clash with its own stored value.
                queryWrapper.ne(WmsPurchaseOrderDetail::getId, purchaseOrderDetail.getId());
            }
            // Loads every other detail with this poNo; the first one whose normalised planNo
            // differs from the new one stops the save.
            List<WmsPurchaseOrderDetail> existingDetails = this.list(queryWrapper);
            
            if (BeanUtils.isNotEmpty(existingDetails)) {
                // 检查是否有记录的 planNo 与要保存的 planNo 不同
                for (WmsPurchaseOrderDetail existing : existingDetails) {
                    String existingPlanNo = StrUtil.isNotBlank(existing.getPlanNo()) ? existing.getPlanNo() : "";
                    if (!existingPlanNo.equals(planNoKey)) {
                        // 违反了规则：该采购单号已经被计划号使用，不能被不同的计划号使用
                        String errorMsg = "采购单号[" + poNo + "]已被计划号[" + 
                                (StrUtil.isNotBlank(existing.getPlanNo()) ? existing.getPlanNo() : "空") + 
                                "]使用，不能被计划号[" + 
                                (StrUtil.isNotBlank(planNo) ? planNo : "空") + "]重复使用";
                        // A RuntimeException makes the transactional saveOrUpdate roll back. The
                        // message names the stored and the requested plan and shows a placeholder
                        // word for a blank one.
                        throw new RuntimeException(errorMsg);
                    }
                }
            }
        }
    }


    /**
     * 批量更新 - 更新订单状态和入库日期
     *
     * @param entityList 实体信息
     * @return {@link boolean}
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean updateBatchById(Collection<WmsPurchaseOrderDetail> entityList) {
        // Details are written before the parent orders are touched, so the DAO's status and
        // arrival-date update works on the new detail values.
        boolean updated = super.updateBatchById(entityList);
        Set<String> poIds = new HashSet<>();
        for (WmsPurchaseOrderDetail pod : entityList) {
            // Only details that have a parent and whose status is no longer NEW trigger a parent
            // update. getStatus() must be non-null here, because intValue() is called on it.
            if (StrUtil.isNotBlank(pod.getPoId()) && PoDetailStatusDict.NEW.getCode().intValue() != pod.getStatus().intValue()) {
                poIds.add(pod.getPoId());
            }
        }
        if (CollUtil.isNotEmpty(poIds)) {
            // Each affected parent order is updated once, since the ids were collected in a set.
            wmsPurchaseOrderDao.udpateStatusAndArrivalDate(poIds);
        }
        return updated;
    }


    /**
     * 批量更新/保存采购单明细
     *
     * @param purchaseOrder
     * @param details
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void savePurchaseOrderDetail(WmsPurchaseOrder purchaseOrder, List<WmsPurchaseOrderDetail> details) {
        // 1、删除采购单明细
        this.deleteByPoIds(Arrays.asList(purchaseOrder.getId()));

        // Existing details of the order were already deleted above, even when the new list is
        // empty, so passing an empty list clears the order. Replacement is delete-then-save, not a
        // merge by id.
        if (CollUtil.isNotEmpty(details)) {
            // 2、设置订单主表信息
            BasicDataQueryVO queryVO = new BasicDataQueryVO();
            queryVO.setCenterIds(Arrays.asList(purchaseOrder.getWhcenterId()));
            queryVO.setOwnerIds(Arrays.asList(purchaseOrder.getOwnerId()));
            queryVO.setProjectIds(Arrays.asList(purchaseOrder.getProjectId()));
            // One basic-data lookup serves every row, because all details take the header's
            // warehouse, owner and project.
            BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
            WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(purchaseOrder.getWhcenterId());
            String whcenterName = BeanUtils.isNotEmpty(wmsWhcenter) ? wmsWhcenter.getWhName() : "";

            WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(purchaseOrder.getOwnerId());
            String ownerName = BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerName() : "";

            WmsProject wmsProject = basicDataResultVO.getProjectMap().get(purchaseOrder.getProjectId());
            String projectName = BeanUtils.isNotEmpty(wmsProject) ? wmsProject.getProjectName() : "";
            // 3、根据物料代码获取物料信息
            Map<String, WmsGoods> goodsMap = new HashMap<>();
            // Goods are fetched once for the distinct codes, under the header's owner only.
            List<String> goodsCodes = details.stream().map(WmsPurchaseOrderDetail::getGoodsCode).distinct().collect(Collectors.toList());
            if (CollUtil.isNotEmpty(goodsCodes)) {
                List<WmsGoods> goods = wmsGoodsFeignClient.listByCodes(purchaseOrder.getOwnerId(),goodsCodes).getValue();
                // Goods without a measure are dropped from the map, so those rows keep their
                // incoming goodsId and unit; a code returned twice keeps the first goods.
                goodsMap.putAll(goods.stream().filter(m-> StrUtil.isNotBlank(m.getMeasure())).collect(Collectors.toMap(WmsGoods::getGoodsCode, Function.identity(), (k1, k2) -> k1)));
            }
            // Each row is stamped from the header: status reset to NEW, and supplier, warehouse,
            // owner, project, order type and remark overwritten. needPack is set to 1, which
            // getByComponentList later filters on.
            details.stream().forEach(m -> {
                m.setPoId(purchaseOrder.getId());
                m.setPoNo(purchaseOrder.getPoNo());
                m.setStatus(PoDetailStatusDict.NEW.getCode());

                // 填充goodsId和请购单单位
                WmsGoods wmsGoods = goodsMap.get(m.getGoodsCode());
                if (wmsGoods != null) {
                    m.setGoodsId(wmsGoods.getId());
                    m.setUnit(wmsGoods.getMeasure());
                }
                m.setSupplierCode(purchaseOrder.getSupplierCode());
                m.setSupplierName(purchaseOrder.getSupplierName());
                m.setWhcenterId(purchaseOrder.getWhcenterId());
                m.setWhcenterName(whcenterName);
                m.setProjectId(purchaseOrder.getProjectId());
                m.setOwnerId(purchaseOrder.getOwnerId());
                m.setOwnerName(ownerName);
                m.setProjectName(projectName);
                // The header's numeric poType is stored on the detail as its string form.
                m.setOrderType(String.valueOf(purchaseOrder.getPoType()));
                m.setRemark(purchaseOrder.getRemark());
                m.setNeedPack(1);
            });
            // Saved in one batch call, inside the same transaction as the delete above, so a
            // failure restores the old details.
            this.saveOrUpdateBatch(details);
        }
    }


    /**
     * 删除采购单从表（批量删除）
     *
     * @param poIds 采购单id集合
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteByPoIds(Collection<String> poIds) {
        // A null or empty collection does nothing.
        if (CollUtil.isEmpty(poIds)) {
            return;
        }
        // Removes every detail whose poId is in the collection with a single conditional remove,
        // whatever the details' status.
        LambdaUpdateWrapper<WmsPurchaseOrderDetail> wrapper = Wrappers.<WmsPurchaseOrderDetail>lambdaUpdate().in(WmsPurchaseOrderDetail::getPoId, poIds);
        this.remove(wrapper);
    }

    /**
     * 根据采购单id查询采购单明细
     *
     * @param poId 采购单id
     */
    @Override
    public List<WmsPurchaseOrderDetail> queryByPoId(String poId) {
        // Returns all details of the order regardless of status, including cancelled ones.
        LambdaQueryWrapper<WmsPurchaseOrderDetail> wrap = Wrappers.<WmsPurchaseOrderDetail>lambdaQuery().eq(WmsPurchaseOrderDetail::getPoId, poId);
        return this.list(wrap);
    }


    @Override
    public List<WmsPurchaseOrderDetail> getInasnList(String ownerId, String projectId, String ticketNo, String inType) {
        // The given value is first matched as a ticket number, scoped to the owner and project.
        List<WmsPurchaseOrderDetail> list =
                list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>()
                        .eq(WmsAutoFillModel::getOwnerId, ownerId)
                        .eq(WmsAutoFillModel::getProjectId, projectId)
                        .eq(WmsPurchaseOrderDetail::getTicketNo, ticketNo));

        if (BeanUtils.isEmpty(list)) {
            // Only when no ticket number matches is the same value tried again as a purchase order
            // number, so a ticket match always wins over a poNo match.
            list = list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>()
                    .eq(WmsAutoFillModel::getOwnerId, ownerId)
                    .eq(WmsAutoFillModel::getProjectId, projectId)
                    .eq(WmsPurchaseOrderDetail::getPoNo, ticketNo));
            if (BeanUtils.isEmpty(list)) {
                // When both lookups miss, a new empty list is returned.
                return new ArrayList<>();
            }
        }
        return list;
    }

    @Override
    public WmsPurchaseOrderDetail getByTicketNo(String ticketNo) {
        LambdaQueryWrapper<WmsPurchaseOrderDetail> wrap = Wrappers.lambdaQuery(WmsPurchaseOrderDetail.class).eq(WmsPurchaseOrderDetail::getTicketNo, ticketNo);
        // getOne with false returns the first match instead of throwing when several rows share
        // the ticket number, and null when none does.
        return this.getOne(wrap, false);
    }

    @Override
    public WmsPurchaseOrderDetail getByBoxNo(String boxNo) {
        LambdaQueryWrapper<WmsPurchaseOrderDetail> wrap = Wrappers.lambdaQuery(WmsPurchaseOrderDetail.class).eq(WmsPurchaseOrderDetail::getBoxNo, boxNo);
        // The same lenient single-row lookup as getByTicketNo, keyed by box number.
        return this.getOne(wrap, false);
    }

    @Override
    public List<WmsPurchaseOrderDetail> getByComponentList(String ownerId, String projectId, List<String> componentCodes, String inType) {
        // Returns details of the owner and project whose goods code is among the given components
        // and whose needPack is 1; savePurchaseOrderDetail sets that flag on every row it saves.
        List<WmsPurchaseOrderDetail> list =
                list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>()
                        .eq(WmsAutoFillModel::getOwnerId, ownerId)
                        .eq(WmsAutoFillModel::getProjectId, projectId)
                        .in(WmsPurchaseOrderDetail::getGoodsCode, componentCodes)
                        .eq(WmsPurchaseOrderDetail::getNeedPack, 1));

        if (BeanUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Imports spreadsheet rows as details in stages, and each stage can stop the whole import:
     * required fields, poNo/planNo pairing, ticket and box numbers unique in the file and unused
     * in the database, then project, partner and goods resolution. Required-field errors are
     * collected for all rows and returned as one error result. Later stages throw instead, which
     * rolls the transaction back. Rows are saved only after every check passed.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult<String> importPurchaseOrderDetail(List<WmsPurchaseOrderDetailImportVO> importDatas) {
        // 1、必填校验
        StringBuilder errorMsg = new StringBuilder();
        // Row numbers in these messages are 1-based positions in the list (i + 1), not the
        // rowIndex carried on the import object.
        for (int i = 0; i < importDatas.size(); i++) {
            WmsPurchaseOrderDetailImportVO importVo = importDatas.get(i);

            List<String> errorFields = new ArrayList<>();
            if (StrUtil.isBlank(importVo.getTicketNo())) {
                // 请购单号能否为空
                errorFields.add(I18nUtil.getMessage("WMS_F83408C6", LocaleContextHolder.getLocale()));
            }

            if (StrUtil.isBlank(importVo.getGoodsCode())) {
                errorFields.add(I18nUtil.getMessage("WMS_13F8EFBB", LocaleContextHolder.getLocale()));
            }

            if (StrUtil.isBlank(importVo.getGoodsName())) {
                errorFields.add(I18nUtil.getMessage("WMS_901FCADD", LocaleContextHolder.getLocale()));
            }

            if (Objects.isNull(importVo.getPlanQty())) {
                errorFields.add(I18nUtil.getMessage("WMS_0303D456", LocaleContextHolder.getLocale()));
            }

            if (Objects.isNull(importVo.getPlanArrivalDate())) {
                errorFields.add(I18nUtil.getMessage("WMS_8C53846C", LocaleContextHolder.getLocale()));
            }

            if (StrUtil.isBlank(importVo.getProjectCode())) {
                errorFields.add(I18nUtil.getMessage("WMS_D9B6CD56", LocaleContextHolder.getLocale()));
            }

            if (StrUtil.isBlank(importVo.getOwnerCode())) {
                errorFields.add(I18nUtil.getMessage("WMS_DE999115", LocaleContextHolder.getLocale()));
            }

            if (CollUtil.isNotEmpty(errorFields)) {
                // Each failing row adds one formatted message with its row number and its
                // comma-joined field labels, so all incomplete rows are reported together.
                errorMsg.append(String.format(I18nUtil.getMessage("WMS_CEE0B8ED", LocaleContextHolder.getLocale()), i + 1, String.join(",", errorFields)));
            }
        }

        // Returned as a result, not thrown, so no later check or write happens.
        if (StrUtil.isNotBlank(errorMsg.toString())) {
            return CommonResult.error(errorMsg.toString());
        }

        // 1.5、检查采购单号(poNo)和计划号(planNo)是否可以组合存在
        // 规则：
        // 1. 如果 poNo 存在，检查该 poNo 是否已被其他 planNo 使用
        // 2. 如果 planNo 为空，该 poNo 不能被指定 planNo 为空以外的值使用
        checkImportPoNoAndPlanNo(importDatas);

        // 2、检查条码是否重复
        List<String> ticketNos = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getTicketNo).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
        // 箱号
        List<String> boxNos = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getBoxNo).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
        if (BeanUtils.isNotEmpty(ticketNos) || BeanUtils.isNotEmpty(boxNos)) {
            LambdaQueryWrapper<WmsPurchaseOrderDetail> queryWrapper = new LambdaQueryWrapper<>();
            if (BeanUtils.isNotEmpty(ticketNos)) {
                // Ticket numbers must be unique within the file; for example, three tickets with
                // only two distinct values fail here before any query runs.
                Assert.isTrue(ticketNos.size() == new HashSet<>(ticketNos).size(), I18nUtil.getMessage("WMS_35A9A0BD", LocaleContextHolder.getLocale()));
                BeanUtils.removeDuplicate(ticketNos);
                LambdaQueryWrapperUtil.handleInWrapper(queryWrapper, WmsPurchaseOrderDetail::getTicketNo, ticketNos);
                List<WmsPurchaseOrderDetail> list = this.list(queryWrapper);
                String ticketNoStr = list.stream().filter(item -> StringUtil.isNotEmpty(item.getTicketNo())).map(WmsPurchaseOrderDetail::getTicketNo).collect(Collectors.joining(","));
                // Any stored detail that already uses one of these ticket numbers stops the
                // import, and the message lists the clashing tickets.
                Assert.isTrue(BeanUtils.isEmpty(list), String.format(I18nUtil.getMessage("WMS_72F048A6", LocaleContextHolder.getLocale()), ticketNoStr));
            }

            if (BeanUtils.isNotEmpty(boxNos)) {
                // 检查excel表格中箱档条码是否重复
                Assert.isTrue(boxNos.size() == new HashSet<>(boxNos).size(), I18nUtil.getMessage("WMS_C00A4B87", LocaleContextHolder.getLocale()));
                BeanUtils.removeDuplicate(boxNos);
                // 箱号不能重复
                LambdaQueryWrapperUtil.handleInWrapper(queryWrapper, WmsPurchaseOrderDetail::getBoxNo, boxNos);
                // checkBoxNoExist rejects any box number already on a stored detail before the
                // wrapper query below runs.
                this.checkBoxNoExist(boxNos);
                List<WmsPurchaseOrderDetail> list = this.list(queryWrapper);
                String boxNoStr = list.stream().filter(item -> StringUtil.isNotEmpty(item.getBoxNo())).map(WmsPurchaseOrderDetail::getBoxNo).collect(Collectors.joining(","));
                Assert.isTrue(BeanUtils.isEmpty(list), String.format(I18nUtil.getMessage("WMS_02E90FE9", LocaleContextHolder.getLocale()), boxNoStr));
            }
        }

        // desc: 校验poNo是否存在，拿到poNo对应的poId
        List<String> poNos = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getPoNo).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        // Maps poNo to the id of an existing order. A poNo with no stored order is not an error
        // here; that detail is saved with a null poId. toMap has no merge function, so two stored
        // orders with the same poNo would throw IllegalStateException.
        Map<String, Object> poNoMap = new HashMap<>();
        if (CollUtil.isNotEmpty(poNos)) {
            List<WmsPurchaseOrder> wmsPurchaseOrders = wmsPurchaseOrderDao.selectListByPoNos(poNos);
            Map<String, Object> poIdByPoNo = wmsPurchaseOrders.stream().collect(Collectors.toMap(WmsPurchaseOrder::getPoNo, WmsPurchaseOrder::getId));
            poNoMap.putAll(poIdByPoNo);
        }

        // 3、校验项目代码
        List<String> projectCodes = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getProjectCode).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        // All project codes are resolved in one call. A failed call, or any code without a
        // project, stops the import, and the message ends with the unknown codes; for example,
        // P1,P9 with only P1 known gives P9.
        CommonResult<List<WmsProject>> projectCr = wmsProjectFeignClient.listByCodes(projectCodes);
        Assert.isTrue(projectCr.getState(), I18nUtil.getMessage("WMS_3C9C6D33", LocaleContextHolder.getLocale()));
        Map<String, String> projectMap = projectCr.getValue().stream().collect(Collectors.toMap(WmsProject::getProjectCode, WmsProject::getId));
        String notExistProjectCodes = projectCodes.stream().filter(f -> !projectMap.keySet().contains(f)).collect(Collectors.joining(","));
        Assert.isTrue(StringUtil.isEmpty(notExistProjectCodes), I18nUtil.getMessage("WMS_14011C7C", LocaleContextHolder.getLocale()) + notExistProjectCodes);

        // 4、校验供应商代码和货主代码
        List<String> partnerCodes = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getSupplierCode).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        List<String> ownerCodes = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getOwnerCode).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        // Suppliers and owners are both partners, so their codes go into one lookup; a code used
        // as both supplier and owner appears twice in the request.
        partnerCodes.addAll(ownerCodes);
        CommonResult<List<WmsPartner>> partnerCr = wmsPartnerFeignClient.listByCodes(partnerCodes);
        Assert.isTrue(partnerCr.getState(), I18nUtil.getMessage("WMS_16A1E76F", LocaleContextHolder.getLocale()));
        // partnerMap is keyed by partner code and serves both supplier and owner lookups below.
        // Every requested code must exist, so an unknown supplier code also stops the import.
        Map<String, WmsPartner> partnerMap = partnerCr.getValue().stream().collect(Collectors.toMap(WmsPartner::getPartnerCode, Function.identity()));
        String notExistPartnerCodes = partnerCodes.stream().filter(f -> !partnerMap.keySet().contains(f)).collect(Collectors.joining(","));
        Assert.isTrue(StringUtil.isEmpty(notExistPartnerCodes), I18nUtil.getMessage("WMS_00CFEFD4", LocaleContextHolder.getLocale()) + notExistPartnerCodes);

        // 5、校验物料代码:【ownerId:goodsCode】
        Map<String, WmsGoods> goodsMap = getGoodsMap(importDatas, partnerMap);

        // 6、构造数据
        List<WmsPurchaseOrderDetail> details = new ArrayList<>();
        for (WmsPurchaseOrderDetailImportVO importData : importDatas) {
            WmsPartner supplier = MapUtil.get(partnerMap, importData.getSupplierCode(), WmsPartner.class);
            // Each detail is built from its row with order type SCJ and status NEW; poId comes
            // from poNoMap and may be null, and the supplier name is null when the row has no
            // supplier code.
            WmsPurchaseOrderDetail detail = new WmsPurchaseOrderDetail()
                    .setPoId(MapUtil.getStr(poNoMap, importData.getPoNo()))
                    .setPoNo(importData.getPoNo())
                    .setGoodsCode(importData.getGoodsCode())
                    .setGoodsName(importData.getGoodsName())
                    .setPlanArrivalDate(importData.getPlanArrivalDate())
                    .setPlanQty(importData.getPlanQty())
                    .setTicketNo(importData.getTicketNo())
                    .setPlanNo(importData.getPlanNo())
                    .setOrderType(PoTypeDict.SCJ.getCode())
                    .setSupplierCode(importData.getSupplierCode())
                    .setSupplierName(Objects.nonNull(supplier) ? supplier.getPartnerName() : null)
                    .setSubInvCode(importData.getSubInvCode())
                    .setStatus(PoDetailStatusDict.NEW.getCode())
                    .setRemark(importData.getRemark())
                    .setBoxNo(importData.getBoxNo());
            detail.setProjectId(MapUtil.getStr(projectMap, importData.getProjectCode()));
            WmsPartner owner = MapUtil.get(partnerMap, importData.getOwnerCode(), WmsPartner.class);
            Assert.isTrue(Objects.nonNull(owner), String.format(I18nUtil.getMessage("WMS_5FFD306F", LocaleContextHolder.getLocale()), importData.getOwnerCode()));
            detail.setOwnerId(Objects.nonNull(owner) ? owner.getId() : null);
            WmsGoods wmsGoods = goodsMap.get(StrUtil.join(":", owner.getId(), importData.getGoodsCode()));
            // A goods code that is unknown for that owner stops the whole import, with the owner
            // name and code in the message; goods with the same code under a different owner do
            // not count.
            Assert.notNull(wmsGoods, String.format(I18nUtil.getMessage("WMS_BA29F8DE", LocaleContextHolder.getLocale()), owner.getPartnerName(), importData.getGoodsCode()));
            detail.setUnit(Objects.nonNull(wmsGoods) ? wmsGoods.getMeasure() : null);
            detail.setGoodsId(Objects.nonNull(wmsGoods) ? wmsGoods.getId() : null);

            details.add(detail);
        }

        // All details are saved in one batch after every row passed, so an import is either fully
        // saved or not saved at all.
        this.saveBatch(details);
        return CommonResult.ok();
    }

    /**
     * 检查采购单号(poNo)和计划号(planNo)是否可以组合存在（导入场景）
     * 规则：
     * 1. 如果 poNo 存在，检查该 poNo 是否已被其他 planNo 使用
     * 2. 如果 planNo 为空，该 poNo 不能被指定 planNo 为空以外的值使用
     *
     * @param importDatas 导入的数据列表
     * @return poNoToPlanNoMap
     */
    private Map<String, String> checkImportPoNoAndPlanNo(List<WmsPurchaseOrderDetailImportVO> importDatas) {
        // 第一步：检查导入的数据内部是否有冲突
        Map<String, String> poNoToPlanNoMap = new HashMap<>();

        // The first pass applies the pairing rule inside the file. The first row with a given poNo
        // fixes its planNo, and every later row with that poNo must match. Example: rows (PO1, P1)
        // and (PO1, P2) fail on row 2, while (PO1, blank) and (PO1, blank) pass.
        for (int i = 0; i < importDatas.size(); i++) {
            WmsPurchaseOrderDetailImportVO importVo = importDatas.get(i);
            String poNo = importVo.getPoNo();
            String planNo = importVo.getPlanNo();
            int rowIndex = i + 1;

            // 跳过 poNo 和 planNo 都为空的数据
            if (StrUtil.isBlank(poNo) && StrUtil.isBlank(planNo)) {
                // Rows with neither number are skipped, and rows with only a planNo pass as well,
                // since the map is keyed by poNo.
                continue;
            }

            // 检查 poNo 是否可以和 planNo 组合
            if (StrUtil.isNotBlank(poNo)) {
                String planNoKey = StrUtil.isNotBlank(planNo) ? planNo : "";
                if (poNoToPlanNoMap.containsKey(poNo)) {
                    String existingPlanNo = poNoToPlanNoMap.get(poNo);
                    Assert.isTrue(existingPlanNo.equals(planNoKey),
                            String.format("第%d行%s", rowIndex,
                                    "采购单号[" + poNo + "]已被计划号[" + (StrUtil.isNotBlank(existingPlanNo) ? existingPlanNo : "空") +
                                            "]使用，不能被计划号[" + (StrUtil.isNotBlank(planNo) ? planNo : "空") + "]重复使用"));
                } else {
                    poNoToPlanNoMap.put(poNo, planNoKey);
                }
            }
        }

        // 第二步：检查导入数据与数据库中已存在数据的冲突
        // 检查 poNo 是否已被数据库中的其他 planNo 使用
        if (!poNoToPlanNoMap.isEmpty()) {
            // The second pass compares each poNo from the file with the planNo already stored for
            // it in the database.
            List<String> importPoNos = poNoToPlanNoMap.keySet().stream()
                    .filter(CharSequenceUtil::isNotBlank)
                    .collect(Collectors.toList());

            if (BeanUtils.isNotEmpty(importPoNos)) {
                // 查询数据库中所有使用这些 poNo 的记录
                LambdaQueryWrapper<WmsPurchaseOrderDetail> queryWrapper = new LambdaQueryWrapper<>();
                queryWrapper.in(WmsPurchaseOrderDetail::getPoNo, importPoNos);
                queryWrapper.isNotNull(WmsPurchaseOrderDetail::getPoNo);
                List<WmsPurchaseOrderDetail> dbDetails = this.list(queryWrapper);

                // Stored rows are collapsed to one planNo per poNo, keeping the first. This holds
                // when stored data already follows the rule, because all rows of a poNo then share
                // one planNo.
                if (BeanUtils.isNotEmpty(dbDetails)) {
                    // 构建数据库中 poNo 与 planNo 的映射
                    Map<String, String> dbPoNoToPlanNoMap = dbDetails.stream()
                            .filter(detail -> StrUtil.isNotBlank(detail.getPoNo()))
                            .collect(Collectors.toMap(
                                    WmsPurchaseOrderDetail::getPoNo,
                                    detail -> StrUtil.isNotBlank(detail.getPlanNo()) ? detail.getPlanNo() : "",
                                    (k1, k2) -> k1  // 如果重复，保留第一个
                            ));

                    // 检查导入数据中的 poNo 是否与数据库中的 planNo 冲突
                    for (Map.Entry<String, String> entry : poNoToPlanNoMap.entrySet()) {
                        String poNo = entry.getKey();
                        String importPlanNo = entry.getValue();

                        // A poNo not yet in the database passes. One already stored must come with
                        // the same normalised planNo, or the IllegalArgumentException rolls the
                        // import back.
                        if (dbPoNoToPlanNoMap.containsKey(poNo)) {
                            String dbPlanNo = dbPoNoToPlanNoMap.get(poNo);

                            // 如果导入的 planNo 与数据库中的不同，违反规则
                            Assert.isTrue(dbPlanNo.equals(importPlanNo),
                                    "采购单号[" + poNo + "]已被计划号[" +
                                            (StrUtil.isNotBlank(dbPlanNo) ? dbPlanNo : "空") +
                                            "]使用，不能被计划号[" +
                                            (StrUtil.isNotBlank(importPlanNo) ? importPlanNo : "空") +
                                            "]重复使用");
                        }
                    }
                }
            }
        }
        return poNoToPlanNoMap;
    }

    /**
     * Rejects box numbers already present on any stored detail and appends them to the message; an
     * empty or null list makes no query.
     */
    private void checkBoxNoExist(List<String> boxNos) {
        if (BeanUtils.isNotEmpty(boxNos)) {
            List<WmsPurchaseOrderDetail> existingDetails = this.list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>()
                    .in(WmsPurchaseOrderDetail::getBoxNo, boxNos));
            Assert.isTrue(BeanUtils.isEmpty(existingDetails), I18nUtil.getMessage("WMS_2549C720", LocaleContextHolder.getLocale()) +
                    existingDetails.stream().map(WmsPurchaseOrderDetail::getBoxNo).collect(Collectors.joining(",")));
        }
    }

    /**
     * Each row whose owner code is in partnerMap gets its ownerId set in place, which changes the
     * caller's import objects. Rows are then grouped by ownerId, so goods are fetched with one
     * remote call per owner; for example, 100 rows across two owners make two calls. The result is
     * keyed by each goods item's unique key, which callers look up as ownerId:goodsCode.
     */
    private Map<String, WmsGoods> getGoodsMap(List<WmsPurchaseOrderDetailImportVO> importDatas, Map<String, WmsPartner> partnerMap) {
        Map<String, WmsGoods> goodsMap = new HashMap<>();
        importDatas.forEach(importData -> {
            if (partnerMap.containsKey(importData.getOwnerCode())) {
                WmsPartner wmsPartner = partnerMap.get(importData.getOwnerCode());
                Assert.isTrue(BeanUtils.isNotEmpty(wmsPartner), String.format(I18nUtil.getMessage("WMS_5F6079A3", LocaleContextHolder.getLocale()), importData.getOwnerCode()));
                importData.setOwnerId(partnerMap.get(importData.getOwnerCode()).getId());
            }
        });
        //同一货主编码下批量查询货品
        Map<String, List<WmsPurchaseOrderDetailImportVO>> rowsByOwnerId = importDatas.stream().filter(m -> StrUtil.isNotBlank(m.getOwnerId())).collect(Collectors.groupingBy(WmsPurchaseOrderDetailImportVO::getOwnerId));
        rowsByOwnerId.forEach((ownerId, importDataList) -> {
            if (StringUtil.isNotEmpty(ownerId) && BeanUtils.isNotEmpty(importDataList)) {
                Set<String> goodsCodes = importDataList.stream().map(WmsPurchaseOrderDetailImportVO::getGoodsCode).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
                CommonResult<List<WmsGoods>> goodsCr = wmsGoodsFeignClient.listByCodes(ownerId, goodsCodes);
                // Only a failed call stops here; codes that do not exist are not reported at this
                // point but show up later as missing map entries.
                Assert.isTrue(goodsCr.getState(), I18nUtil.getMessage("WMS_834330E7", LocaleContextHolder.getLocale()));
                for (WmsGoods goods : goodsCr.getValue()) {
                    goodsMap.put(goods.getUniqueKey(),goods);
                }
            }
        });
        return goodsMap;
    }


    /**
     * Filters by box number and by goods code only when each is present in the parsed barcode. If
     * both are blank, the query has no conditions and returns every detail. Names are filled
     * before returning.
     */
    public List<WmsPurchaseOrderDetail> listByBarcodeInfo(BarcodeInfo barcodeInfo) {
        LambdaQueryWrapper<WmsPurchaseOrderDetail> queryWrapper = new LambdaQueryWrapper<WmsPurchaseOrderDetail>();
        queryWrapper.eq(StrUtil.isNotBlank(barcodeInfo.getBoxNo()), WmsPurchaseOrderDetail::getBoxNo, barcodeInfo.getBoxNo());
        queryWrapper.eq(StrUtil.isNotBlank(barcodeInfo.getGoodsCode()), WmsPurchaseOrderDetail::getGoodsCode, barcodeInfo.getGoodsCode());
        List<WmsPurchaseOrderDetail> list = this.list(queryWrapper);
        return fillBaseInfo(list);
    }

    @Override
    public List<PurchaseOrderDetailGoodsInfo> getByBarcode(String ownerCode, String barcode) {
        // The barcode is parsed according to the given owner's rules.
        BarcodeInfo barcodeInfo = barcodeParserService.parse(ownerCode, barcode);
        // A barcode that cannot be parsed is an error, not an empty result.
        if (barcodeInfo == null) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_37C7D2A9", LocaleContextHolder.getLocale()));
        }
        barcodeInfo.setOwnerCode(ownerCode);
        // 查询是否存在该箱号信息
        List<WmsPurchaseOrderDetail> wmsPurchaseOrderDetails = this.listByBarcodeInfo(barcodeInfo);
        List<PurchaseOrderDetailGoodsInfo> goodsInfoList = new ArrayList<>();

        // The owner/goods existence check runs only when matches were found. Any failure of the
        // lookup, including the assertion, is rethrown as the same not-found message.
        if (BeanUtils.isNotEmpty(wmsPurchaseOrderDetails)) {
            if (StringUtil.isNotEmpty(ownerCode) && StringUtil.isNotEmpty(barcodeInfo.getGoodsCode())) {
                try {
                    final WmsGoods goods = wmsGoodsFeignClient.getByOwnerCodeAndGoodsCode(ownerCode, barcodeInfo.getGoodsCode());
                    Assert.isTrue(BeanUtils.isNotEmpty(goods), String.format("货主编码：%s 物料编码：%s 不存在", ownerCode, barcodeInfo.getGoodsCode()));
                } catch(Exception e) {
                    throw new RuntimeException(String.format("货主编码：%s 物料编码：%s 不存在", ownerCode, barcodeInfo.getGoodsCode()));
                }
            }
        }


        // An empty match list gives an empty result without error. All rows share the same
        // barcodeInfo instance.
        for (WmsPurchaseOrderDetail wmsPurchaseOrderDetail : wmsPurchaseOrderDetails) {
            PurchaseOrderDetailGoodsInfo goodsInfo = getPurchaseOrderDetailGoodsInfo(wmsPurchaseOrderDetail, barcodeInfo);
            goodsInfoList.add(goodsInfo);
        }
        return goodsInfoList;
    }

    /**
     * Copies the detail's fields. The box number comes from the barcode and falls back to the
     * detail's when the barcode has none.
     */
    private PurchaseOrderDetailGoodsInfo getPurchaseOrderDetailGoodsInfo(WmsPurchaseOrderDetail wmsPurchaseOrderDetail, BarcodeInfo barcodeInfo) {
        PurchaseOrderDetailGoodsInfo goodsInfo = new PurchaseOrderDetailGoodsInfo();
        goodsInfo.setGoodsCode(wmsPurchaseOrderDetail.getGoodsCode());
        goodsInfo.setGoodsName(wmsPurchaseOrderDetail.getGoodsName());
        goodsInfo.setUnit(wmsPurchaseOrderDetail.getUnit());
        goodsInfo.setOwnerName(wmsPurchaseOrderDetail.getOwnerName());

        goodsInfo.setBarcodeInfo(barcodeInfo);
        goodsInfo.setBoxNo(barcodeInfo.getBoxNo());
        goodsInfo.setPlanQty(wmsPurchaseOrderDetail.getPlanQty());
        goodsInfo.setReceiveQty(wmsPurchaseOrderDetail.getReceiveQty());
        goodsInfo.setId(wmsPurchaseOrderDetail.getId());
        goodsInfo.setTicketNo(wmsPurchaseOrderDetail.getTicketNo());
        goodsInfo.setGoodsId(wmsPurchaseOrderDetail.getGoodsId());
        goodsInfo.setPoNo(wmsPurchaseOrderDetail.getPoNo());

        if (StringUtil.isEmpty(goodsInfo.getBoxNo()) && StringUtil.isNotEmpty(wmsPurchaseOrderDetail.getBoxNo())) {
            goodsInfo.setBoxNo(wmsPurchaseOrderDetail.getBoxNo());
        }

        // 物料ID未填充或条码中没有SNP时，查询物料信息补充
        if (StrUtil.isBlank(goodsInfo.getGoodsId()) || barcodeInfo.getSnp() == null) {
            final CommonResult<WmsGoods> byOwnerIdAndGoodsCode = wmsGoodsFeignClient.getByOwnerIdAndGoodsCode(wmsPurchaseOrderDetail.getOwnerId(), wmsPurchaseOrderDetail.getGoodsCode());
            Assert.isTrue(byOwnerIdAndGoodsCode.getValue() != null, I18nUtil.getMessage("WMS_85E81EE6", LocaleContextHolder.getLocale()) + wmsPurchaseOrderDetail.getGoodsCode());
            goodsInfo.setGoodsId(byOwnerIdAndGoodsCode.getValue().getId());
            if (barcodeInfo.getSnp() == null) {
                // The goods' SNP is read with intValue() and then widened to long.
                barcodeInfo.setSnp((long) byOwnerIdAndGoodsCode.getValue().getSnp().intValue());
            }
        }

        return goodsInfo;
    }

    /**
     * Updates the detail's received quantity first, then asks the in-order manager to create the
     * putaway order. The manager is fetched from the application context at call time. Both steps
     * run within this method's transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void putaway(PurchaseOrderDetailGoodsInfo param) {
        // 1、查询采购单明细
        WmsPurchaseOrderDetail wmsPurchaseOrderDetail = queryPurchaseOrderDetail(param);
        this.updateById(wmsPurchaseOrderDetail);
        // 2、生成入库单
        WmsInOrderManager wmsInOrderManager = AppUtil.getBean(WmsInOrderManager.class);
        wmsInOrderManager.createPutawayOrder(param, wmsPurchaseOrderDetail);
    }

    /**
     * 查询采购单明细
     */
    private WmsPurchaseOrderDetail queryPurchaseOrderDetail(PurchaseOrderDetailGoodsInfo param) {
        // Finds the detail by id when one is given, otherwise by ticket number, which must then be
        // present. In the ticket case, the param's id, planQty and receiveQty are copied from the
        // stored detail so later steps can read them.
        WmsPurchaseOrderDetail wmsPurchaseOrderDetail = null;
        if (StringUtil.isNotEmpty(param.getId())) {
            wmsPurchaseOrderDetail = this.get(param.getId());
            Assert.isTrue(BeanUtils.isNotEmpty(wmsPurchaseOrderDetail), String.format(I18nUtil.getMessage("WMS_A2D97FF7", LocaleContextHolder.getLocale()), param.getId()));
            wmsPurchaseOrderDetail.setBatchCode(param.getOwnerBatchNo());

        } else {
            Assert.isTrue(StringUtil.isNotEmpty(param.getTicketNo()), I18nUtil.getMessage("WMS_903577FB", LocaleContextHolder.getLocale()));
            wmsPurchaseOrderDetail = this.getByTicketNo(param.getTicketNo());
            Assert.isTrue(BeanUtils.isNotEmpty(wmsPurchaseOrderDetail), String.format(I18nUtil.getMessage("WMS_A2D97FF7", LocaleContextHolder.getLocale()), param.getTicketNo()));

            param.setId(wmsPurchaseOrderDetail.getId());
            param.setPlanQty(wmsPurchaseOrderDetail.getPlanQty());
            param.setReceiveQty(wmsPurchaseOrderDetail.getReceiveQty());
            wmsPurchaseOrderDetail.setBatchCode(param.getOwnerBatchNo());
        }

        // planQty must be non-null; a null receiveQty counts as zero.
        BigDecimal planQty = wmsPurchaseOrderDetail.getPlanQty();
        BigDecimal receiveQty = wmsPurchaseOrderDetail.getReceiveQty();

        if (receiveQty == null) {
            receiveQty = BigDecimal.ZERO;
        }

        Long qty = param.getQty();
        if (qty == null) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_B7532D0C", LocaleContextHolder.getLocale()));
        }

        // Rejects receiving more than planned. With 8 received and a plan of 10, qty 3 gives 11,
        // which is above 10, and throws; qty 2 reaches exactly 10 and is allowed. The message
        // shows the quantities with any fraction truncated.
        if (receiveQty.add(BigDecimal.valueOf(qty)).compareTo(planQty) > 0) {
            String message = String.format(I18nUtil.getMessage("WMS_A39C1CEC", LocaleContextHolder.getLocale()), receiveQty.toBigInteger(), qty, planQty.toBigInteger());
            throw new RuntimeException(message);
        }
        // The new running total is stored on the detail, and the caller's poNo replaces the stored
        // one.
        wmsPurchaseOrderDetail.setReceivedQty(receiveQty.add(BigDecimal.valueOf(qty)));
        wmsPurchaseOrderDetail.setPoNo(param.getPoNo());
        return wmsPurchaseOrderDetail;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void putawayBatch(List<PurchaseOrderDetailGoodsInfo> params) {
        // Groups items by poNo. For each group it builds one FGI in-order from the first item's
        // detail and submits it for checking with every item in the group as a line. Each item is
        // then marked checked and passed through putaway. groupingBy throws NullPointerException
        // on a null key, so every item needs a poNo.
        WmsInOrderManager wmsInOrderManager = AppUtil.getBean(WmsInOrderManager.class);
        Map<String, List<PurchaseOrderDetailGoodsInfo>> itemsByPoNo = params.stream().collect(Collectors.groupingBy(PurchaseOrderDetailGoodsInfo::getPoNo));
        for (Map.Entry<String, List<PurchaseOrderDetailGoodsInfo>> entry : itemsByPoNo.entrySet()) {
            String poNo = entry.getKey();
            List<PurchaseOrderDetailGoodsInfo> list = entry.getValue();
            InOrderVO inOrderVO = new InOrderVO();
            PurchaseOrderDetailGoodsInfo first = CollUtil.getFirst(list);
            // 1、查询采购单明细
            WmsPurchaseOrderDetail wmsPurchaseOrderDetail = queryPurchaseOrderDetail(first);
            inOrderVO.setReceiveTime(LocalDateTime.now());
            inOrderVO.setInType(InTypeDict.FGI.getCode());
            inOrderVO.setOwnerId(wmsPurchaseOrderDetail.getOwnerId());
            inOrderVO.setProjectId(wmsPurchaseOrderDetail.getProjectId());
            inOrderVO.setWhcenterId(wmsPurchaseOrderDetail.getWhcenterId());
            inOrderVO.setProjectName(wmsPurchaseOrderDetail.getProjectName());
            // The owner name is taken from the first item, while owner, project and warehouse ids
            // come from the stored detail.
            inOrderVO.setOwnerName(first.getOwnerName());
            inOrderVO.setState(InOrderStateEnum.NEW.getState());
            inOrderVO.setPoNo(poNo);
            for (PurchaseOrderDetailGoodsInfo param : list) {
                inOrderVO.addDetail(param);
            }
            wmsInOrderManager.submitCheck(inOrderVO);

        }
        // putaway looks up each detail again and re-checks its quantity, so one over-receipt here
        // rolls back the whole batch, including the submitted checks.
        for (PurchaseOrderDetailGoodsInfo param : params) {
            param.setChecked(Boolean.TRUE);
            // 1、查询采购单明细
            putaway(param);
        }

    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void confirmReceive(List<PurchaseOrderDetailGoodsInfo> params) {
        // Each item goes through putaway in turn inside one transaction, so a failure on a later
        // item also undoes the earlier ones.
        for (PurchaseOrderDetailGoodsInfo param : params) {
            // 1、查询采购单明细
            putaway(param);
        }
    }

    @Override
    public boolean canBatchReceive(String projectId) {
        // With no projectId, the current project is read from context; with one, it is set as the
        // context's temporary project.
        if (StringUtil.isEmpty(projectId)) {
            projectId = wmsContext.getCurrentProjectId(true);
        } else {
            wmsContext.setTempProjectId(projectId);
        }
        // Without a receive-mode strategy, batch receiving is not allowed; BATCH mode allows it
        // for every user.
        final WmsProjectIoStrategy receiveMode = ioStrategyFeignClient.getInByProjectId(projectId, IoTypeStrategyEnum.IO_TYPE_RECEIVE_Mode.getType());
        if (receiveMode == null) {
            return false;
        }
        if (ReceiveStrategyEnum.ReceiveModeStrategy.BATCH.getCode().equals(receiveMode.getStrategyContent())) {
            return true;
        }

        // Otherwise the allow-list strategy holds comma-separated user ids, and the user is
        // admitted only on an exact match. For example, "u1,u2" admits u2, but "u1, u2" does not,
        // because the split entry is " u2".
        final WmsProjectIoStrategy allowBatchReceive = ioStrategyFeignClient.getInByProjectId(wmsContext.getCurrentProjectId(true), IoTypeStrategyEnum.IO_TYPE_ALLOW_BATCH_RECEIVE.getType());
        String currentUserId = ContextUtil.getCurrentUserId();
        // 判断当前用户是否有权限
        if (allowBatchReceive != null && StrUtil.isNotBlank(allowBatchReceive.getStrategyContent())) {
            List<String> list = Arrays.stream(allowBatchReceive.getStrategyContent().split(",")).collect(Collectors.toList());
            if (CollUtil.contains(list, currentUserId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PurchaseDetailStatistics countPlan(String ticketNo) {
        // An unknown ticket number fails the assertion. Plan and purchase order counts are filled
        // only when the detail has a planNo or poNo respectively; otherwise that part of the
        // result stays unset.
        PurchaseDetailStatistics purchaseDetailStatistics = new PurchaseDetailStatistics();
        WmsPurchaseOrderDetail wmsPurchaseOrderDetail = this.getByTicketNo(ticketNo);
        Assert.isTrue(BeanUtils.isNotEmpty(wmsPurchaseOrderDetail), String.format(I18nUtil.getMessage("WMS_A2D97FF7", LocaleContextHolder.getLocale()), ticketNo));

        if (StrUtil.isNotBlank(wmsPurchaseOrderDetail.getPlanNo())) {
            PurchaseDetailCount purchaseDetailCount = baseMapper.countPlan(wmsPurchaseOrderDetail);
            purchaseDetailStatistics.setPlanNo(purchaseDetailCount);
        }
        if (StrUtil.isNotBlank(wmsPurchaseOrderDetail.getPoNo())) {
            PurchaseDetailCount purchaseDetailCount = baseMapper.countPo(wmsPurchaseOrderDetail);
            purchaseDetailStatistics.setPoNo(purchaseDetailCount);
        }
        return purchaseDetailStatistics;
    }

    @Override
    public List<WmsPurchaseOrderDetail> getByPoNo(String poNo, boolean unfinished) {
        // Cancelled details are always excluded; unfinished=true also excludes finished ones.
        LambdaQueryWrapper<WmsPurchaseOrderDetail> queryWrapper = new LambdaQueryWrapper<WmsPurchaseOrderDetail>();
        queryWrapper.eq(WmsPurchaseOrderDetail::getPoNo, poNo);
        List<Integer> notInStatus = new ArrayList<>();
        notInStatus.add(PoDetailStatusDict.CANCEL.getCode());
        if (unfinished) {
            notInStatus.add(PoDetailStatusDict.FINISHED.getCode());
        }
        queryWrapper.notIn(WmsPurchaseOrderDetail::getStatus, notInStatus);
        return this.list(queryWrapper);
    }

    /**
     * Runs the import lookups as a dry run that reports problems per row instead of throwing. It
     * returns ok with a map from row index to message when any row fails, and plain ok when all
     * rows pass. Required-field failures return early, before any remote lookup.
     */
    @Override
    public CommonResult<Map<String, String>> checkImport(List<WmsPurchaseOrderDetailImportVO> importDatas) throws Exception {
        // 1、必填校验
        Map<String, String> errorMsgMap = new HashMap<>();
        for (int i = 0; i < importDatas.size(); i++) {
            WmsPurchaseOrderDetailImportVO importVo = importDatas.get(i);

            List<String> errorFields = new ArrayList<>();
            if (StrUtil.isBlank(importVo.getTicketNo())) {
                errorFields.add(I18nUtil.getMessage("WMS_F83408C6", LocaleContextHolder.getLocale()));
            }

            if (StrUtil.isBlank(importVo.getGoodsCode())) {
                errorFields.add(I18nUtil.getMessage("WMS_13F8EFBB", LocaleContextHolder.getLocale()));
            }

            if (StrUtil.isBlank(importVo.getGoodsName())) {
                errorFields.add(I18nUtil.getMessage("WMS_901FCADD", LocaleContextHolder.getLocale()));
            }

            if (Objects.isNull(importVo.getPlanQty())) {
                errorFields.add(I18nUtil.getMessage("WMS_0303D456", LocaleContextHolder.getLocale()));
            }

            if (Objects.isNull(importVo.getPlanArrivalDate())) {
                errorFields.add(I18nUtil.getMessage("WMS_8C53846C", LocaleContextHolder.getLocale()));
            }

            if (StrUtil.isBlank(importVo.getProjectCode())) {
                errorFields.add(I18nUtil.getMessage("WMS_D9B6CD56", LocaleContextHolder.getLocale()));
            }

            if (StrUtil.isBlank(importVo.getOwnerCode())) {
                errorFields.add(I18nUtil.getMessage("WMS_DE999115", LocaleContextHolder.getLocale()));
            }

            if (CollUtil.isNotEmpty(errorFields)) {
                // Keyed by the row's own rowIndex, so the caller can map messages back to
                // spreadsheet rows.
                errorMsgMap.put(importVo.getRowIndex(),
                        String.format(I18nUtil.getMessage("WMS_642BB7F9", LocaleContextHolder.getLocale()), CollUtil.join(errorFields, ",")));
            }
        }

        if (CollUtil.isNotEmpty(errorMsgMap)) {
            return CommonResult.ok().value(errorMsgMap);
        }

        // 3、校验项目代码
        List<String> projectCodes = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getProjectCode).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        CommonResult<List<WmsProject>> projectCr = wmsProjectFeignClient.listByCodes(projectCodes);
        Assert.isTrue(projectCr.getState(), I18nUtil.getMessage("WMS_3C9C6D33", LocaleContextHolder.getLocale()));
        Map<String, String> projectMap = projectCr.getValue().stream().collect(Collectors.toMap(WmsProject::getProjectCode, WmsProject::getId));

        // 4、校验供应商代码和货主代码
        List<String> partnerCodes = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getSupplierCode).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        List<String> ownerCodes = importDatas.stream().map(WmsPurchaseOrderDetailImportVO::getOwnerCode).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        partnerCodes.addAll(ownerCodes);
        // Partner codes are de-duplicated and repeated response entries keep the first, so a code
        // used as both supplier and owner does not break toMap.
        CommonResult<List<WmsPartner>> partnerCr = wmsPartnerFeignClient.listByCodes(CollUtil.distinct(partnerCodes));
        Map<String, WmsPartner> partnerMap = partnerCr.getValue().stream().collect(Collectors.toMap(WmsPartner::getPartnerCode, Function.identity(), (k1, k2) -> k1));

        // 5、校验物料代码:【ownerId:goodsCode】
        Map<String, WmsGoods> goodsMap = getGoodsMap(importDatas, partnerMap);

        for (WmsPurchaseOrderDetailImportVO importData : importDatas) {
            List<String> errorFields = new ArrayList<>();
            // Project, supplier and goods errors for a row are collected into one message. A blank
            // supplier code also counts as a missing supplier, because the map lookup returns
            // null.
            if (!projectMap.containsKey(importData.getProjectCode())) {
                errorFields.add(I18nUtil.getMessage("WMS_D9B6CD56", LocaleContextHolder.getLocale()));
            }

            WmsPartner supplier = MapUtil.get(partnerMap, importData.getSupplierCode(), WmsPartner.class);
            if (supplier == null) {
                errorFields.add(I18nUtil.getMessage("WMS_5A4004D2", LocaleContextHolder.getLocale()));
            }

            WmsPartner owner = MapUtil.get(partnerMap, importData.getOwnerCode(), WmsPartner.class);
            // A missing owner ends that row at once, because goods are keyed by owner id and
            // cannot be checked without it.
            if (owner == null) {
                errorFields.add(I18nUtil.getMessage("WMS_DE999115", LocaleContextHolder.getLocale()));
                errorMsgMap.put(String.valueOf(importData.getRowIndex()), String.join(",", errorFields) + I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
                continue;
            }

            // Uses the same ownerId:goodsCode key as the import.
            WmsGoods wmsGoods = MapUtil.get(goodsMap, owner.getId() + ":" + importData.getGoodsCode(), WmsGoods.class);
            if (wmsGoods == null) {
                errorFields.add(I18nUtil.getMessage("WMS_13F8EFBB", LocaleContextHolder.getLocale()));
            }

            if (CollUtil.isNotEmpty(errorFields)) {
                errorMsgMap.put(String.valueOf(importData.getRowIndex()), String.join(",", errorFields) + I18nUtil.getMessage("WMS_D7D11654", LocaleContextHolder.getLocale()));
            }

        }

        if (CollUtil.isNotEmpty(errorMsgMap)) {
            return CommonResult.ok().value(errorMsgMap);
        }

        return CommonResult.ok();
    }

    @Override
    public void cancelByPoIds(Collection<String> poIds) {
        // Cancels only details that are still NEW under the given orders; other statuses are left
        // as they are. The update records the time and the current user.
        if (CollUtil.isEmpty(poIds)) {
            return;
        }
        // 获取当前用户
        IUser currentUser = ContextUtil.getCurrentUser();
        // 采购单明细取消
        LambdaUpdateWrapper<WmsPurchaseOrderDetail> wrapper = Wrappers.<WmsPurchaseOrderDetail>lambdaUpdate()
                .set(WmsPurchaseOrderDetail::getStatus, PoDetailStatusDict.CANCEL.getCode())
                .set(WmsPurchaseOrderDetail::getUpdateTime, LocalDateTime.now())
                .set(WmsPurchaseOrderDetail::getUpdateBy, currentUser.getUserId())
                .set(WmsPurchaseOrderDetail::getUpdaterName, currentUser.getFullname())
                .eq(WmsPurchaseOrderDetail::getStatus, PoDetailStatusDict.NEW.getCode())
                .and(w -> CollUtil.split(poIds, 1000).forEach(poIdList -> w.or().in(WmsPurchaseOrderDetail::getPoId, poIdList)));
        // poIds are split into OR-ed IN lists of at most 1000 inside one AND group; for example,
        // 2500 ids become lists of 1000, 1000 and 500. The parent orders' status is not changed
        // here.
        this.update(wrapper);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult<String> cancelPurchaseOrderDetail(List<String> ids) {
        // Every requested detail must be NEW. If any is not, nothing is cancelled and an error
        // result is returned. Ids that are not found are simply missing from the list and are not
        // checked.
        List<WmsPurchaseOrderDetail> wmsPurchaseOrderDetails = this.listByIds(ids);
        // 判断是否全部为新建的采购单明细
        long count = wmsPurchaseOrderDetails.stream().filter(m -> !NumberUtil.equals(PoDetailStatusDict.NEW.getCode().intValue(), m.getStatus().intValue())).count();
        if (count > 0) {
            // 当前选择的采购单明细中存在非新建状态的数据，不能进行取消操作。
            return CommonResult.error(I18nUtil.getMessage("WMS_EE262895", LocaleContextHolder.getLocale()));
        }
        // 获取当前用户
        IUser currentUser = ContextUtil.getCurrentUser();
        // 采购单明细取消
        LambdaUpdateWrapper<WmsPurchaseOrderDetail> wrapper = Wrappers.<WmsPurchaseOrderDetail>lambdaUpdate()
                .set(WmsPurchaseOrderDetail::getStatus, PoDetailStatusDict.CANCEL.getCode())
                .set(WmsPurchaseOrderDetail::getUpdateTime, LocalDateTime.now())
                .set(WmsPurchaseOrderDetail::getUpdateBy, currentUser.getUserId())
                .set(WmsPurchaseOrderDetail::getUpdaterName, currentUser.getFullname())
                .eq(WmsPurchaseOrderDetail::getStatus, PoDetailStatusDict.NEW.getCode())
                .and(w -> CollUtil.split(ids, 1000).forEach(idList -> w.or().in(WmsPurchaseOrderDetail::getId, idList)));
        // The same chunked conditional update as cancelByPoIds, keyed by detail id; the NEW
        // condition repeats the status check in the database.
        this.update(wrapper);

        List<String> poIds = wmsPurchaseOrderDetails.stream().map(m -> m.getPoId()).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        if (CollUtil.isNotEmpty(poIds)) {
            // Each affected order is then classified by its count of details that are not
            // cancelled. Zero marks the order CANCELED_ALL, and any other count marks it
            // CANCELED_ANY. Example: an order with three details, two of them now cancelled, gets
            // CANCELED_ANY.
            List<PurchaseDetailNotCancelCount> notCancelCountList = this.getBaseMapper().cancelCountGroupByPoId(poIds);
            List<String> cancelAllPoIds = notCancelCountList.stream().filter(m -> m.getNotCancelCount() == 0).map(m -> m.getPoId()).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(cancelAllPoIds)) {
                wmsPurchaseOrderDao.updateStatusByIds(cancelAllPoIds, PoStatusDict.CANCELED_ALL.getCode());
            }
            List<String> cancelAnyPoIds = notCancelCountList.stream().filter(m -> m.getNotCancelCount() != 0).map(m -> m.getPoId()).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(cancelAnyPoIds)) {
                wmsPurchaseOrderDao.updateStatusByIds(cancelAnyPoIds, PoStatusDict.CANCELED_ANY.getCode());
            }
        }

        return CommonResult.ok();
    }
}
