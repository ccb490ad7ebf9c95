package com.branovik.in.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.lang.Pair;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.branovik.base.context.WmsContext;
import com.branovik.base.generator.BatchNoGenerator;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.Direction;
import com.branovik.base.query.FieldRelation;
import com.branovik.base.query.FieldSort;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.ThreadMsgUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;
import com.branovik.base.util.wms.ProjectUtils;
import com.branovik.in.dao.WmsInOrderDao;
import com.branovik.in.enums.InOrderPackStateDict;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.enums.InTypeDict;
import com.branovik.in.enums.PoDetailStatusDict;
import com.branovik.in.handler.LocationHandler;
import com.branovik.in.manager.WmsInOrderDetailManager;
import com.branovik.in.manager.WmsInOrderManager;
import com.branovik.in.manager.WmsInPutawayDetailManager;
import com.branovik.in.manager.WmsInPutawayManager;
import com.branovik.in.manager.WmsPacktaskPlanManager;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.manager.WmsPurchaseOrderManager;
import com.branovik.in.manager.WmsReceiptPlanManager;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsInOrderDetail;
import com.branovik.in.model.WmsInPutaway;
import com.branovik.in.model.WmsPurchaseOrder;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.model.WmsReceiptPlan;
import com.branovik.in.util.StockValidateUtil;
import com.branovik.in.vo.InOrderDetailVO;
import com.branovik.in.vo.InOrderVO;
import com.branovik.in.vo.OrderExcelVO;
import com.branovik.in.vo.PacktaskPlanPushParam;
import com.branovik.in.vo.PurchaseOrderDetailGoodsInfo;
import com.branovik.in.vo.PutawayDataVO;
import com.branovik.in.vo.PutawayDetailOverview;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.enums.BusinessTypeEnum;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.enums.IoTypeStrategyEnum;
import com.branovik.store.enums.ReceiveStrategyEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsProjectIoStrategyFeignClient;
import com.branovik.store.feignclient.WmsProjectOwnerFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsSubinvFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsGoodsBom;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsProjectOwner;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsWhcenterSubinv;
import com.branovik.uc.api.impl.util.ContextUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jodd.util.StringUtil;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * <pre>
 * 描述：入库单 处理接口实现
 * </pre>
 */
@Service
@Validated
public class WmsInOrderManagerImpl extends BaseManagerImpl<WmsInOrderDao, WmsInOrder> implements WmsInOrderManager {
    @Resource
    WmsInOrderDetailManager wmsInOrderDetailManager;
    @Resource
    WmsInPutawayManager wmsInPutawayManager;
    @Resource
    WmsInPutawayDetailManager wmsInPutawayDetailManager;
    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;
    @Resource
    WmsProjectFeignClient wmsProjectFeignClient;
    @Resource
    WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;
    /**
     * Holds the current and temporary warehouse center and project; the batch and purchase-order
     * entry points write temporary values here before submitting, and importExcel reads the
     * current center from it.
     */
    @Resource
    WmsContext wmsContext;
    /**
     * Supplies an owner batch number for imported lines that leave it blank and a fresh system
     * batch number for every imported line.
     */
    @Resource
    private BatchNoGenerator batchNoGenerator;
    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;
    @Resource
    WmsProjectOwnerFeignClient wmsProjectOwnerFeignClient;
    @Resource
    WmsReceiptPlanManager wmsReceiptPlanManager;
    @Resource
    WmsPacktaskPlanManager wmsPacktaskPlanManager;
    /**
     * Purchase order details are matched by box number in getDetail and submitCheck and by ticket
     * number in both write-back methods.
     */
    @Resource
    WmsPurchaseOrderDetailManager wmsPurchaseOrderDetailManager;
    @Resource
    WmsStockFeignClient wmsStockFeignClient;
    @Resource
    WmsPurchaseOrderManager wmsPurchaseOrderManager;
    /**
     * Validates flat receive and storage locations in createPutawayOrder; queryFlatLocation
     * fetches the same bean type from the Spring context for distribution.
     */
    @Resource
    LocationHandler locationHandler;
    /**
     * Reads per-project strategy values, namely the receive mode and the users allowed to batch
     * receive, both consulted by submitCheck.
     */
    @Resource
    WmsProjectIoStrategyFeignClient wmsProjectIoStrategyFeignClient;
    /**
     * Lists enabled sub-inventories; a non-empty list makes a sub-inventory mandatory on every
     * line in saveOrderCheck.
     */
    @Resource
    WmsSubinvFeignClient wmsSubinvFeignClient;

    /**
     * Project code looked up by autoFillOrderVo to assign the project of transfer orders; the
     * lookup fails when no project has this code.
     */
    private static final String FC_DEFAULT_PROJECT_CODE = "GQYHP";
    //默认收货库位
    private static final String DEFAULT_RECEIVE_LOCATION_CODE = "SHZC01";

    /**
     * Pages orders with one of two scoping rules: an explicit whcenter and project filter for
     * sub-center queries, or a project IN filter for non-admin users.
     */
    @Override
    public PageList<WmsInOrder> query(QueryFilter<WmsInOrder> queryFilter) {
        Map<String, Object> params = queryFilter.getParams();
        // With containsSubWhcenterData set, the whcenter and project conditions are added as
        // explicit filters on alias T and the page query runs while the WhcenterIdHandler ignore
        // handle is held; the parameter must be a Boolean, since it is cast and unboxed.
        if (params.containsKey("containsSubWhcenterData") && (boolean) params.get("containsSubWhcenterData")) {
            //添加WhcenterId查询条件
            ProjectQueryFilterUtil.addWhcenterIdQueryField("T", queryFilter);
            //添加项目查询条件
            try {
                // Checked exceptions from building the project condition are rethrown unchecked,
                // so the method keeps a signature without throws.
                ProjectQueryFilterUtil.addSupportCompartmentProjectIdQueryField("T", queryFilter);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The ignore handle lives only for this try block, and any failure inside it,
            // including from the query itself, is wrapped in a RuntimeException.
            try (WhcenterIdIgnoreResult whcenterIdIgnoreResult = WhcenterIdHandler.setThreadLocalIgnore()) {
                PageBean pageBean = queryFilter.getPageBean();
                IPage<WmsInOrder> result = getBaseMapper().selectPage(convert2IPage(pageBean),
                        convert2Wrapper(queryFilter, WmsInOrder.class));
                return new PageList<>(result);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Non-admin users only see orders of projects linked to them; an empty link list aborts
        // instead of running an unrestricted query.
        if(!ContextUtil.getCurrentUser().isAdmin()){
            List<String> projectIdsByUserId = ProjectUtils.getProjectIdsByUserId(ContextUtil.getCurrentUserId());
            if(CollUtil.isEmpty(projectIdsByUserId)){
                throw new RuntimeException(I18nUtil.getMessage("WMS_B596D6D3", LocaleContextHolder.getLocale()));
            }
            //添加项目查询条件
            queryFilter.addFilter("T.PROJECT_ID_",projectIdsByUserId,QueryOP.IN, FieldRelation.AND,"inner");
        }
        // Admins, and non-admins after the project IN filter has been added, use the base paging.
        return super.query(queryFilter);
    }

    /**
     * Builds the order view with its lines, a comma-joined plan number list derived from the
     * lines' box numbers and, once the order has left NEW, the putaway details for its order
     * number, newest first. The whole lookup runs inside a WhcenterIdHandler ignore scope.
     */
    @Override
    public InOrderVO getDetail(String id) throws Exception {
        try (WhcenterIdIgnoreResult ignored = WhcenterIdHandler.setThreadLocalIgnore()) {
            WmsInOrder wmsInOrder = get(id);
            // A missing id fails here with hutool's IllegalArgumentException before anything is
            // copied.
            Assert.notNull(wmsInOrder, I18nUtil.getMessage("WMS_CAB250B8", LocaleContextHolder.getLocale()));
            InOrderVO inOrderVO = new InOrderVO();
            BeanUtil.copyProperties(wmsInOrder, inOrderVO);
            //查询详情数据
            List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByOrderId(id);
            // Lines are copied into view objects; their distinct non-blank box numbers then drive
            // the purchase order detail lookup.
            List<InOrderDetailVO> inOrderDetailVOS = BeanUtil.copyToList(wmsInOrderDetails, InOrderDetailVO.class);
            inOrderVO.setDetailList(inOrderDetailVOS);
            /* 查询计划单号字段 */
            List<String> boxNos = inOrderDetailVOS.stream()
                    .map(InOrderDetailVO::getBoxNo)
                    .filter(CharSequenceUtil::isNotBlank)
                    .distinct()
                    .collect(Collectors.toList());

            // The purchase order lookup only runs when at least one line has a box number;
            // otherwise planNo is left as the header copy set it. Example: boxes B1 and B2 match
            // details with plan numbers P1, P1 and P2, giving planNo "P1,P2".
            if (CollUtil.isNotEmpty(boxNos)) {
                LambdaQueryWrapper<WmsPurchaseOrderDetail> wrap = Wrappers.lambdaQuery(WmsPurchaseOrderDetail.class)
                        .in(WmsPurchaseOrderDetail::getBoxNo, boxNos);
                List<WmsPurchaseOrderDetail> purchaseOrderDetails = wmsPurchaseOrderDetailManager.list(wrap);
                if (CollUtil.isNotEmpty(purchaseOrderDetails)) {
                    inOrderVO.setPlanNo(purchaseOrderDetails.stream()
                            .map(WmsPurchaseOrderDetail::getPlanNo)
                            .filter(CharSequenceUtil::isNotBlank)
                            .distinct()
                            .collect(Collectors.joining(",")));
                }
            }

            // NEW orders have no putaway details yet, so the query is skipped; for other states
            // every matching row is read in one unpaged page sorted by composeTime descending.
            if(!Objects.equals(InOrderStateEnum.NEW.getCode(),wmsInOrder.getState())){
                //查询上架详情数据
                QueryFilter queryFilter = QueryFilter.build().withPage(new PageBean(1, PageBean.WITHOUT_PAGE));
                queryFilter.addFilter("inOrderNo", wmsInOrder.getOrderNo(), QueryOP.EQUAL);
                queryFilter.getSorter().add(new FieldSort("composeTime", Direction.DESC));
                PageList<PutawayDetailOverview> putawayDetailOverviewPageList = wmsInPutawayDetailManager.queryPage(queryFilter);
                inOrderVO.setPutawayDetailOverviewList(putawayDetailOverviewPageList.getRows());
            }
            return inOrderVO;
        }
    }

    /**
     * Creates or updates an order that is still NEW, together with its lines, after saveOrderCheck
     * has passed, and returns the saved header. Updates copy the VO properties onto the loaded
     * row, while creation also forces state NEW and needPack 0, whereas savePackage uses 1.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public WmsInOrder saveOrder(InOrderVO inOrderVO) {
        saveOrderCheck(inOrderVO);

        boolean isCreate = false;
        WmsInOrder wmsInOrder;
        if (StrUtil.isNotBlank(inOrderVO.getId())) {
            wmsInOrder = this.getById(inOrderVO.getId());
            // Only NEW orders may be edited; any later state is rejected before the VO is copied
            // over the row.
            Assert.isTrue(Objects.equals(InOrderStateEnum.NEW.getState(), wmsInOrder.getState()), I18nUtil.getMessage("WMS_51D6CCF7", LocaleContextHolder.getLocale()));

            BeanUtil.copyProperties(inOrderVO, wmsInOrder);
        } else {
            wmsInOrder = new WmsInOrder();
            BeanUtil.copyProperties(inOrderVO, wmsInOrder);
            wmsInOrder.setPoNo(inOrderVO.getPoNo());
            wmsInOrder.setState(InOrderStateEnum.NEW.getState());
            wmsInOrder.setNeedPack(0);
            isCreate = true;
        }
        // The header is written first so the detail manager receives a persisted header;
        // createList or updateList is chosen by whether the VO arrived without or with an id.
        this.saveOrUpdate(wmsInOrder);
        if (isCreate) {
            wmsInOrderDetailManager.createList(wmsInOrder, inOrderVO.getDetailList());
        } else {
            wmsInOrderDetailManager.updateList(wmsInOrder, inOrderVO.getDetailList());
        }
        return wmsInOrder;
    }

    /**
     * Rejects the whole order at the first failing rule: every line needs a received quantity
     * above zero, no owner batch number may contain "_", each line needs goods id, code and name,
     * FGI orders must be all GOOD and NGI orders all BAD, every goods code must exist for the
     * owner, and a sub-inventory is needed when the sub-inventory service lists any enabled ones.
     */
    private void saveOrderCheck(InOrderVO inOrderVO) {
        List<InOrderDetailVO> detailList = inOrderVO.getDetailList();
        long count;
        // Null is tested before the comparison, so a missing quantity is rejected like zero or a
        // negative value instead of failing on unboxing.
        count = detailList.stream().filter(f -> f.getReceivedQty() == null || f.getReceivedQty() <= 0L).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_0DDFC481", LocaleContextHolder.getLocale()));
        }
        // Owner batch numbers must not contain "_", the same rule as in checkImportExcel.
        count = detailList.stream().filter(f -> StrUtil.isNotBlank(f.getOwnerBatchNo()) && f.getOwnerBatchNo().contains("_")).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_2A8315AF", LocaleContextHolder.getLocale()));
        }
        count = detailList.stream().filter(f -> StrUtil.isBlank(f.getGoodsId()) || StrUtil.isBlank(f.getGoodsCode()) || StrUtil.isBlank(f.getGoodsName())).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_FEED8FA2", LocaleContextHolder.getLocale()));
        }

        // Example: an FGI order with three lines of which two are GOOD gives a count of 2, not 3,
        // and is rejected; NGI applies the same rule with BAD.
        if (InTypeDict.FGI.getCode().equals(inOrderVO.getInType())) {
            count = detailList.stream().filter(f -> Objects.equals(GoodsStateEnum.GOOD.getState(), f.getGoodsState())).count();
            if (count != detailList.size()) {
                throw new RuntimeException(InTypeDict.FGI.getName() + I18nUtil.getMessage("WMS_AB6582AA", LocaleContextHolder.getLocale()));
            }
        }
        if (InTypeDict.NGI.getCode().equals(inOrderVO.getInType())) {
            count = detailList.stream().filter(f -> Objects.equals(GoodsStateEnum.BAD.getState(), f.getGoodsState())).count();
            if (count != detailList.size()) {
                throw new RuntimeException(InTypeDict.NGI.getName() + I18nUtil.getMessage("WMS_7C1436A6", LocaleContextHolder.getLocale()));
            }
        }

        // Codes are deduplicated before the remote lookup; the remote call must report success,
        // and its own message is used when it does not.
        Set<String> goodsCodes = detailList.stream().map(InOrderDetailVO::getGoodsCode).collect(Collectors.toSet());
        CommonResult<List<WmsGoods>> listCommonResult = wmsGoodsFeignClient.listByCodes(inOrderVO.getOwnerId(), goodsCodes);
        Assert.isTrue(listCommonResult.getState(), listCommonResult.getMessage());
        Set<String> goodsCodesInDb = listCommonResult.getValue().stream().map(WmsGoods::getGoodsCode).collect(Collectors.toSet());
        // Any requested code not returned for this owner is listed: requesting A, B and C with
        // only A found appends "B,C" to the message.
        String noExist = goodsCodes.stream().filter(f -> !goodsCodesInDb.contains(f)).collect(Collectors.joining(","));
        if (StrUtil.isNotBlank(noExist)) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_F1DAB70B", LocaleContextHolder.getLocale()) + noExist);
        }
        // When the enabled list is non-empty, the goods codes of lines without a sub-inventory are
        // joined with a full-width comma into the formatted message.
        List<WmsWhcenterSubinv> enableList = wmsSubinvFeignClient.getEnableList("");
        if (BeanUtils.isNotEmpty(enableList)) {
            // 存在子库存, 必填
            List<String> errorGoodsCode = detailList.stream().filter(detail -> StringUtil.isEmpty(detail.getSubInventory())).map(InOrderDetailVO::getGoodsCode).collect(Collectors.toList());
            Assert.isTrue(BeanUtils.isEmpty(errorGoodsCode), String.format(I18nUtil.getMessage("WMS_F28B0CB0", LocaleContextHolder.getLocale()), String.join("，", errorGoodsCode)));
        }
    }

    /**
     * Deletes headers and their lines only when every listed order that exists is NEW; one non-NEW
     * order aborts the call before anything is removed. Ids without a row are not checked and
     * simply match nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeByOrderIds(List<String> ids) {
        List<WmsInOrder> wmsInOrders = listByIds(ids);
        long count = wmsInOrders.stream().filter(f -> !Objects.equals(f.getState(), InOrderStateEnum.NEW.getState())).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_B56A1915", LocaleContextHolder.getLocale()));
        }
        // Headers and lines are removed in one transaction, so an exception while deleting lines
        // rolls back the header removal too.
        removeByIds(ids);
        wmsInOrderDetailManager.deleteByOrderIds(ids);
    }

    /**
     * Validates, saves and then advances an order from NEW to PUTAWAYING. After the header update
     * the lines are reloaded, marked PUTAWAYING in one batch, handed to the putaway manager for
     * task creation and finally booked as receiving cache stock under the order number. All steps
     * share the method's transaction, so an exception in a later step rolls back the database
     * writes made before it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String submit(InOrderVO inOrderVO) {
        submitCheck(inOrderVO);
        WmsInOrder wmsInOrder = saveOrder(inOrderVO);
        // Guards the NEW to PUTAWAYING transition once the save has gone through.
        Assert.isTrue(wmsInOrder.getState() == InOrderStateEnum.NEW.getState(), I18nUtil.getMessage("WMS_892C4C9A", LocaleContextHolder.getLocale()));
        wmsInOrder.setState(InOrderStateEnum.PUTAWAYING.getState());
        // A row loaded for an update may have no needPack value; it is defaulted to 0 before the
        // header is written.
        if (wmsInOrder.getNeedPack() == null) {
            wmsInOrder.setNeedPack(0);
        }
        update(wmsInOrder);
        // The lines were written through the detail manager, so they are read back here to get the
        // ids that putaway tasks and stock rows refer to.
        List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByOrderId(wmsInOrder.getId());
        wmsInOrderDetails.forEach(f -> f.setState(InOrderStateEnum.PUTAWAYING.getState()));
        wmsInOrderDetailManager.updateBatchById(wmsInOrderDetails);

        wmsInPutawayManager.createPutAwayTask(wmsInOrder, wmsInOrderDetails);
        // Runs after task creation; a box number that already has stock rejects the submit and
        // rolls back everything above.
        createReceiveCacheStock(wmsInOrderDetails, wmsInOrder.getOrderNo());
        return wmsInOrder.getId();
    }

    /**
     * Enforces full receipt only for projects whose receive mode strategy is ONCE and only for
     * users not on the project's allow-batch list; a VO already marked checked skips every rule.
     * Under those conditions every line must have a received quantity above zero and, when a
     * purchase order number is given, every box number of that purchase order must be among the
     * submitted lines.
     */
    @Override
    public void submitCheck(InOrderVO inOrderVO) {
        // 检测服务调通过,不检测
        if (inOrderVO.getChecked()) {
            return;
        }

        // 是否一次性收货
        boolean isOnceReceive = isOnceReceive(inOrderVO.getProjectId());
        if (!isOnceReceive) {
            // 不是直接返回
            return;
        }
        // 判断用户是否允许批量推荐上架
        boolean currentUserAllowBatch = isCurrentUserAllowBatch(inOrderVO.getProjectId());
        if (currentUserAllowBatch) {
            // 允许,直接返回
            return;
        }
        // 判断下发商品明细是否都填写实收数量
        List<InOrderDetailVO> detailList = inOrderVO.getDetailList().stream()
                .filter(item -> item.getReceivedQty() > 0)
                .collect(Collectors.toList());
        // The filtered list must keep every line; a single line at zero makes the sizes differ and
        // fails the check.
        Assert.isTrue(detailList.size() == inOrderVO.getDetailList().size(), I18nUtil.getMessage("WMS_6674A901", LocaleContextHolder.getLocale()));

        // Example: purchase order boxes B1, B2 and B3 against submitted boxes B1 and B3 leave B2
        // after removeAll, so the submit is rejected. poBoxNos is a set built here, so removeAll
        // changes no shared data.
        if (StringUtil.isNotEmpty(inOrderVO.getPoNo())) {
            // 下发清单提交了, 判断下发清单单号下面的商品都存在
            List<WmsPurchaseOrderDetail> byPoNo = wmsPurchaseOrderDetailManager.getByPoNo(inOrderVO.getPoNo(), true);
            if (BeanUtils.isNotEmpty(byPoNo)) {
                Set<String> submitBoxNos = detailList.stream().map(InOrderDetailVO::getBoxNo).collect(Collectors.toSet());
                Set<String> poBoxNos = byPoNo.stream().map(WmsPurchaseOrderDetail::getBoxNo).collect(Collectors.toSet());
                poBoxNos.removeAll(submitBoxNos);
                Assert.isTrue(BeanUtils.isEmpty(poBoxNos), I18nUtil.getMessage("WMS_E9ABA54C", LocaleContextHolder.getLocale()));
            }
        }
    }

    /**
     * Reads the project's receive mode strategy and returns true only when its first value equals
     * the ONCE code; no value gives false, and a failed remote call fails the assertion with the
     * remote message appended.
     */
    private boolean isOnceReceive(String projectId) {
        boolean isOnceReceive = false;
        CommonResult<List<String>> projectStrategy = wmsProjectIoStrategyFeignClient.
                getProjectStrategy(projectId, IoTypeStrategyEnum.IO_TYPE_RECEIVE_Mode.getType());
        Assert.isTrue(projectStrategy.getState(), I18nUtil.getMessage("WMS_04B97354", LocaleContextHolder.getLocale()) + projectStrategy.getMessage());
        if (BeanUtils.isNotEmpty(projectStrategy.getValue())) {
            String code = projectStrategy.getValue().get(0);
            if (ReceiveStrategyEnum.ReceiveModeStrategy.ONCE.getCode().equals(code)) {
                isOnceReceive = true;
            }
        }
        return isOnceReceive;
    }

    /**
     * Each strategy value is a comma-separated list of user ids; all lists are merged into one set
     * and the current user id is looked up in it. Example: values "u1,u2" and "u3" give u1, u2 and
     * u3. Parts are not trimmed, so an id must match exactly, spaces included.
     */
    private boolean isCurrentUserAllowBatch(String projectId) {
        // 是否允许批量推荐
        boolean allowBatch = false;
        CommonResult<List<String>> allowBatchStrategy = wmsProjectIoStrategyFeignClient.
                getProjectStrategy(projectId, IoTypeStrategyEnum.IO_TYPE_ALLOW_BATCH_RECEIVE.getType());
        Assert.isTrue(allowBatchStrategy.getState(), I18nUtil.getMessage("WMS_83D883D2", LocaleContextHolder.getLocale()) + allowBatchStrategy.getMessage());
        if (BeanUtils.isNotEmpty(allowBatchStrategy.getValue())) {
            Set<String> userIdSet = new HashSet<>();
            for (String userIds : allowBatchStrategy.getValue()) {
                if (StringUtil.isNotEmpty(userIds)) {
                    userIdSet.addAll(Arrays.asList(userIds.split(",")));
                }
            }
            if (userIdSet.contains(ContextUtil.getCurrentUserId())) {
                // 可以批量推荐,直接生成上架单
                allowBatch = true;
            }
        }
        return allowBatch;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String submitAfterCheck(InOrderVO inOrderVO) {
        WmsInOrderManager bean = AppUtil.getBean(WmsInOrderManager.class);
        return bean.submit(inOrderVO);
    }

    /**
     * Writes only the state column for one id, plus finishTime set to now when the target is
     * FINISH; FINISH sets both columns, while PUTAWAYING leaves finishTime as it was.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateState(String id, InOrderStateEnum inOrderStateEnum) {
        LambdaUpdateWrapper<WmsInOrder> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper.eq(WmsInOrder::getId, id);
        updateWrapper.set(WmsInOrder::getState, inOrderStateEnum.getState());
        updateWrapper.set(InOrderStateEnum.FINISH == inOrderStateEnum, WmsInOrder::getFinishTime, LocalDateTime.now());
        update(updateWrapper);
    }

    /**
     * Turns spreadsheet rows into NEW orders: rows are validated together by checkImportExcel,
     * grouped by sn into one order each, checked per group for one project, owner, in-type and
     * goods state and at most one supplier, then resolved against locations, project-owner links,
     * suppliers and goods. Nothing is saved until every group has been built; headers and lines
     * are then written in two batches inside one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importExcel(List<OrderExcelVO> excelDataList) {
        // The goods state and in-type cells are rewritten through the enums before validation,
        // which compares them against the enums' description and name lists.
        for (OrderExcelVO excelData : excelDataList) {
            excelData.setGoodsStateDesc(GoodsStateEnum.fromState(excelData.getGoodsStateDesc()).getDescription());
            excelData.setInTypeName(InTypeDict.fromCode(excelData.getInTypeName()).getName());
        }
        Pair<List<WmsPartner>, List<WmsProject>> partnersAndProjects = checkImportExcel(excelDataList);
        List<WmsPartner> partnerList = partnersAndProjects.getKey();
        List<WmsProject> projectList = partnersAndProjects.getValue();

        // Collectors.toMap throws IllegalStateException if the returned projects repeat a code.
        Map<String, String> projectCodeIdMap = projectList.stream().collect(Collectors.toMap(WmsProject::getProjectCode, WmsProject::getId));

        // Owners and suppliers share this map because checkImportExcel returns them as one list;
        // with a repeated code the later partner wins.
        Map<String, String> partnerCodeIdMap = new HashMap<>();
        partnerList.forEach(partner -> {
            partnerCodeIdMap.put(partner.getPartnerCode(), partner.getId());
        });

        // Shared across all groups so each receive location code is fetched and validated at most
        // once per import.
        Map<String, WmsCargoLocations> locationCache = new HashMap<>();
        List<WmsInOrder> inOrderList = new ArrayList<>();
        List<WmsInOrderDetail> inOrderDetailList = new ArrayList<>();

        // Blank sn values were already rejected by checkImportExcel, so groupingBy never meets a
        // null key here.
        Map<String, List<OrderExcelVO>> rowsBySn = excelDataList.stream().collect(Collectors.groupingBy(OrderExcelVO::getSn));
        rowsBySn.forEach((sn, subList) -> {
            long count;
            // Example: a group whose rows name projects P1, P1 and P2 has two distinct values and
            // fails; the same rule is applied to owner, in-type and goods state below.
            count = subList.stream().map(OrderExcelVO::getProjectCode).distinct().count();
            Assert.isTrue(count == 1L, String.format(I18nUtil.getMessage("WMS_D3D8CDD5", LocaleContextHolder.getLocale()), sn));

            count = subList.stream().map(OrderExcelVO::getOwnerCode).distinct().count();
            Assert.isTrue(count == 1, String.format(I18nUtil.getMessage("WMS_EA410DAE", LocaleContextHolder.getLocale()), sn));

            count = subList.stream().map(OrderExcelVO::getInTypeName).distinct().count();
            Assert.isTrue(count == 1, String.format(I18nUtil.getMessage("WMS_12F20A0C", LocaleContextHolder.getLocale()), sn));

            count = subList.stream().map(OrderExcelVO::getGoodsStateDesc).distinct().count();
            Assert.isTrue(count == 1, String.format(I18nUtil.getMessage("WMS_D27D38E6", LocaleContextHolder.getLocale()), sn));

            // Blank supplier cells are ignored, so a group may mix blank cells with one supplier
            // code but not hold two different codes.
            List<String> supplierCodes = subList.stream().filter(item -> StringUtil.isNotEmpty(item.getSupplierCode())).map(OrderExcelVO::getSupplierCode).distinct().collect(Collectors.toList());
            Assert.isTrue(supplierCodes.size() <= 1, String.format("入库单：%s 存在多个供应商编码", sn));

            // Header-level values are taken from the first row, which the checks above make
            // representative of the group.
            OrderExcelVO firstRow = subList.get(0);
            if (InTypeDict.FGI.getCode().equals(firstRow.getInTypeName()) && !GoodsStateEnum.GOOD.getName().equals(firstRow.getGoodsStateDesc())) {
                throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_8209818D", LocaleContextHolder.getLocale()), sn));
            }
            if (InTypeDict.NGI.getCode().equals(firstRow.getInTypeName()) && !GoodsStateEnum.BAD.getName().equals(firstRow.getGoodsStateDesc())) {
                throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_469F5456", LocaleContextHolder.getLocale()), sn));
            }

            // Returns the cached location or fetches it, requiring a receiving location that is
            // enabled.
            WmsCargoLocations location = queryLocation(firstRow.getReceiveLocationCode(), locationCache);

            Assert.notNull(location, String.format(I18nUtil.getMessage("WMS_6C9A8DF7", LocaleContextHolder.getLocale()), firstRow.getReceiveLocationCode()));

            String ownerId = partnerCodeIdMap.get(firstRow.getOwnerCode());
            String projectId = projectCodeIdMap.get(firstRow.getProjectCode());

            // An empty supplier id means no supplier; the supplier lookup below is skipped for it.
            String supplierId = "";
            if (BeanUtils.isNotEmpty(supplierCodes)) {
                supplierId = partnerCodeIdMap.get(supplierCodes.get(0));
                Assert.isTrue(StringUtil.isNotEmpty(supplierId), String.format("供应商编码不存在：%s", firstRow.getSupplierCode()));
            }

            // The owner must be linked to the project; both ids come from the maps built from the
            // validated codes.
            CommonResult<WmsProjectOwner> poResult = wmsProjectOwnerFeignClient.getByProjectIdAndOwnerId(projectId, ownerId);
            Assert.isTrue(poResult.getState() && poResult.getValue() != null, String.format(I18nUtil.getMessage("WMS_EE05116F", LocaleContextHolder.getLocale()), firstRow.getOwnerCode(), firstRow.getProjectCode()));

            if (StringUtil.isNotEmpty(supplierId)) {
                // The supplier detail is fetched only to confirm the remote call succeeds; its
                // value is not used.
                CommonResult<WmsPartner> supplierResult = wmsPartnerFeignClient.getDetail(supplierId);
                Assert.isTrue(supplierResult.getState(), supplierResult.getMessage());
            }

            // Goods are looked up per group because the lookup is scoped by owner; keying by code
            // throws IllegalStateException if the result repeats a code.
            Set<String> goodsCodes = subList.stream().map(OrderExcelVO::getGoodsCode).collect(Collectors.toSet());
            CommonResult<List<WmsGoods>> listCommonResult = wmsGoodsFeignClient.listByCodes(ownerId, goodsCodes);
            Assert.isTrue(listCommonResult.getState(), listCommonResult.getMessage());
            Map<String, WmsGoods> goodsByCode = listCommonResult.getValue().stream().collect(Collectors.toMap(WmsGoods::getGoodsCode, Function.identity()));

            // The id is generated up front so each line can point to its order before either is
            // saved.
            String id = UniqueIdUtil.getSuid();
            WmsInOrder inOrder = new WmsInOrder(firstRow, location, ownerId, projectId, supplierId, wmsContext.getCurrentWhcenterId(true));
            inOrder.setId(id);

            // Every row becomes its own line; rows with the same goods are not merged here.
            subList.forEach(vo -> {
                String goodsCode = vo.getGoodsCode();
                WmsGoods wmsGoods = goodsByCode.get(goodsCode);
                Assert.notNull(wmsGoods, I18nUtil.getMessage("WMS_F1DAB70B", LocaleContextHolder.getLocale()) + goodsCode);

                WmsInOrderDetail orderDetail = new WmsInOrderDetail(wmsGoods);
                orderDetail.setOrderId(id);
                orderDetail.setGoodsState(GoodsStateEnum.fromDescription(vo.getGoodsStateDesc()).getState());
                orderDetail.setReceivedQty(vo.getQty());
                orderDetail.setOwnerId(ownerId);
                orderDetail.setProjectId(projectId);
                orderDetail.setWhcenterId(wmsContext.getCurrentWhcenterId(true));
                // A blank owner batch number is replaced by a generated one, and each line also
                // gets a newly generated system batch number.
                String ownerBatchNo = StrUtil.isNotBlank(vo.getOwnerBatchNo()) ? vo.getOwnerBatchNo() : batchNoGenerator.generate();
                orderDetail.setOwnerBatchNo(ownerBatchNo);
                orderDetail.setSystemBatchNo(batchNoGenerator.generate());
                inOrderDetailList.add(orderDetail);
            });
            inOrderList.add(inOrder);
        });
        // Headers go in before lines, and both saves happen only after every group passed, so a
        // failing group leaves nothing written.
        this.saveBatch(inOrderList);
        wmsInOrderDetailManager.saveBatch(inOrderDetailList);
    }

    /**
     * Collapses lines with the same uniKey into the first line seen, adding their received
     * quantities; order of first appearance is kept and the first line object itself is modified.
     * Example: K1 with 5, K2 with 3 and K1 with 2 give K1 with 7 and K2 with 3. Each line scans
     * the merged list, so the cost grows with the square of the line count.
     */
    public List<WmsInOrderDetail> merge(List<WmsInOrderDetail> sourceList) {
        List<WmsInOrderDetail> mergedList = new ArrayList<>();

        sourceList.forEach(orderDetail -> {
            Optional<WmsInOrderDetail> existing = mergedList.stream().filter(f -> Objects.equals(f.getUniKey(), orderDetail.getUniKey())).findFirst();
            if (existing.isPresent()) {
                WmsInOrderDetail existingDetail = existing.get();
                existingDetail.setReceivedQty(existingDetail.getReceivedQty() + orderDetail.getReceivedQty());
            } else {
                mergedList.add(orderDetail);
            }
        });

        return mergedList;
    }

    /**
     * Cache-first lookup by location code. A fetched location must exist, carry the
     * receiving-goods attribute and not have enabled equal to 0; only locations passing all checks
     * enter the cache, and a failing one throws and stops the import.
     */
    private WmsCargoLocations queryLocation(String receiveLocationCode, Map<String, WmsCargoLocations> locationCache) {
        if (locationCache.containsKey(receiveLocationCode)) {
            return locationCache.get(receiveLocationCode);
        } else {
            CommonResult<WmsCargoLocations> cargoLocationsByCode = wmsCargoLocationsFeignClient.getCargoLocationsByCode(receiveLocationCode);
            Assert.isTrue(cargoLocationsByCode.getState(), cargoLocationsByCode.getMessage());
            WmsCargoLocations wmsCargoLocations = cargoLocationsByCode.getValue();
            Assert.notNull(wmsCargoLocations, String.format(I18nUtil.getMessage("WMS_6C9A8DF7", LocaleContextHolder.getLocale()), receiveLocationCode));
            if (!Objects.equals(wmsCargoLocations.getLocationAttributes(), CargoLocationsStatus.LocationAttributes.RECEIVING_GOODS.getCode())) {
                throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_1A5F2CC6", LocaleContextHolder.getLocale()), receiveLocationCode, CargoLocationsStatus.LocationAttributes.RECEIVING_GOODS.getDesc()));
            }
            if (Objects.equals(wmsCargoLocations.getEnabled(), 0)) {
                throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_39DC726E", LocaleContextHolder.getLocale()), receiveLocationCode));
            }
            locationCache.put(receiveLocationCode, cargoLocationsByCode.getValue());
            return cargoLocationsByCode.getValue();
        }
    }

    /**
     * Validates all rows in two phases. First each row is checked locally and every problem is
     * added to one comma-joined message, so all bad rows are reported at once; the same loop
     * defaults missing receive times and locations and collects project, owner, goods and supplier
     * codes. Then owners, projects, project access for non-admins and suppliers are checked
     * against remote data. Returns owners with suppliers appended, and projects.
     */
    private Pair<List<WmsPartner>, List<WmsProject>> checkImportExcel(List<OrderExcelVO> excelDataList) {
        StringJoiner stringJoiner = new StringJoiner(",");
        LocalDateTime now = LocalDateTime.now();
        Set<String> projectCodes = new HashSet<>();
        Set<String> goodsCodes = new HashSet<>();
        Set<String> ownerCodes = new HashSet<>();
        Set<String> supplierCodes = new HashSet<>();
        for (int i = 0; i < excelDataList.size(); i++) {
            OrderExcelVO vo = excelDataList.get(i);
            // Row numbers are reported as the list index plus 2, so the first element is reported
            // as row 2.
            int row = i + 2;
            if (StrUtil.isBlank(vo.getSn())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_93FAF96C", LocaleContextHolder.getLocale()), row));
            }
            if (StrUtil.isBlank(vo.getProjectCode())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_D430C529", LocaleContextHolder.getLocale()), row));
            } else {
                projectCodes.add(vo.getProjectCode());
            }
            if (StrUtil.isBlank(vo.getOwnerCode())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_C1530105", LocaleContextHolder.getLocale()), row));
            } else {
                ownerCodes.add(vo.getOwnerCode());
            }
            // The supplier is optional; only non-blank codes are collected for the remote check.
            if (!StrUtil.isBlank(vo.getSupplierCode())) {
                supplierCodes.add(vo.getSupplierCode());
            }
            if (StrUtil.isBlank(vo.getInTypeName()) || !InTypeDict.allNames().contains(vo.getInTypeName())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_0762F80D", LocaleContextHolder.getLocale()), row, String.join("或", InTypeDict.allNames())));
            }
            // All rows missing a receive time get the same timestamp, taken once at the start of
            // the check.
            if (vo.getReceiveTime() == null) {
                vo.setReceiveTime(now);
            }
            // Rows without a receive location fall back to DEFAULT_RECEIVE_LOCATION_CODE, which
            // importExcel later validates like any other code.
            if (StrUtil.isBlank(vo.getReceiveLocationCode())) {
                vo.setReceiveLocationCode(WmsInOrderManagerImpl.DEFAULT_RECEIVE_LOCATION_CODE);
            }

            if (StrUtil.isBlank(vo.getGoodsCode())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_EA87CA19", LocaleContextHolder.getLocale()), row));
            } else {
                goodsCodes.add(vo.getGoodsCode());
            }
            // Null, zero and negative quantities are all rejected.
            if (vo.getQty() == null || vo.getQty() <= 0L) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_9DD39FB5", LocaleContextHolder.getLocale()), row));
            }
            if (StrUtil.isBlank(vo.getGoodsStateDesc()) || !GoodsStateEnum.allDescriptions().contains(vo.getGoodsStateDesc())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_88AAF0FA", LocaleContextHolder.getLocale()), row, String.join("或", GoodsStateEnum.allDescriptions())));
            }
            // FGI rows must be GOOD and NGI rows BAD; both cases share one message with the type
            // and the required state filled in.
            if (InTypeDict.FGI.getName().equals(vo.getInTypeName()) && !GoodsStateEnum.GOOD.getDescription().equals(vo.getGoodsStateDesc())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_6DF92A6D", LocaleContextHolder.getLocale()), row, InTypeDict.FGI.getName(), GoodsStateEnum.GOOD.getDescription()));
            }
            if (InTypeDict.NGI.getName().equals(vo.getInTypeName()) && !GoodsStateEnum.BAD.getDescription().equals(vo.getGoodsStateDesc())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_6DF92A6D", LocaleContextHolder.getLocale()), row, InTypeDict.NGI.getName(), GoodsStateEnum.BAD.getDescription()));
            }
            // Owner batch numbers follow the same underscore rule as saveOrderCheck.
            if (StrUtil.isNotBlank(vo.getOwnerBatchNo()) && vo.getOwnerBatchNo().contains("_")) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_A71453F6", LocaleContextHolder.getLocale()), row));
            }
        }
        // Throws only after the whole sheet is scanned, so the remote checks below run only on
        // locally valid data.
        if (stringJoiner.length() != 0) {
            throw new RuntimeException(stringJoiner.toString());
        }

        // Every owner code must come back from the partner service; missing codes are listed in
        // the message.
        CommonResult<List<WmsPartner>> ownerListResult = wmsPartnerFeignClient.listByCodes(new ArrayList<>(ownerCodes));
        Assert.isTrue(ownerListResult.getState(), ownerListResult.getMessage());
        List<WmsPartner> ownerList = ownerListResult.getValue();
        Set<String> ownerCodeInDB = ownerList.stream().map(WmsPartner::getPartnerCode).collect(Collectors.toSet());
        Set<String> missingOwnerCodes = ownerCodes.stream().filter(code -> !ownerCodeInDB.contains(code)).collect(Collectors.toSet());
        Assert.isTrue(CollUtil.isEmpty(missingOwnerCodes), I18nUtil.getMessage("WMS_91B93007", LocaleContextHolder.getLocale()) + String.join(",", missingOwnerCodes));

        CommonResult<List<WmsProject>> projectListResult = wmsProjectFeignClient.listByCodes(new ArrayList<>(projectCodes));
        Assert.isTrue(projectListResult.getState(), projectListResult.getMessage());
        List<WmsProject> projectList = projectListResult.getValue();
        Map<String, String> projectCodeIdMap = projectList.stream().collect(Collectors.toMap(WmsProject::getProjectCode, WmsProject::getId));
        List<String> noExist = projectCodes.stream().filter(f -> !projectCodeIdMap.keySet().contains(f)).collect(Collectors.toList());
        Assert.isTrue(noExist.isEmpty(), I18nUtil.getMessage("WMS_14011C7C", LocaleContextHolder.getLocale()) + String.join(",", noExist));
        // Non-admins may import only into projects whose id is among those linked to them; the
        // unauthorised project codes are listed.
        if (!ContextUtil.getCurrentUser().isAdmin()) {
            List<String> authProjectIds = ProjectUtils.getProjectIdsByUserId(ContextUtil.getCurrentUserId());
            List<String> noAuthProjectCodes = projectList.stream().filter(f -> !authProjectIds.contains(f.getId())).map(WmsProject::getProjectCode).collect(Collectors.toList());
            Assert.isTrue(noAuthProjectCodes.isEmpty(), I18nUtil.getMessage("WMS_C6DCFA2A", LocaleContextHolder.getLocale()) + String.join(",", noAuthProjectCodes));
        }

        // The supplier lookup runs even when no supplier code was given.
        CommonResult<List<WmsPartner>> supplierListResult = wmsPartnerFeignClient.listByCodes(new ArrayList<>(supplierCodes));
        Assert.isTrue(supplierListResult.getState(), supplierListResult.getMessage());
        List<WmsPartner> supplierList = supplierListResult.getValue();
        Set<String> supplierCodeInDB = supplierList.stream().map(WmsPartner::getPartnerCode).collect(Collectors.toSet());
        Set<String> missingSupplierCodes = supplierCodes.stream().filter(code -> !supplierCodeInDB.contains(code)).collect(Collectors.toSet());
        Assert.isTrue(CollUtil.isEmpty(missingSupplierCodes), "供应商编码不存在：" + String.join(",", missingSupplierCodes));

        // Suppliers are appended to the owner list so importExcel can resolve both kinds of code
        // from one map.
        ownerList.addAll(supplierList);

        return new Pair<>(ownerList, projectList);
    }

    /**
     * Creates, submits and immediately puts away one order per VO, returning the new order ids in
     * input order. Each order gets a flat location from the distribution service, used as its
     * receive location when none was given and as the target of every putaway task it produced.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<String> createPutawayOrderBatch(List<InOrderVO> inOrderVOList) {
        Map<String, WmsCargoLocations> locationCache = Maps.newHashMap();
        List<String> orderIds = new ArrayList<>();
        for (InOrderVO vo : inOrderVOList) {
            // Transfer orders need an out-order number not used by any existing order; earlier VOs
            // of the same call are already submitted, and a failure here rolls them back with the
            // transaction.
            if (vo.isTransfer()) {
                if (StrUtil.isBlank(vo.getOutOrderNo())) {
                    throw new RuntimeException(I18nUtil.getMessage("WMS_40644939", LocaleContextHolder.getLocale()));
                }
                if (CollUtil.isNotEmpty(listByOutOrderNoList(Lists.newArrayList(vo.getOutOrderNo())))) {
                    throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_7EA541A0", LocaleContextHolder.getLocale()), vo.getOutOrderNo()));
                }
            }
            // Clearing the id sends saveOrder down the create path.
            vo.setId(null);
            // The temporary center is set before autoFillOrderVo and the temporary project only
            // after it, because autoFillOrderVo replaces the project of transfer orders.
            wmsContext.setTempWhcenterId(vo.getWhcenterId());
            autoFillOrderVo(vo);
            wmsContext.setTempProjectId(vo.getProjectId());
            WmsCargoLocations location = queryFlatLocation(vo, locationCache);
            // A VO that already names a receive location keeps it; the distributed location is
            // still used for putaway.
            if (StrUtil.isBlank(vo.getReceiveLocationCode())) {
                vo.setReceiveRegionId(location.getRegionId());
                vo.setReceiveLocationCode(location.getCode());
                vo.setReceiveLocationId(location.getId());
            }
            // submitCheck still runs inside submit unless the VO is marked checked.
            String id = submitAfterCheck(vo);
            orderIds.add(id);

            // Putaway tasks are found through the new order's line ids, and each is put away with
            // its full total quantity at the distributed location.
            List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByOrderId(id);
            List<String> orderDetailIds = wmsInOrderDetails.stream().map(WmsInOrderDetail::getId).collect(Collectors.toList());
            List<WmsInPutaway> inPutawayList = wmsInPutawayManager.listByInOrderDetailIds(orderDetailIds);
            inPutawayList.forEach(putaway -> wmsInPutawayManager.taskPutaway(buildPutawayDataVO(putaway, location)));
        }
        return orderIds;
    }

    /**
     * Creates and submits an order for one purchase order detail, then, when a storage location
     * code is given, puts every resulting putaway task away there with the detail's box number. A
     * given receive location must be a flat receiving location, and the storage location a flat
     * storage location.
     */
    @Override
    public void createPutawayOrder(PurchaseOrderDetailGoodsInfo param, WmsPurchaseOrderDetail wmsPurchaseOrderDetail) {
        InOrderVO vo = new InOrderVO(param, wmsPurchaseOrderDetail);
        vo.setChecked(param.getChecked());
        wmsContext.setTempWhcenterId(vo.getWhcenterId());
        wmsContext.setTempProjectId(vo.getProjectId());
        if (StrUtil.isNotBlank(param.getReceiveLocationCode())) {
            WmsCargoLocations receiveLocation = locationHandler.checkFlatLocation(param.getReceiveLocationCode(), CargoLocationsStatus.LocationAttributes.RECEIVING_GOODS);
            vo.setReceiveRegionId(receiveLocation.getRegionId());
            vo.setReceiveLocationCode(receiveLocation.getCode());
            vo.setReceiveLocationId(receiveLocation.getId());
        }

        // 判断是直接确定完成的入库,还是暂存的收货任务
        ThreadMsgUtil.addMapMsg("checkMsgInfo", "confirm");
        String id = submitAfterCheck(vo);
        boolean hasStorageLocation = StrUtil.isNotBlank(param.getLocationCode());
        if (hasStorageLocation) {
            // The elapsed milliseconds of the direct putaway are printed to standard output.
            long start = System.currentTimeMillis();

            List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByOrderId(id);
            List<String> orderDetailIds = wmsInOrderDetails.stream().map(WmsInOrderDetail::getId).collect(Collectors.toList());
            List<WmsInPutaway> inPutawayList = wmsInPutawayManager.listByInOrderDetailIds(orderDetailIds);
            // 获取上架库位
            WmsCargoLocations location = locationHandler.checkFlatLocation(param.getLocationCode(), CargoLocationsStatus.LocationAttributes.STORAGE_GOODS);
            inPutawayList.forEach(putaway -> {
                PutawayDataVO putawayDataVO = buildPutawayDataVO(putaway, location);
                putawayDataVO.setBoxNo(wmsPurchaseOrderDetail.getBoxNo());
                wmsInPutawayManager.taskPutaway(putawayDataVO);
            });
            System.out.print("有上架库位，则直接上架耗时：" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Defaults the receive time to now; transfer orders also become FGI and are assigned the
     * project with code FC_DEFAULT_PROJECT_CODE, failing when that project cannot be found.
     */
    private void autoFillOrderVo(InOrderVO vo) {
        if (vo.getReceiveTime() == null) {
            vo.setReceiveTime(LocalDateTime.now());
        }
        if (vo.isTransfer()) {
            vo.setInType(InTypeDict.FGI.getCode());
            CommonResult<WmsProject> projectByCode = wmsProjectFeignClient.getProjectByCode(WmsInOrderManagerImpl.FC_DEFAULT_PROJECT_CODE);
            Assert.isTrue(projectByCode.getState() && projectByCode.getValue() != null, I18nUtil.getMessage("WMS_0E78759F", LocaleContextHolder.getLocale()) + WmsInOrderManagerImpl.FC_DEFAULT_PROJECT_CODE);
            WmsProject project = projectByCode.getValue();
            vo.setProjectId(project.getId());
            vo.setProjectName(project.getProjectName());
        }
    }

    /**
     * Matches orders whose out-order number is in the list; createPutawayOrderBatch passes a
     * single number to detect reuse.
     */
    @Override
    public List<WmsInOrder> listByOutOrderNoList(List<String> outOrderNoList) {
        LambdaQueryWrapper<WmsInOrder> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WmsInOrder::getOutOrderNo, outOrderNoList);
        return list(queryWrapper);
    }

    /**
     * Asks the distribution service for a flat location for the order's project and the first
     * line's goods and owner batch, caching the answer for the rest of the calling batch. The VO
     * must have at least one line, since the first line is read.
     */
    private WmsCargoLocations queryFlatLocation(InOrderVO inOrderVO, Map<String, WmsCargoLocations> locationCache) {
        //先查库位缓存
        String whcenterId = inOrderVO.getWhcenterId();
        String projectId = inOrderVO.getProjectId();
        // The cache key holds the center and all the distribution depends on (project, goods and
        // batch of the first line), so only orders that would get the same location share one.
        String cacheKey = StrUtil.join(",", whcenterId, projectId, inOrderVO.getDetailList().get(0).getGoodsId(), inOrderVO.getDetailList().get(0).getOwnerBatchNo());
        // Example: whcenter W1, project P1, goods G1 and batch B1 give key "W1,P1,G1,B1"; a later
        // order with the same four values reuses the location without another call.
        if (locationCache.containsKey(cacheKey)) {
            return locationCache.get(cacheKey);
        }
        //调用库位分配服务
        InOrderDetailVO inOrderDetailVO = inOrderVO.getDetailList().get(0);
        String goodsId = inOrderDetailVO.getGoodsId();
        String ownerBatchNo = inOrderDetailVO.getOwnerBatchNo();
        LocationHandler locationHandler = SpringUtil.getBean(LocationHandler.class);
        // Only the first distributed location is used and cached; an empty result fails with the
        // project id in the message.
        List<WmsCargoLocations> distribute = locationHandler.distribute(projectId, RegionTypeEnum.FLAT, ownerBatchNo, goodsId, null);
        Assert.isTrue(CollUtil.isNotEmpty(distribute), String.format(I18nUtil.getMessage("WMS_247E8EFD", LocaleContextHolder.getLocale()), projectId));
        //缓存
        locationCache.put(cacheKey, distribute.get(0));
        return distribute.get(0);
    }


    /**
     * Copies the task's goods, state, owner batch and unit and targets the given location with the
     * task's full total quantity, so each task is put away in a single step.
     */
    private PutawayDataVO buildPutawayDataVO(WmsInPutaway inPutaway, WmsCargoLocations location) {
        PutawayDataVO putawayDataVO = new PutawayDataVO();
        putawayDataVO.setPutawayId(inPutaway.getId());
        putawayDataVO.setLocationCode(location.getCode());
        putawayDataVO.setQty(inPutaway.getTotalQty());
        putawayDataVO.setGoodsId(inPutaway.getGoodsId());
        putawayDataVO.setGoodsName(inPutaway.getGoodsName());
        putawayDataVO.setGoodsCode(inPutaway.getGoodsCode());
        putawayDataVO.setGoodsState(inPutaway.getGoodsState());
        putawayDataVO.setOwnerBatchNo(inPutaway.getOwnerBatchNo());
        putawayDataVO.setUnit(inPutaway.getUnit());
        return putawayDataVO;
    }

    /**
     * Submits several saved NEW orders at once. Ids are deduplicated, every order found must be
     * NEW, and headers and lines switch to PUTAWAYING through two bulk updates; unlike submit,
     * neither saveOrderCheck nor submitCheck runs. Each order then gets putaway tasks and
     * receiving cache stock from lines reloaded after the bulk update.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchSubmit(List<String> ids) {
        // An empty or null list is rejected before any query.
        Assert.isTrue(CollUtil.isNotEmpty(ids), I18nUtil.getMessage("WMS_83BA99FF", LocaleContextHolder.getLocale()));
        ids = ids.stream().distinct().collect(Collectors.toList());
        List<WmsInOrder> wmsInOrders = listByIds(ids);
        // One non-NEW order aborts the batch before any update; ids without a row are simply
        // absent from the list and match nothing in the updates.
        Optional<WmsInOrder> nonNewOrder = wmsInOrders.stream().filter(f -> !Objects.equals(InOrderStateEnum.NEW.getState(), f.getState())).findAny();
        Assert.isTrue(!nonNewOrder.isPresent(), I18nUtil.getMessage("WMS_5E436C23", LocaleContextHolder.getLocale()));

        LambdaUpdateWrapper<WmsInOrder> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.set(WmsInOrder::getState, InOrderStateEnum.PUTAWAYING.getState());
        updateWrapper.in(WmsInOrder::getId, ids);
        update(updateWrapper);

        LambdaUpdateWrapper<WmsInOrderDetail> updateDetailWrapper = new LambdaUpdateWrapper<>();
        updateDetailWrapper.set(WmsInOrderDetail::getState, InOrderStateEnum.PUTAWAYING.getState());
        updateDetailWrapper.in(WmsInOrderDetail::getOrderId, ids);
        wmsInOrderDetailManager.update(updateDetailWrapper);

        wmsInOrders.forEach(wmsInOrder -> {
            List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByOrderId(wmsInOrder.getId());
            wmsInPutawayManager.createPutAwayTask(wmsInOrder, wmsInOrderDetails);
            createReceiveCacheStock(wmsInOrderDetails, wmsInOrder.getOrderNo());
        });

    }

    /**
     * Saves a package order that is still NEW and, when submit is true, also books it for packing.
     * Beyond saveOrderCheck, each line's received quantity must fit the remaining plan quantity,
     * every line needs a sub-inventory and gets needPack 1, and BOM quantities are computed.
     * Submitting writes received quantities back to receipt plans and purchase order details,
     * books stock at the pack-table cache location and pushes a pack task plan; the order is
     * returned with its lines reloaded.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public WmsInOrder savePackage(InOrderVO inOrderVO, boolean submit) {
        saveOrderCheck(inOrderVO);
        //校验本次实收数量是否超过剩余应收数量
        long count = inOrderVO.getDetailList().stream().filter(f -> NumberUtil.isGreater(BigDecimal.valueOf(f.getReceivedQty()),
                NumberUtil.sub(f.getPlanReceiveQty(), f.getActualReceivedQty()))).count();
        // Example: planned 100 with 60 already received leaves 40, so a received quantity of 41
        // counts as too much and rejects the order.
        if (count > 0L) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_9FDF5877", LocaleContextHolder.getLocale()));
        }

        //判断是新增还是更新
        boolean isCreate = false;
        WmsInOrder wmsInOrder;
        if (StrUtil.isNotBlank(inOrderVO.getId())) {
            wmsInOrder = getById(inOrderVO.getId());
            Assert.isTrue(Objects.equals(InOrderStateEnum.NEW.getState(), wmsInOrder.getState()), I18nUtil.getMessage("WMS_51D6CCF7", LocaleContextHolder.getLocale()));
            BeanUtil.copyProperties(inOrderVO, wmsInOrder);
        } else {
            wmsInOrder = new WmsInOrder();
            BeanUtil.copyProperties(inOrderVO, wmsInOrder);
            wmsInOrder.setState(InOrderStateEnum.NEW.getState());
            // 需要打包
            wmsInOrder.setNeedPack(1);
            // New package orders drop any order number copied from the VO and start with pack
            // state NEW.
            wmsInOrder.setOrderNo(null);
            wmsInOrder.setPackState(InOrderPackStateDict.NEW.getCode());
            isCreate = true;
        }
        // 校验子库存
        if (BeanUtils.isNotEmpty(inOrderVO.getDetailList())) {
            // Unlike saveOrderCheck, which asks for a sub-inventory only when enabled ones exist,
            // package lines must always have one.
            Set<String> goodsCodes = inOrderVO.getDetailList().stream().filter(f -> StrUtil.isBlank(f.getSubInventory()))
                    .map(InOrderDetailVO::getGoodsCode).collect(Collectors.toSet());
            Assert.isTrue(BeanUtils.isEmpty(goodsCodes), String.format(I18nUtil.getMessage("WMS_1F8C59BF", LocaleContextHolder.getLocale()), String.join(",", goodsCodes)));
            inOrderVO.getDetailList().forEach(inOrderDetailVO -> inOrderDetailVO.setNeedPack(1));
        }
        // 查询bom 计算
        calculateBomQty(inOrderVO.getDetailList(), inOrderVO.getOwnerId());

        // Pack state GENERATED is set before the save so a single write stores it.
        if (submit) {
            wmsInOrder.setPackState(InOrderPackStateDict.GENERATED.getCode());
        }
        this.saveOrUpdate(wmsInOrder);
        if (isCreate) {
            wmsInOrderDetailManager.createList(wmsInOrder, inOrderVO.getDetailList());
        } else {
            wmsInOrderDetailManager.updateList(wmsInOrder, inOrderVO.getDetailList());
        }
        if (submit) {
            //生成暂存缓存货位库存
            List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByOrderId(wmsInOrder.getId());
            // Lines are reloaded to obtain their ids; an order without lines cannot be booked for
            // packing.
            Assert.isTrue(CollUtil.isNotEmpty(wmsInOrderDetails), I18nUtil.getMessage("WMS_9F18BD85", LocaleContextHolder.getLocale()));
            // The write-backs run before stock creation; either can reject the quantities and roll
            // back the save.
            fillBackReceiptPlan(wmsInOrderDetails);
            fillBackPurchaseOrder(wmsInOrderDetails);
            // 入库单
            createComponentCacheStock(wmsInOrderDetails, wmsInOrder.getOrderNo());

            //推送打包任务计划通知
            PacktaskPlanPushParam packtaskPlanPushParam = new PacktaskPlanPushParam();
            packtaskPlanPushParam.setOrderNo(wmsInOrder.getOrderNo());
            packtaskPlanPushParam.setOrderId(wmsInOrder.getId());
            packtaskPlanPushParam.setOwnerId(wmsInOrder.getOwnerId());
            packtaskPlanPushParam.setProjectId(wmsInOrder.getProjectId());
            packtaskPlanPushParam.setWhcenterId(wmsInOrder.getWhcenterId());

            List<PacktaskPlanPushParam.PacktaskDetail> taskDetails = new ArrayList<>();
            // createComponentCacheStock has already set a new stock id on each of these reloaded
            // lines, and the task details pass it on through setStockId, so the stock must be
            // created before this loop.
            wmsInOrderDetails.forEach(inOrderDetail -> {
                PacktaskPlanPushParam.PacktaskDetail taskDetail = new PacktaskPlanPushParam.PacktaskDetail();
                taskDetail.setReceiptPlanId(inOrderDetail.getPlanId());
                taskDetail.setGoodsCode(inOrderDetail.getGoodsCode());
                taskDetail.setGoodsId(inOrderDetail.getGoodsId());
                taskDetail.setGoodsName(inOrderDetail.getGoodsName());
                taskDetail.setProductGoodsCode(inOrderDetail.getProductCode());
                taskDetail.setReceivedQty(inOrderDetail.getReceivedQty());
                taskDetail.setSubInvCode(inOrderDetail.getSubInventory());
                taskDetail.setInOrderDetailId(inOrderDetail.getId());
                taskDetail.setMeasure(inOrderDetail.getUnit());
                taskDetail.setOwnerBatchNo(inOrderDetail.getOwnerBatchNo());
                taskDetail.setSystemBatchNo(inOrderDetail.getSystemBatchNo());
                taskDetail.setStockId(inOrderDetail.getStockId());
                taskDetails.add(taskDetail);
            });
            packtaskPlanPushParam.setDetails(taskDetails);
            // A failed push becomes an assertion error, which rolls back the database writes of
            // the whole save.
            CommonResult<String> result = wmsPacktaskPlanManager.pushPacktaskPlan(packtaskPlanPushParam);
            Assert.isTrue(result.getState(), result.getMessage());
        }
        // Lines are read again so the returned header carries the current rows in both the submit
        // and the plain save case.
        List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByOrderId(wmsInOrder.getId());
        wmsInOrder.setInOrderDetails(wmsInOrderDetails);
        return wmsInOrder;
    }

    /**
     * Sets each line's bomQty to how many whole product units its received quantity covers.
     * Product codes are resolved to goods for the owner, their BOM rows are fetched and grouped by
     * parent goods id, and the groups are also put under the product code; the row whose child
     * goods id equals the line's goods id gives the per-unit quantity.
     */
    private void calculateBomQty(List<InOrderDetailVO> wmsInOrderDetails, String ownerId) {
        if (BeanUtils.isNotEmpty(wmsInOrderDetails)) {
            Set<String> productCodes = wmsInOrderDetails.stream().map(InOrderDetailVO::getProductCode).collect(Collectors.toSet());
            CommonResult<List<WmsGoods>> listCommonResult = wmsGoodsFeignClient.listByCodes(ownerId, productCodes);
            Assert.isTrue(listCommonResult.getState(), listCommonResult.getMessage());
            // An empty goods result and a partly missing one both fail, the second listing only
            // the missing codes.
            Assert.isTrue(BeanUtils.isNotEmpty(listCommonResult.getValue()), I18nUtil.getMessage("WMS_390AFDB5", LocaleContextHolder.getLocale()) + String.join("，", productCodes));
            List<WmsGoods> wmsGoods = listCommonResult.getValue();
            Set<String> dbCodes = wmsGoods.stream().map(WmsGoods::getGoodsCode).collect(Collectors.toSet());
            String notExistCode = productCodes.stream().filter(productCode -> !dbCodes.contains(productCode)).collect(Collectors.joining("，"));
            Assert.isTrue(StringUtil.isEmpty(notExistCode), I18nUtil.getMessage("WMS_390AFDB5", LocaleContextHolder.getLocale()) + notExistCode);
            List<String> goodsIds = wmsGoods.stream().map(WmsGoods::getId).collect(Collectors.toList());
            CommonResult<List<WmsGoodsBom>> bomCommonResult = wmsGoodsFeignClient.queryByParentGoodsIds(goodsIds);
            Assert.isTrue(bomCommonResult.getState(), bomCommonResult.getMessage());
            Assert.isTrue(BeanUtils.isNotEmpty(bomCommonResult.getValue()), I18nUtil.getMessage("WMS_E811E30F", LocaleContextHolder.getLocale()) + String.join("，", productCodes));
            Map<String, List<WmsGoodsBom>> bomMap = bomCommonResult.getValue().stream().collect(Collectors.groupingBy(WmsGoodsBom::getParentGoodsId));
            Map<String, String> goodsCodeMap = wmsGoods.stream().collect(Collectors.toMap(WmsGoods::getId, WmsGoods::getGoodsCode));
            for (String goodsId : goodsIds) {
                // bomMap then holds each group under both the parent id and the product code; the
                // lookups below use the code.
                bomMap.put(goodsCodeMap.get(goodsId), bomMap.get(goodsId));
            }
            for (InOrderDetailVO inOrderDetailVO : wmsInOrderDetails) {
                List<WmsGoodsBom> wmsGoodsBoms = bomMap.get(inOrderDetailVO.getProductCode());
                Assert.isTrue(BeanUtils.isNotEmpty(wmsGoodsBoms), I18nUtil.getMessage("WMS_8BF67EC8", LocaleContextHolder.getLocale()) + inOrderDetailVO.getProductCode());
                List<WmsGoodsBom> goodsBoms = wmsGoodsBoms.stream().filter(bom -> bom.getGoodsId().equals(inOrderDetailVO.getGoodsId())).collect(Collectors.toList());
                Assert.isTrue(BeanUtils.isNotEmpty(goodsBoms), I18nUtil.getMessage("WMS_6EFB6666", LocaleContextHolder.getLocale()) + inOrderDetailVO.getProductCode() + I18nUtil.getMessage("WMS_2465E08D", LocaleContextHolder.getLocale()) + inOrderDetailVO.getGoodsCode());
                WmsGoodsBom goodsBom = goodsBoms.get(0);
                // Rounded down to a whole number: 25 received with a BOM quantity of 4 gives 6. A
                // BOM quantity of zero makes divide throw ArithmeticException.
                BigDecimal bomQty = BigDecimal.valueOf(inOrderDetailVO.getReceivedQty()).divide(goodsBom.getQty(), 0, RoundingMode.DOWN);
                inOrderDetailVO.setBomQty(bomQty);
            }
        }
    }

    /**
     * Books one stock row per line at the pack-table cache location, each with a newly generated
     * id that is also stored on the line so the pushed pack task can refer to it. Quantities
     * follow the received quantity, supplier fields come from the line's order, and all rows go to
     * the stock service in one batch call.
     */
    private void createComponentCacheStock(List<WmsInOrderDetail> wmsInOrderDetails, String orderNo) {
        List<WmsStock> wmsStocks = new ArrayList<>();
        Set<String> inOrderIds = wmsInOrderDetails.stream().map(WmsInOrderDetail::getOrderId)
                .filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        // Orders are loaded once for all lines to fill the supplier fields below.
        Map<String, WmsInOrder> inOrderMap = listMapByIds(inOrderIds);
        // Fails when no cache location with the pack-table attribute is returned.
        WmsCargoLocations cacheLocation = getReceivingCacheLocation(CargoLocationsStatus.LocationAttributes.PACK_TABLE_CACHE);
        for (WmsInOrderDetail wmsInOrderDetail : wmsInOrderDetails) {
            String stockId = UniqueIdUtil.getSuid();
            wmsInOrderDetail.setStockId(stockId);
            WmsStock wmsStock = new WmsStock();
            wmsStock.setId(stockId);
            wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.IN_STOCK);
            //商品信息
            wmsStock.setGoodsId(wmsInOrderDetail.getGoodsId());
            wmsStock.setGoodsCode(wmsInOrderDetail.getGoodsCode());
            wmsStock.setGoodsName(wmsInOrderDetail.getGoodsName());
            wmsStock.setMeasure(wmsInOrderDetail.getUnit());
            // A line without a goods state is stocked as GOOD.
            String goodsState = StrUtil.isNotBlank(wmsInOrderDetail.getGoodsState()) ? wmsInOrderDetail.getGoodsState() : GoodsStateEnum.GOOD.getState();
            wmsStock.setGoodsState(goodsState);
            // BAD stock is frozen in full, so 10 received gives frozenQty 10; every other state
            // gets 0.
            if (GoodsStateEnum.BAD.getState().equals(goodsState)) {
                wmsStock.setFrozenQty(wmsInOrderDetail.getReceivedQty());
            } else {
                wmsStock.setFrozenQty(0L);
            }
            //作用：区别历史库存快照
            wmsStock.setTotalQty(wmsInOrderDetail.getReceivedQty());
            //业务锁定，系统锁定的库存
            wmsStock.setOutLockQty(0L);
            //盘点库存
            wmsStock.setStocktakeQty(0L);
            //初始库存
            wmsStock.setInitQty(wmsInOrderDetail.getReceivedQty());
            //中心，项目，委托方
            wmsStock.setWhcenterId(wmsInOrderDetail.getWhcenterId());
            wmsStock.setWhcenterName(null);
            wmsStock.setProjectId(wmsInOrderDetail.getProjectId());
            wmsStock.setProjectName(null);
            wmsStock.setOwnerId(wmsInOrderDetail.getOwnerId());
            wmsStock.setOwnerName(null);
            //获取批次
            wmsStock.setOwnerBatchNo(StrUtil.blankToDefault(wmsInOrderDetail.getOwnerBatchNo(), wmsInOrderDetail.getSystemBatchNo()));
            //库存货位码
            wmsStock.setLocationId(cacheLocation.getId());
            wmsStock.setLocationCode(cacheLocation.getCode());
            wmsStock.setRegionId(cacheLocation.getRegionId());
            //批次时间，关联所属入库表
            wmsStock.setCreateTime(wmsInOrderDetail.getCreateTime());
            wmsStock.setInTime(wmsInOrderDetail.getCreateTime());
            wmsStock.setInOrderDetailId(wmsInOrderDetail.getId());
            wmsStock.setInOrderId(wmsInOrderDetail.getOrderId());
            // When no user is authenticated, creator and updater are copied from the line;
            // otherwise these fields are not set here.
            if (AuthenticationUtil.authenticationEmpty()) {
                wmsStock.setCreateBy(wmsInOrderDetail.getCreateBy());
                wmsStock.setCreatorName(wmsInOrderDetail.getCreatorName());
                //设置更新人(更新系统默认的)
                wmsStock.setUpdateBy(wmsInOrderDetail.getCreateBy());
                wmsStock.setUpdaterName(wmsInOrderDetail.getCreatorName());
            }
            //任务编码
            wmsStock.setWmsTaskCode(null);
            wmsStock.setSubInventory(wmsInOrderDetail.getSubInventory());
            // Tags the row with business type T304 and the order number as its business number.
            wmsStock.setBizAttr(new WmsStock.BizAttr().setBizNo(orderNo).setBizType(BusinessTypeEnum.T304));
            //计划单号
            wmsStock.setProp1(wmsInOrderDetail.getPlanNo());
            wmsStock.setProp2(wmsInOrderDetail.getPoNo());
            //设置供应商信息
            if (StrUtil.isNotBlank(wmsInOrderDetail.getOrderId())) {
                WmsInOrder inOrder = inOrderMap.get(wmsInOrderDetail.getOrderId());
                if (inOrder != null && StrUtil.isNotBlank(inOrder.getSupplierId())) {
                    wmsStock.setSupplierId(inOrder.getSupplierId());
                    wmsStock.setSupplierCode(inOrder.getSupplierCode());
                    wmsStock.setSupplierName(inOrder.getSupplierName());
                }
            }
            wmsStocks.add(wmsStock);
        }
        wmsStockFeignClient.createWmsStockBatch(wmsStocks);
    }

    /**
     * Looks up the cache location for the given attribute and fails, naming the attribute's
     * description, when none is returned.
     */
    private WmsCargoLocations getReceivingCacheLocation(CargoLocationsStatus.LocationAttributes locationAttributes) {
        CommonResult<WmsCargoLocations> commonResult = wmsCargoLocationsFeignClient.getCacheCargoLocationByAttributes(locationAttributes.getCode());
        Assert.isTrue(commonResult.getState() && commonResult.getValue() != null, String.format(I18nUtil.getMessage("WMS_9D6B18A7", LocaleContextHolder.getLocale()), locationAttributes.getDesc()));
        return commonResult.getValue();
    }

    /**
     * Sets the pack state on the given lines and then rolls it up to their orders. Every id must
     * match a line; otherwise the missing ids are listed and nothing is updated.
     */
    @Override
    @Transactional
    public void updatePackState(List<String> inOrderDetailIds, InOrderPackStateDict packState) {

        // 查询检查
        List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.list(new LambdaQueryWrapper<WmsInOrderDetail>().in(WmsInOrderDetail::getId, inOrderDetailIds));
        // Collectors.toMap throws IllegalStateException on repeated ids in the result; the map
        // only serves to find ids that returned no row.
        Map<String, WmsInOrderDetail> detailMap = wmsInOrderDetails.stream().collect(Collectors.toMap(WmsInOrderDetail::getId, v -> v));
        List<String> noExistIds = inOrderDetailIds.stream().filter(detailId -> !detailMap.containsKey(detailId)).collect(Collectors.toList());
        Assert.isTrue(BeanUtils.isEmpty(noExistIds), I18nUtil.getMessage("WMS_2D2F21CE", LocaleContextHolder.getLocale()) + String.join(",", noExistIds));
        // Order ids are taken from the lines before the update so the roll-up covers exactly the
        // orders touched.
        List<String> inOrderIds = wmsInOrderDetails.stream().map(WmsInOrderDetail::getOrderId).distinct().collect(Collectors.toList());
        // 更新单据打包状态
        LambdaUpdateWrapper<WmsInOrderDetail> updateWrapper = new LambdaUpdateWrapper<WmsInOrderDetail>().set(WmsInOrderDetail::getPackState, packState.getCode());
        updateWrapper.in(WmsInOrderDetail::getId, inOrderDetailIds);
        // The line update comes before the roll-up, which reads the new line states back when
        // completing orders.
        wmsInOrderDetailManager.update(updateWrapper);
        // 更新清单打包状态
        this.updateOrderPackState(inOrderIds, packState);
    }

    /**
     * Only PROCESSING and COMPLETED are rolled up; any other state leaves the order headers
     * untouched.
     */
    private void updateOrderPackState(List<String> ids, InOrderPackStateDict packState) {
        // 处理中的逻辑
        if (InOrderPackStateDict.PROCESSING.equals(packState)) {
            // 只有已生成的打包任务才能改为打包中
            LambdaUpdateWrapper<WmsInOrder> updateWrapper = new LambdaUpdateWrapper<WmsInOrder>().set(WmsInOrder::getPackState, packState.getCode());
            updateWrapper.in(WmsInOrder::getId, ids);
            // Orders not currently GENERATED are left alone, so a repeated call does not move a
            // COMPLETED order back to PROCESSING.
            updateWrapper.eq(WmsInOrder::getPackState, InOrderPackStateDict.GENERATED.getCode());
            update(updateWrapper);
        } else if (InOrderPackStateDict.COMPLETED.equals(packState)) {
            // 入库单明细都完成了的,单据状态才是完成 查询入库单明细
            LambdaQueryWrapper<WmsInOrderDetail> queryWrapper = new LambdaQueryWrapper<WmsInOrderDetail>().in(WmsInOrderDetail::getOrderId, ids);
            List<WmsInOrderDetail> list = wmsInOrderDetailManager.list(queryWrapper);
            // 根据 inOrderId 分组
            Map<String, List<WmsInOrderDetail>> orderIdMap = list.stream().collect(Collectors.groupingBy(WmsInOrderDetail::getOrderId));
            // 集合满足条件更新
            List<String> updateOrderIds = new ArrayList<>();
            // An order completes only when every one of its lines is COMPLETED: lines d1 COMPLETED
            // and d2 PROCESSING leave the order unchanged until d2 also completes.
            orderIdMap.forEach((orderId, details) -> {
                if (details.stream().allMatch(detail -> Objects.equals(InOrderPackStateDict.COMPLETED.getCode(), detail.getPackState()))) {
                    updateOrderIds.add(orderId);
                }
            });
            // No bulk update runs when no order qualified.
            if (BeanUtils.isNotEmpty(updateOrderIds)) {
                LambdaUpdateWrapper<WmsInOrder> updateWrapper = new LambdaUpdateWrapper<WmsInOrder>().set(WmsInOrder::getPackState, packState.getCode());
                updateWrapper.in(WmsInOrder::getId, updateOrderIds);
                update(updateWrapper);
            }
        }
    }

    /**
     * Adds each line's received quantity to its receipt plan's actual received quantity, keeping
     * the total within the planned quantity, and saves the loaded plans in one batch. Every line
     * must refer to a plan that exists.
     */
    private void fillBackReceiptPlan(List<WmsInOrderDetail> wmsInOrderDetails) {
        List<String> planIds = wmsInOrderDetails.stream().map(WmsInOrderDetail::getPlanId).collect(Collectors.toList());
        BeanUtils.removeDuplicate(planIds);
        List<WmsReceiptPlan> list = wmsReceiptPlanManager.list(new LambdaQueryWrapper<WmsReceiptPlan>().in(WmsReceiptPlan::getId, planIds));
        // Collectors.toMap throws IllegalStateException if two plans share an id; the map holds
        // the same objects that are saved at the end.
        Map<String, WmsReceiptPlan> planMap = list.stream().collect(Collectors.toMap(WmsReceiptPlan::getId, v -> v));

        wmsInOrderDetails.forEach(inOrderDetail -> {
            WmsReceiptPlan plan = planMap.get(inOrderDetail.getPlanId());
            Assert.isTrue(BeanUtils.isNotEmpty(plan), String.format(I18nUtil.getMessage("WMS_A590644F", LocaleContextHolder.getLocale()), inOrderDetail.getPlanId()));

            // Lines sharing a plan update the same map object, so their quantities add up: plan
            // 100 with 70 received accepts lines of 20 and 10, but a further line of 1 fails at
            // 101. A null actual received quantity counts as zero in NumberUtil.add.
            BigDecimal receivedQty = new BigDecimal(inOrderDetail.getReceivedQty());
            BigDecimal allActualReceivedQty = NumberUtil.add(plan.getActualReceivedQty(), receivedQty);
            Assert.isTrue(allActualReceivedQty.compareTo(plan.getPlanReceiveQty()) <= 0, String.format(I18nUtil.getMessage("WMS_9CC2B696", LocaleContextHolder.getLocale()), plan.getId(), allActualReceivedQty, plan.getPlanReceiveQty()));

            plan.setActualReceivedQty(allActualReceivedQty);

        });
        wmsReceiptPlanManager.updateBatchById(list);
    }

    /**
     * Adds each ticketed line's received quantity to its purchase order detail and saves all
     * details found in one batch. Lines without a ticket number are skipped, a ticket must match a
     * detail and that detail must not be cancelled; the planned quantity caps the total unless the
     * detail's purchase order has allowArrival 1.
     */
    private void fillBackPurchaseOrder(List<WmsInOrderDetail> wmsInOrderDetails) {
        List<String> ticketNos = wmsInOrderDetails.stream().map(WmsInOrderDetail::getTicketNo).collect(Collectors.toList());
        BeanUtils.removeDuplicate(ticketNos);
        List<WmsPurchaseOrderDetail> list = wmsPurchaseOrderDetailManager.list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>().in(WmsPurchaseOrderDetail::getTicketNo, ticketNos));
        // Details are keyed by ticket number; toMap throws IllegalStateException on repeated
        // ticket numbers.
        Map<String, WmsPurchaseOrderDetail> ticketNoMap = list.stream().collect(Collectors.toMap(WmsPurchaseOrderDetail::getTicketNo, v -> v));
        // 下发清单表头
        Set<String> poIds = list.stream().filter(item -> StringUtil.isNotEmpty(item.getPoId())).map(WmsPurchaseOrderDetail::getPoId).collect(Collectors.toSet());
        Map<String, WmsPurchaseOrder> purchaseOrderMap = new HashMap<>();
        if (BeanUtils.isNotEmpty(poIds)) {
            List<WmsPurchaseOrder> purchaseOrders = wmsPurchaseOrderManager.list(new LambdaQueryWrapper<WmsPurchaseOrder>().in(WmsPurchaseOrder::getId, new ArrayList<>(poIds)));
            if (BeanUtils.isNotEmpty(purchaseOrders)) {
                purchaseOrderMap = purchaseOrders.stream().collect(Collectors.toMap(WmsPurchaseOrder::getId, v -> v));
            }
        }
        Map<String, WmsPurchaseOrder> finalPurchaseOrderMap = purchaseOrderMap;
        Consumer<WmsInOrderDetail> wmsInOrderDetailConsumer = inOrderDetail -> {
            if (StrUtil.isNotBlank(inOrderDetail.getTicketNo())) {
                WmsPurchaseOrderDetail purchaseOrderDetail = ticketNoMap.get(inOrderDetail.getTicketNo());
                Assert.isTrue(BeanUtils.isNotEmpty(purchaseOrderDetail), String.format(I18nUtil.getMessage("WMS_1B67EEAB", LocaleContextHolder.getLocale()), inOrderDetail.getTicketNo()));
                Assert.isTrue(!NumberUtil.equals(purchaseOrderDetail.getStatus().intValue(), PoDetailStatusDict.CANCEL.getCode().intValue()), I18nUtil.getMessage("WMS_D4099989", LocaleContextHolder.getLocale()));
                // A missing received quantity on the line counts as zero, as does a missing one on
                // the detail.
                Long orderReceivedQty = inOrderDetail.getReceivedQty();
                if (orderReceivedQty == null) {
                    orderReceivedQty = 0L;
                }
                BigDecimal receivedQty = new BigDecimal(orderReceivedQty);

                BigDecimal receiveQty = purchaseOrderDetail.getReceiveQty();
                if (BeanUtils.isEmpty(receiveQty)) {
                    receiveQty = BigDecimal.ZERO;
                }
                BigDecimal allActualReceivedQty = receiveQty.add(receivedQty);
                // 下发清单是否允许重复下发, 获取下发单数据
                WmsPurchaseOrder wmsPurchaseOrder = finalPurchaseOrderMap.get(purchaseOrderDetail.getPoId());
                // 可重复收货的情况, 不需要校验是否超过了下发的数量
                if (BeanUtils.isEmpty(wmsPurchaseOrder) || (BeanUtils.isNotEmpty(wmsPurchaseOrder) && wmsPurchaseOrder.getAllowArrival() != 1)) {
                    Assert.isTrue(allActualReceivedQty.compareTo(purchaseOrderDetail.getPlanQty()) <= 0, String.format(I18nUtil.getMessage("WMS_1F50A614", LocaleContextHolder.getLocale()), purchaseOrderDetail.getTicketNo(), allActualReceivedQty, purchaseOrderDetail.getPlanQty()));
                }
                // Lines sharing a ticket accumulate on the same detail object before the batch
                // update.
                purchaseOrderDetail.setReceivedQty(allActualReceivedQty);
            }
        };
        wmsInOrderDetails.forEach(wmsInOrderDetailConsumer);
        wmsPurchaseOrderDetailManager.updateBatchById(list);
    }

    /**
     * Checks, for each receipt plan referenced by the given lines, that the received quantities of
     * all stored lines of that plan, leaving out those whose state equals the canceled pack state
     * code, add up to no more than the plan quantity. Example: plan quantity 100 with stored lines
     * of 60 and 50 totals 110 and fails.
     */
    private void checkOrderPlansReceiveTotal(List<InOrderDetailVO> detailList) {
        if (BeanUtil.isNotEmpty(detailList)) {

            //根据planId查询计划
            List<String> planIds = detailList.stream()
                    .filter(vo -> vo.getPlanId() != null)
                    .map(InOrderDetailVO::getPlanId)
                    .collect(Collectors.toList());

            // Lines without a plan id are left out of both lookups.
            List<WmsReceiptPlan> planList = wmsReceiptPlanManager.list(new LambdaQueryWrapper<WmsReceiptPlan>().in(WmsReceiptPlan::getId, planIds));

            Map<String, WmsReceiptPlan> planMap = planList.stream().collect(Collectors.toMap(WmsReceiptPlan::getId, v -> v));

            //过滤明细中，与计划单号相关的所有明细
            List<WmsInOrderDetail> inOrderDetails = wmsInOrderDetailManager.list(new LambdaQueryWrapper<WmsInOrderDetail>().in(WmsInOrderDetail::getPlanId, planIds)
                    .ne(WmsInOrderDetail::getState, InOrderPackStateDict.CANCELED.getCode()));

            //根据planId分组，统计计划单的实收总数
            Map<String, List<WmsInOrderDetail>> detailsMap = inOrderDetails.stream().collect(Collectors.groupingBy(WmsInOrderDetail::getPlanId));
            detailsMap.forEach((planId, details) -> {

                WmsReceiptPlan orderPlan = planMap.get(planId);
                BigDecimal total = BigDecimal.ZERO;

                for (WmsInOrderDetail detail : details) {
                    // Null quantities are skipped in the sum rather than counted as an error.
                    if (detail.getReceivedQty() != null) {
                        total = total.add(new BigDecimal(detail.getReceivedQty()));
                    }
                }
                Assert.isTrue(total.compareTo(orderPlan.getPlanQty()) <= 0, String.format(I18nUtil.getMessage("WMS_87690BA9", LocaleContextHolder.getLocale()), orderPlan.getGoodsCode(), orderPlan.getComponentCode()));
            });
        }
    }

    /**
     * 验证箱码在当前项目下是否已经生成过库存
     *
     * @param boxNos         箱码
     * @param inOrderDetailIds 入库明细ids
     */
    private void checkBoxNoStockExist(List<String> boxNos, Set<String> inOrderDetailIds) {
        // Box numbers are sent as one comma-joined string; stock rows belonging to the given lines
        // are dropped, so rebooking the same lines is not a conflict, and any remaining row fails
        // with its box numbers listed.
        if (BeanUtils.isNotEmpty(boxNos)) {
            CommonResult<List<WmsStock>> listCommonResult = wmsStockFeignClient.queryCurrentProjectByBoxNo(String.join(",", boxNos));
            Assert.isTrue(listCommonResult.getState(), I18nUtil.getMessage("WMS_7F3A4053", LocaleContextHolder.getLocale()) + listCommonResult.getMessage());
            List<WmsStock> existingStocks = listCommonResult.getValue();
            // 存在之前的直接跳过
            if (BeanUtils.isNotEmpty(inOrderDetailIds)) {
                existingStocks = existingStocks.stream().filter(stock -> !inOrderDetailIds.contains(stock.getInOrderDetailId())).collect(Collectors.toList());
            }
            Assert.isTrue(BeanUtils.isEmpty(existingStocks), String.format(I18nUtil.getMessage("WMS_AA41C91B", LocaleContextHolder.getLocale()), existingStocks.stream().map(WmsStock::getBoxNo).collect(Collectors.joining(","))));
        }
    }

    /**
     * Keyed by id; if two rows share an id the first one is kept.
     */
    private Map<String, WmsInOrder> listMapByIds(Collection<String> ids) {
        List<WmsInOrder> wmsInOrders = super.listByIds(ids);
        return wmsInOrders.stream().collect(Collectors.toMap(WmsInOrder::getId, Function.identity(), (k1, k2) -> k1));
    }

    /**
     * Books one stock row per line at the receiving cache location, tagged with the order number.
     * Unless the thread message "checkMsgInfo" is "cancel", box numbers are first checked against
     * existing stock. Unlike createComponentCacheStock, rows keep the owner batch number as given,
     * carry box number and system batch number, and pass StockValidateUtil before the batch call.
     */
    private void createReceiveCacheStock(List<WmsInOrderDetail> wmsInOrderDetails, String inOrderNo) {
        List<WmsStock> wmsStocks = new ArrayList<>();
        // 判断拦截清单,允许校验箱码重复
        // cancel 清单取消不需要校验
        String checkMsg = ThreadMsgUtil.getMapMsg("checkMsgInfo");
        // Runs for a missing message and for any value other than "cancel", such as the "confirm"
        // set by createPutawayOrder.
        if (com.branovik.base.util.StringUtil.isEmpty(checkMsg) || !"cancel".equals(checkMsg)) {
            List<String> boxNos = wmsInOrderDetails.stream().filter(item -> StringUtil.isNotEmpty(item.getBoxNo())).map(WmsInOrderDetail::getBoxNo).collect(Collectors.toList());
            if (BeanUtils.isNotEmpty(boxNos)) {
                // Line ids are passed so stock already booked for these same lines is not treated
                // as a duplicate.
                Set<String> inOrderDetailIds = wmsInOrderDetails.stream().map(WmsInOrderDetail::getId).collect(Collectors.toSet());
                // 检测箱码是否生成过
                this.checkBoxNoStockExist(boxNos, inOrderDetailIds);
            }
        }
        // Orders are loaded once for all lines to fill the supplier fields below.
        Set<String> inOrderIds = wmsInOrderDetails.stream().map(WmsInOrderDetail::getOrderId)
                .filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
        Map<String, WmsInOrder> inOrderMap = listMapByIds(inOrderIds);
        // The cache location comes from the detail manager here rather than from
        // getReceivingCacheLocation.
        WmsCargoLocations cacheLocation = wmsInOrderDetailManager.getReceivingCacheLocation();
        for (WmsInOrderDetail wmsInOrderDetail : wmsInOrderDetails) {
            WmsStock wmsStock = new WmsStock();
            wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.RECEIVE_STOCK);
            //商品信息
            wmsStock.setGoodsId(wmsInOrderDetail.getGoodsId());
            wmsStock.setGoodsCode(wmsInOrderDetail.getGoodsCode());
            wmsStock.setGoodsName(wmsInOrderDetail.getGoodsName());
            wmsStock.setMeasure(wmsInOrderDetail.getUnit());
            String goodsState = StrUtil.isNotBlank(wmsInOrderDetail.getGoodsState()) ? wmsInOrderDetail.getGoodsState() : GoodsStateEnum.GOOD.getState();
            wmsStock.setGoodsState(goodsState);
            if (GoodsStateEnum.BAD.getState().equals(goodsState)) {
                wmsStock.setFrozenQty(wmsInOrderDetail.getReceivedQty());
            } else {
                wmsStock.setFrozenQty(0L);
            }
            //作用：区别历史库存快照
            wmsStock.setTotalQty(wmsInOrderDetail.getReceivedQty());
            //业务锁定，系统锁定的库存
            wmsStock.setOutLockQty(0L);
            //盘点库存
            wmsStock.setStocktakeQty(0L);
            //初始库存
            wmsStock.setInitQty(wmsInOrderDetail.getReceivedQty());
            //中心，项目，委托方
            wmsStock.setWhcenterId(wmsInOrderDetail.getWhcenterId());
            wmsStock.setWhcenterName(null);
            wmsStock.setProjectId(wmsInOrderDetail.getProjectId());
            wmsStock.setProjectName(null);
            wmsStock.setOwnerId(wmsInOrderDetail.getOwnerId());
            wmsStock.setOwnerName(null);
            //获取批次
            wmsStock.setOwnerBatchNo(wmsInOrderDetail.getOwnerBatchNo());
            //库存货位码
            wmsStock.setLocationId(cacheLocation.getId());
            wmsStock.setLocationCode(cacheLocation.getCode());
            wmsStock.setRegionId(cacheLocation.getRegionId());
            //批次时间，关联所属入库表
            wmsStock.setCreateTime(wmsInOrderDetail.getCreateTime());
            wmsStock.setBoxNo(wmsInOrderDetail.getBoxNo());
            wmsStock.setInTime(wmsInOrderDetail.getCreateTime());
            wmsStock.setInOrderDetailId(wmsInOrderDetail.getId());
            wmsStock.setInOrderId(wmsInOrderDetail.getOrderId());
            wmsStock.setSystemBatchNo(wmsInOrderDetail.getSystemBatchNo());
            wmsStock.setSubInventory(wmsInOrderDetail.getSubInventory());
            if (AuthenticationUtil.authenticationEmpty()) {
                wmsStock.setCreateBy(wmsInOrderDetail.getCreateBy());
                wmsStock.setCreatorName(wmsInOrderDetail.getCreatorName());
                //设置更新人(更新系统默认的)
                wmsStock.setUpdateBy(wmsInOrderDetail.getCreateBy());
                wmsStock.setUpdaterName(wmsInOrderDetail.getCreatorName());
            }
            wmsStock.setBizAttr(new WmsStock.BizAttr().setBizNo(inOrderNo).setBizType(BusinessTypeEnum.T304));
            //任务编码
            wmsStock.setWmsTaskCode(null);
            //计划单号,入库单明细
            wmsStock.setProp1(wmsInOrderDetail.getPlanNo());
            wmsStock.setProp2(wmsInOrderDetail.getPoNo());
            //设置供应商信息
            if (StrUtil.isNotBlank(wmsInOrderDetail.getOrderId())) {
                WmsInOrder inOrder = inOrderMap.get(wmsInOrderDetail.getOrderId());
                if (inOrder != null && StrUtil.isNotBlank(inOrder.getSupplierId())) {
                    wmsStock.setSupplierId(inOrder.getSupplierId());
                    wmsStock.setSupplierCode(inOrder.getSupplierCode());
                    wmsStock.setSupplierName(inOrder.getSupplierName());
                }
            }
            wmsStocks.add(wmsStock);
        }
        // Runs StockValidateUtil.checkSavePoNoAndPlanNo over all rows before any is sent, so a
        // rejection leaves nothing booked.
        StockValidateUtil.checkSavePoNoAndPlanNo(wmsStocks);
        // The stock client is fetched from the application context for this call.
        AppUtil.getBean(WmsStockFeignClient.class).createWmsStockBatch(wmsStocks);
    }

    /**
     * Saves or submits a receipt built from purchase order lines. Lines are grouped by purchase
     * order number and each group runs submitCheck under the order's project; a blank header
     * purchase order number becomes the distinct line numbers joined by commas. Submitting goes
     * through submit and then writes received quantities back to the purchase order details,
     * marking them finished; plain saving requires that no other NEW order exists for the same
     * purchase order number.
     */
    @Override
    @Transactional
    public String saveReceiptStorage(InOrderVO inOrderVO, boolean submit) {
        // 将ID设置成null,否走创建的时候会报错,主键冲突
        inOrderVO.getDetailList().forEach(wmsInOrderDetail -> {
            wmsInOrderDetail.setId(null);
        });
        // 分组校验
        Map<String, List<InOrderDetailVO>> poNoGroupMap = inOrderVO.getDetailList().stream().collect(Collectors.groupingBy(InOrderDetailVO::getPoNo));
        // Each group is checked as its own order carrying only the project, the purchase order
        // number and its lines.
        for (Map.Entry<String, List<InOrderDetailVO>> entry : poNoGroupMap.entrySet()) {
            String poNo = entry.getKey();
            List<InOrderDetailVO> list = entry.getValue();
            InOrderVO vo = new InOrderVO();
            vo.setPoNo(poNo);
            vo.setProjectId(inOrderVO.getProjectId());
            vo.setDetailList(list);
            this.submitCheck(vo);
        }
        // Example: lines with PO1, PO2 and PO1 give "PO1,PO2".
        if (StrUtil.isBlank(inOrderVO.getPoNo())) {
            // 若采购单号为空，则取明细采购单号集合（逗号分割，重复不叠加）
            String poNo = inOrderVO.getDetailList().stream().map(InOrderDetailVO::getPoNo)
                    .distinct()
                    .collect(Collectors.joining(","));
            inOrderVO.setPoNo(poNo);
        }
        String orderId;

        if (submit) {
            // Marking the VO checked makes the submitCheck inside submit return at once, since the
            // groups were checked above.
            inOrderVO.setChecked(Boolean.TRUE);
            orderId = submit(inOrderVO);
            // 更新下发单数据
            List<WmsInOrderDetail> wmsInOrderDetails = wmsInOrderDetailManager.listByOrderId(orderId);
            // 回写下发单
            Assert.isTrue(CollUtil.isNotEmpty(wmsInOrderDetails), I18nUtil.getMessage("WMS_9F18BD85", LocaleContextHolder.getLocale()));
            // Lines are reloaded by order id and must exist before the write-back.
            fillBackPurchaseOrder(wmsInOrderDetails, inOrderVO.getProjectId());
        } else {
            // The order being saved is excluded by id, so re-saving an existing draft does not
            // count against itself.
            if (StringUtil.isNotEmpty(inOrderVO.getPoNo())) {
                // 检查单号下没有待确定的收货清单
                List<WmsInOrder> wmsInOrders = list(new LambdaQueryWrapper<WmsInOrder>().
                        eq(WmsInOrder::getPoNo, inOrderVO.getPoNo()).
                        eq(WmsInOrder::getState, InOrderStateEnum.NEW.getState()).
                        ne(StringUtil.isNotEmpty(inOrderVO.getId()), WmsInOrder::getId, inOrderVO.getId()));
                Assert.isTrue(BeanUtils.isEmpty(wmsInOrders), String.format(I18nUtil.getMessage("WMS_BC134317", LocaleContextHolder.getLocale()), inOrderVO.getPoNo()));
            }
            orderId = this.saveOrder(inOrderVO).getId();

        }
        return orderId;
    }

    /**
     * Write-back used after saveReceiptStorage submits: every line must carry a ticket number
     * matching a purchase order detail, there is no cancellation check, and each detail is marked
     * FINISHED after its received quantity is added. The same allowArrival rule decides whether
     * the planned quantity caps the total.
     */
    private void fillBackPurchaseOrder(List<WmsInOrderDetail> wmsInOrderDetails, String projectId) {
        List<String> ticketNos = wmsInOrderDetails.stream().map(WmsInOrderDetail::getTicketNo).collect(Collectors.toList());
        BeanUtils.removeDuplicate(ticketNos);
        List<WmsPurchaseOrderDetail> list = wmsPurchaseOrderDetailManager.list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>().in(WmsPurchaseOrderDetail::getTicketNo, ticketNos));
        // Details are keyed by ticket number; toMap throws IllegalStateException on repeated
        // ticket numbers.
        Map<String, WmsPurchaseOrderDetail> ticketNoMap = list.stream().collect(Collectors.toMap(WmsPurchaseOrderDetail::getTicketNo, v -> v));

        // 下发清单表头
        Set<String> poIds = list.stream().filter(item -> StringUtil.isNotEmpty(item.getPoId())).map(WmsPurchaseOrderDetail::getPoId).collect(Collectors.toSet());
        Map<String, WmsPurchaseOrder> purchaseOrderMap = new HashMap<>();
        if (BeanUtils.isNotEmpty(poIds)) {
            List<WmsPurchaseOrder> purchaseOrders = wmsPurchaseOrderManager.list(new LambdaQueryWrapper<WmsPurchaseOrder>().in(WmsPurchaseOrder::getId, new ArrayList<>(poIds)));
            if (BeanUtils.isNotEmpty(purchaseOrders)) {
                purchaseOrderMap = purchaseOrders.stream().collect(Collectors.toMap(WmsPurchaseOrder::getId, v -> v));
            }
        }
        Map<String, WmsPurchaseOrder> finalPurchaseOrderMap = purchaseOrderMap;
        Consumer<WmsInOrderDetail> wmsInOrderDetailConsumer = inOrderDetail -> {
            // Unlike the other write-back, a line without a ticket number is not skipped and fails
            // the assertion below.
            WmsPurchaseOrderDetail purchaseOrderDetail = ticketNoMap.get(inOrderDetail.getTicketNo());
            Assert.isTrue(BeanUtils.isNotEmpty(purchaseOrderDetail), String.format(I18nUtil.getMessage("WMS_1B67EEAB", LocaleContextHolder.getLocale()), inOrderDetail.getTicketNo()));
            Long orderReceivedQty = inOrderDetail.getReceivedQty();
            if (orderReceivedQty == null) {
                orderReceivedQty = 0L;
            }
            BigDecimal receivedQty = new BigDecimal(orderReceivedQty);
            BigDecimal receiveQty = purchaseOrderDetail.getReceiveQty();
            if (BeanUtils.isEmpty(receiveQty)) {
                receiveQty = BigDecimal.ZERO;
            }
            BigDecimal allActualReceivedQty = receiveQty.add(receivedQty);
            // 下发清单是否允许重复下发, 获取下发单数据
            WmsPurchaseOrder wmsPurchaseOrder = finalPurchaseOrderMap.get(purchaseOrderDetail.getPoId());
            // 可重复收货的情况, 不需要校验是否超过了下发的数量
            if (BeanUtils.isEmpty(wmsPurchaseOrder) || (BeanUtils.isNotEmpty(wmsPurchaseOrder) && wmsPurchaseOrder.getAllowArrival() != 1)) {
                // The quantities in the message are shown as whole numbers, with null treated as
                // zero.
                Assert.isTrue(allActualReceivedQty.compareTo(purchaseOrderDetail.getPlanQty()) <= 0, String.format(I18nUtil.getMessage("WMS_1F50A614", LocaleContextHolder.getLocale()), purchaseOrderDetail.getTicketNo(), NumberUtil.null2Zero(allActualReceivedQty).longValue(), NumberUtil.null2Zero(purchaseOrderDetail.getPlanQty()).longValue()));
            }
            purchaseOrderDetail.setReceivedQty(allActualReceivedQty);
            // Status becomes FINISHED for every matched detail, whether or not the planned
            // quantity has been reached.
            purchaseOrderDetail.setStatus(PoDetailStatusDict.FINISHED.getCode());
        };
        wmsInOrderDetails.forEach(wmsInOrderDetailConsumer);
        // Every detail loaded for the tickets is saved in one batch, carrying the quantities
        // accumulated above.
        wmsPurchaseOrderDetailManager.updateBatchById(list);
    }
}
