/*
 * Keeps receipt plans, which are per-day planned receive quantities keyed by owner, project,
 * goods, component, sub-inventory, date and plan type. Single saves and Excel imports both use
 * getDbOne to look up that key, so a plan is either rejected or updated in place rather than
 * duplicated. The two plan queries share one SQL filter for plans not yet fully received.
 * transQueryResult enriches those plans with goods data from the goods client and the default
 * sub-inventory, then sorts them. The month export aggregates mapper results per enabled
 * sub-inventory into one summary sheet plus one sheet per sub-inventory. Import expands each Excel
 * row into day plans, checks them through checkImportData, records rejects through
 * savePlanImportLog, and then batch-inserts or batch-updates.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.branovik.base.datasource.DatabaseContext;
import com.branovik.base.entity.WmsAutoFillModel;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.FieldSort;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.time.DateUtil;
import com.branovik.in.dao.WmsReceiptPlanDao;
import com.branovik.in.enums.PoDetailStatusDict;
import com.branovik.in.enums.PoTypeDict;
import com.branovik.in.manager.WmsPlanImportLogManager;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.manager.WmsReceiptPlanManager;
import com.branovik.in.model.WmsPlanImportLog;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.model.WmsReceiptPlan;
import com.branovik.in.vo.ComponentPlanQueryVO;
import com.branovik.in.vo.PcPlanQueryResultVO;
import com.branovik.in.vo.PcPlanQueryVO;
import com.branovik.in.vo.WmsReceiptPlanImportVO;
import com.branovik.store.constant.GoodsTypeDict;
import com.branovik.store.dto.PackagePredictionDTO;
import com.branovik.store.dto.SubPackagePredictionDTO;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsProjectFeignClient;
import com.branovik.store.feignclient.WmsSubinvFeignClient;
import com.branovik.store.handler.DynamicMergeStrategy;
import com.branovik.store.handler.TitleSheetWriteHandler;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsWhcenterSubinv;
import com.branovik.store.vo.GoodsKitCheckVO;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
* WmsReceiptPlan管理实现类
*/
@Service
public class WmsReceiptPlanManagerImpl extends BaseManagerImpl<WmsReceiptPlanDao, WmsReceiptPlan> implements
        WmsReceiptPlanManager {

    /**
     * Used only by importData, which logs how long each stage takes.
     */
    private static final Logger log = LoggerFactory.getLogger(WmsReceiptPlanManagerImpl.class);

    /**
     * Receives the rejected import rows that savePlanImportLog builds.
     */
    @Resource
    WmsPlanImportLogManager wmsPlanImportLogManager;
    /**
     * Remote goods lookups: the product type in createOrUpdate and importData, goods details in
     * transQueryResult, and the kit checks in checkImportData.
     */
    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;
    /**
     * Resolves imported project codes to project ids inside checkImportData.
     */
    @Resource
    WmsProjectFeignClient wmsProjectFeignClient;
    /**
     * Finds the purchase order detail behind a ticket number in pcPlanQuery.
     */
    @Resource
    WmsPurchaseOrderDetailManager wmsPurchaseOrderDetailManager;
    /**
     * Supplies the default sub-inventory for query results and the enabled sub-inventory list that
     * drives the month export.
     */
    @Resource
    WmsSubinvFeignClient wmsSubinvFeignClient;
    /**
     * Its database type picks the Oracle SQL fragments (TO_CHAR, NVL) or the generic ones (DATE,
     * ifnull) in both plan queries.
     */
    @Resource
    private DatabaseContext databaseContext;


    /**
     * productTypeName is filled from GoodsTypeDict after the rows are loaded, so a sort on it is
     * rewritten to sort on the stored productType code in the same direction; the order then
     * follows the codes, not the displayed names.
     */
    @Override
    public PageList<WmsReceiptPlan> query(QueryFilter<WmsReceiptPlan> queryFilter) {
        // 库存类型
        Iterator<FieldSort> it = queryFilter.getSorter().iterator();
        List<FieldSort> newSort = new ArrayList<>();
        while(it.hasNext()) {
            FieldSort qf = it.next();
            if (StrUtil.equals(qf.getProperty(), "productTypeName")) {
                it.remove();
                newSort.add(FieldSort.create("productType", qf.getDirection().name()));
            }
        }
        // The replacements go to the end of the sorter, which lowers their priority; for example
        // [productTypeName asc, goodsCode desc] becomes [goodsCode desc, productType asc].
        queryFilter.getSorter().addAll(newSort);

        PageList<WmsReceiptPlan> pageList = super.query(queryFilter);
        // 类型转换
        for (WmsReceiptPlan row : pageList.getRows()) {
            // A row with a blank type, or a code GoodsTypeDict does not know, keeps
            // productTypeName unset.
            if (StrUtil.isNotBlank(row.getProductType())) {
                GoodsTypeDict goodsTypeDict = GoodsTypeDict.getByCode(row.getProductType());
                if (goodsTypeDict != null) {
                    row.setProductTypeName(goodsTypeDict.getName());
                }
            }
        }

        return pageList;
    }

    @Override
    public WmsReceiptPlan getDetail(String id) {
        return get(id);
    }

    /**
     * Rejects a second plan with the same seven-field key as a stored one, fills a blank
     * productType from the goods master, then saves; everything runs in one transaction.
     */
    @Override
    @Transactional
    public void createOrUpdate(WmsReceiptPlan wmsReceiptPlan) {
        // 校验下 物料、仓库、组件、计划时间是否重复
        WmsReceiptPlan dbPlan = getDbOne(wmsReceiptPlan.getOwnerId(),
                wmsReceiptPlan.getProjectId(),
                wmsReceiptPlan.getGoodsCode(),
                wmsReceiptPlan.getComponentCode(),
                wmsReceiptPlan.getSubInventory(),
                wmsReceiptPlan.getPlanReceiveDate(),
                wmsReceiptPlan.getPlanType());
        if (BeanUtils.isNotEmpty(dbPlan)) {
            // A clash exists when the incoming plan has no id (a new plan) or a different id than
            // the stored match. Re-saving stored plan A with A's own key passes, while a new plan
            // carrying A's key throws.
            if (StringUtil.isEmpty(wmsReceiptPlan.getId())
                    || (StringUtil.isNotEmpty(wmsReceiptPlan.getId()) && !wmsReceiptPlan.getId().equals(dbPlan.getId()))) {
                // The thrown message is formatted with goods code, component, sub-inventory, this
                // yyyy-MM-dd date and plan type, in that order.
                String dateStr = wmsReceiptPlan.getPlanReceiveDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_0D0337CE", LocaleContextHolder.getLocale()), wmsReceiptPlan.getGoodsCode(), wmsReceiptPlan.getComponentCode(),
                        wmsReceiptPlan.getSubInventory(), dateStr, wmsReceiptPlan.getPlanType()));
            }
        }

        // A productType the caller supplies is kept. Only a blank one is looked up, and a failed
        // goods lookup makes Assert throw IllegalArgumentException with the goods code in its
        // message.
        if (StrUtil.isBlank(wmsReceiptPlan.getProductType())) {
            String goodsCode = wmsReceiptPlan.getGoodsCode();
            CommonResult<WmsGoods> cr = wmsGoodsFeignClient.getByOwnerIdAndGoodsCode(wmsReceiptPlan.getOwnerId(), goodsCode);
            Assert.isTrue(cr.getState(), String.format(I18nUtil.getMessage("WMS_8764DA39", LocaleContextHolder.getLocale()), goodsCode));
            WmsGoods wmsGoods = cr.getValue();
            wmsReceiptPlan.setProductType(wmsGoods.getGoodsTypeId());
        }

        // MyBatis-Plus saveOrUpdate inserts when there is no id or no row for it, and otherwise
        // updates by id.
        saveOrUpdate(wmsReceiptPlan);
    }


    /**
     * Equality match on all seven key fields. ownerId and projectId are referenced through
     * WmsAutoFillModel, which declares their getters. IService.getOne throws if more than one row
     * matches.
     */
    private WmsReceiptPlan getDbOne(String ownerId, String projectId, String goodsCode, String componentCode,
                                    String subInventory, LocalDate planReceiveDate, String planType) {
        LambdaQueryWrapper<WmsReceiptPlan> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WmsAutoFillModel::getOwnerId, ownerId)
                .eq(WmsAutoFillModel::getProjectId, projectId)
                .eq(WmsReceiptPlan::getGoodsCode, goodsCode)
                .eq(WmsReceiptPlan::getComponentCode, componentCode)
                .eq(WmsReceiptPlan::getSubInventory, subInventory)
                .eq(WmsReceiptPlan::getPlanReceiveDate, planReceiveDate)
                .eq(WmsReceiptPlan::getPlanType, planType);
        return getOne(queryWrapper);
    }

    @Override
    public void deleteByIds(List<String> ids) {
        super.removeByIds(ids);
    }

    /**
     * The file name is yearMonth with its dashes removed plus a localized suffix, URL-encoded so
     * non-ASCII text survives the header. The workbook is then streamed by the OutputStream
     * overload.
     */
    @Override
    public void exportMonthPackagePrediction(String yearMonth, HttpServletResponse response) throws IOException {
        response.setContentType("application/octet-stream; charset=utf-8");
        String fileName = URLEncoder.encode(yearMonth.replace("-","")+ I18nUtil.getMessage("WMS_626335C2", LocaleContextHolder.getLocale()), "utf-8");
        response.setHeader("Content-Disposition", "attachment;fileName=" + fileName);
        exportMonthPackagePrediction(yearMonth, response.getOutputStream());
    }

    /**
     * Needs exactly one non-cancelled SCJ order detail for the ticket. It returns that detail's
     * open plans, those matched by component code and optionally by an equal order line, as result
     * rows. Every rejection comes back as a failed CommonResult with an empty list, not as an
     * exception.
     */
    @Override
    public CommonResult<List<PcPlanQueryResultVO>> pcPlanQuery(PcPlanQueryVO queryVO) {

        // 采购订单明细
        List<WmsPurchaseOrderDetail> purchaseOrderDetailList = wmsPurchaseOrderDetailManager.getInasnList(queryVO.getOwnerId(),
                queryVO.getProjectId(), queryVO.getTicketNo(), PoTypeDict.SCJ.getCode());
        if (BeanUtils.isEmpty(purchaseOrderDetailList)){
            return new CommonResult<>(false, I18nUtil.getMessage("WMS_33BBF980", LocaleContextHolder.getLocale()), new ArrayList<>());
        }

        // Several matching details are refused, and the message lists their ticket numbers joined
        // by commas.
        if (purchaseOrderDetailList.size() > 1){
            return new CommonResult<>(false,
                    String.format(I18nUtil.getMessage("WMS_258E99ED", LocaleContextHolder.getLocale()), purchaseOrderDetailList.stream().map(WmsPurchaseOrderDetail::getTicketNo).collect(Collectors.joining(","))),
                    new ArrayList<>());
        }
        WmsPurchaseOrderDetail orderDetail = purchaseOrderDetailList.get(0);
        // Both statuses are compared as ints, so a cancelled detail stops the query before any
        // plan is read.
        if (NumberUtil.equals(orderDetail.getStatus().intValue(), PoDetailStatusDict.CANCEL.getCode().intValue())){
            return new CommonResult<>(false, I18nUtil.getMessage("WMS_D4099989", LocaleContextHolder.getLocale()), new ArrayList<>());
        }
        // At this point the detail list holds exactly one entry, so this is a one-element list.
        // The order detail's goods code is matched against the plans' component code.
        List<String> componentCodes = purchaseOrderDetailList.stream().map(WmsPurchaseOrderDetail::getGoodsCode).collect(Collectors.toList());
        // For qtyQueryType "equal", only plans that have an order detail with the same component,
        // day, plan quantity and sub-inventory are kept; TO_CHAR on Oracle, DATE elsewhere, compares
        // dates to the day. In every case only plans not yet fully received are returned, with null
        // quantities counted as 0. NVL is used on Oracle and ifnull on other databases.
        LambdaQueryWrapper<WmsReceiptPlan> wrapper = Wrappers.lambdaQuery(WmsReceiptPlan.class)
                .in(WmsReceiptPlan::getComponentCode, componentCodes)
                .exists(PcPlanQueryVO.QTY_QUERY_TYPE_EQUAL.equals(queryVO.getQtyQueryType()),
                        "SELECT 1 FROM WMS_PURCHASE_ORDER_DETAIL B WHERE " +
                                "WMS_RECEIPT_PLAN.COMPONENT_CODE_=B.GOODS_CODE_ " +
                                (StrUtil.equals(databaseContext.getDbType(), "oracle") ? "AND TO_CHAR(WMS_RECEIPT_PLAN.PLAN_RECEIVE_DATE_,'yyyy-MM-dd')=TO_CHAR(B.PLAN_ARRIVAL_DATE_,'yyyy-MM-dd') "
                                        : "AND DATE(WMS_RECEIPT_PLAN.PLAN_RECEIVE_DATE_)=DATE(B.PLAN_ARRIVAL_DATE_) ") +
                                "AND WMS_RECEIPT_PLAN.PLAN_QTY_=B.PLAN_QTY_ " +
                                "AND WMS_RECEIPT_PLAN.SUB_INVENTORY_=B.SUB_INV_CODE_")
                .apply(StrUtil.equals(databaseContext.getDbType(), "oracle"), "NVL(ACTUAL_RECEIVED_QTY_,0) < NVL(PLAN_RECEIVE_QTY_,0)")
                .apply(!StrUtil.equals(databaseContext.getDbType(), "oracle"), "ifnull(ACTUAL_RECEIVED_QTY_,0) < ifnull(PLAN_RECEIVE_QTY_,0)");
        List<WmsReceiptPlan> planList = list(wrapper);
        // Unlike queryByComponentCode, finding no open plan here counts as a failure.
        if (CollUtil.isEmpty(planList)){
            return new CommonResult<>(false, I18nUtil.getMessage("WMS_3E59D3CF", LocaleContextHolder.getLocale()), new ArrayList<>());
        }

        List<PcPlanQueryResultVO> results = transQueryResult(queryVO.getOwnerId(), orderDetail, planList);
        // Keeps only rows whose plan receive quantity is above the received total. Plan 10 with 4
        // received is kept; plan 10 with 10 received is dropped.
        if (queryVO.isExcludeZero()) {
            results = results.stream().filter(e -> NumberUtil.isGreater(e.getPlanReceiveQty(), e.getReceiveTotal())).collect(Collectors.toList());
        }

        return new CommonResult<>(true, I18nUtil.getMessage("WMS_A4680455", LocaleContextHolder.getLocale()), results);
    }

    /**
     * Turns plans into result rows. It makes one goods lookup for all component codes and one
     * default sub-inventory lookup, adds order details when present, and sorts newest plan date
     * first.
     */
    private List<PcPlanQueryResultVO> transQueryResult(String ownerId, WmsPurchaseOrderDetail orderDetail, List<WmsReceiptPlan> planList) {
        Set<String> componentCodes = planList.stream().map(WmsReceiptPlan::getComponentCode).collect(Collectors.toSet());

        CommonResult<List<WmsGoods>> listCommonResult = wmsGoodsFeignClient.listByCodes(ownerId, new HashSet<>(componentCodes));
        Assert.isTrue(listCommonResult.getState(), listCommonResult.getMessage());
        // Collectors.toMap without a merge function throws IllegalStateException if the goods
        // service returns two goods with the same code.
        Map<String, WmsGoods> goodsMap = listCommonResult.getValue().stream()
                .collect(Collectors.toMap(WmsGoods::getGoodsCode, v -> v));

        List<PcPlanQueryResultVO> results = new ArrayList<>();
        // The default sub-inventory's code becomes currentInventory on every row.
        CommonResult<WmsWhcenterSubinv> subinvResult = wmsSubinvFeignClient.getDefault("");
        Assert.isTrue(subinvResult.getState(), subinvResult.getMessage());
        WmsWhcenterSubinv subinv = subinvResult.getValue();
        for (WmsReceiptPlan plan : planList) {
            WmsGoods wmsGoods = goodsMap.get(plan.getComponentCode());
            // Every plan's component must exist as goods for the owner. A single missing component
            // fails the Assert and aborts the whole call, not just that row.
            Assert.isTrue(BeanUtils.isNotEmpty(wmsGoods), String.format(I18nUtil.getMessage("WMS_6D98F32B", LocaleContextHolder.getLocale()), ownerId, plan.getComponentCode()));
            // The plan's component code becomes goodsCode and its goods code becomes productCode.
            // Its sub-inventory fills both type and subInventory, and its actual received quantity
            // fills both receiveTotal and receivedQty; longValue truncates receivedQty, so 2.7
            // becomes 2. immediateStorage and tiltingFlag are fixed at 1.
            PcPlanQueryResultVO result = PcPlanQueryResultVO.builder()
                    .planId(plan.getId())
                    .goodsId(wmsGoods.getId())
                    .goodsCode(plan.getComponentCode())
                    .goodsName(wmsGoods.getGoodsName())
                    .unit(wmsGoods.getMeasure())
                    .productCode(plan.getGoodsCode())
                    .planDate(DateUtil.localDateToLocalTime(plan.getPlanReceiveDate()))
                    .type(plan.getSubInventory())
                    .kit(plan.getKit())
                    .orderType(PoTypeDict.SCJ.getCode())
                    .receiveTotal(plan.getActualReceivedQty())
                    .planReceiveQty(plan.getPlanReceiveQty())
                    .planType(plan.getPlanType())
                    .receivedQty(NumberUtil.toBigDecimal(plan.getActualReceivedQty()).longValue())
                    .urgent(plan.getUrgent())
                    .qualityInspection(plan.getQualityInspection())
                    .subInventory(plan.getSubInventory())
                    .currentInventory(subinv.getSubCode())
                    .planQty(plan.getPlanQty())
                    .immediateStorage(1)
                    .tiltingFlag(1)
                    .build();
            // pcPlanQuery passes its order detail, and then the detail's own order type replaces
            // the SCJ default. queryByComponentCode passes null, which leaves the PO number,
            // ticket and arrival date unset.
            if (BeanUtils.isNotEmpty(orderDetail)) {
                result.setPoNo(orderDetail.getPoNo());
                result.setTicketNo(orderDetail.getTicketNo());
                result.setPlanArrivalDate(orderDetail.getPlanArrivalDate());
                result.setOrderType(orderDetail.getOrderType());
            }
            results.add(result);
        }

        if (BeanUtils.isNotEmpty(results)) {
            // Sorts by planDate descending; rows on the same date are ordered by type (the
            // sub-inventory) in reverse natural order.
            results = results.stream()
                    .sorted(
                            Comparator.comparing(PcPlanQueryResultVO::getPlanDate).reversed()
                                    .thenComparing(PcPlanQueryResultVO::getType, Comparator.reverseOrder())
                    )
                    .collect(Collectors.toList());
        }

        return results;
    }

    /**
     * Uses the same open-plan filter as pcPlanQuery but for caller-given component codes and with
     * the literal "equal" switch. There is no order detail, so the order fields stay empty.
     */
    @Override
    public CommonResult<List<PcPlanQueryResultVO>> queryByComponentCode(ComponentPlanQueryVO queryVO) {
        LambdaQueryWrapper<WmsReceiptPlan> wrapper = Wrappers.lambdaQuery(WmsReceiptPlan.class)
                .in(WmsReceiptPlan::getComponentCode, queryVO.getComponentCodes())
                .exists("equal".equals(queryVO.getQtyQueryType()),
                        "SELECT 1 FROM WMS_PURCHASE_ORDER_DETAIL B WHERE " +
                                "WMS_RECEIPT_PLAN.COMPONENT_CODE_=B.GOODS_CODE_ " +
                                (StrUtil.equals(databaseContext.getDbType(), "oracle") ? "AND TO_CHAR(WMS_RECEIPT_PLAN.PLAN_RECEIVE_DATE_,'yyyy-MM-dd')=TO_CHAR(B.PLAN_ARRIVAL_DATE_,'yyyy-MM-dd') "
                                        : "AND DATE(WMS_RECEIPT_PLAN.PLAN_RECEIVE_DATE_)=DATE(B.PLAN_ARRIVAL_DATE_) ") +
                                "AND WMS_RECEIPT_PLAN.PLAN_QTY_=B.PLAN_QTY_ " +
                                "AND WMS_RECEIPT_PLAN.SUB_INVENTORY_=B.SUB_INV_CODE_")
                .apply(StrUtil.equals(databaseContext.getDbType(), "oracle"), "NVL(ACTUAL_RECEIVED_QTY_,0) < NVL(PLAN_RECEIVE_QTY_,0)")
                .apply(!StrUtil.equals(databaseContext.getDbType(), "oracle"), "ifnull(ACTUAL_RECEIVED_QTY_,0) < ifnull(PLAN_RECEIVE_QTY_,0)");
        List<WmsReceiptPlan> list = list(wrapper);
        // No match is still a success here, returned with an empty list.
        if (BeanUtils.isEmpty(list)) {
            return new CommonResult<>(true, I18nUtil.getMessage("WMS_3E59D3CF", LocaleContextHolder.getLocale()), new ArrayList<>());
        }

        List<PcPlanQueryResultVO> results = transQueryResult(queryVO.getOwnerId(), null, list);

        return new CommonResult<>(true, I18nUtil.getMessage("WMS_A4680455", LocaleContextHolder.getLocale()), results);
    }


    /**
     * 导出某月使用到的包装物预测表
     * @param yearMonth
     * @param outputStream
     * @throws IOException
     */
    public void exportMonthPackagePrediction(String yearMonth, OutputStream outputStream) throws IOException {
        // Try-with-resources closes the ExcelWriter, which finishes the workbook and writes it to
        // the stream, even when a later step throws.
        try (ExcelWriter excelWriter = EasyExcel.write(outputStream).build()) {
            // 获取某个年月的起止日期
            String[] yearMonths = yearMonth.split("-");
            // yearMonth must be "year-month" with numeric parts. Without a dash, indexing the
            // split array fails; non-digits make parseInt throw NumberFormatException.
            String startDate = DateUtil.getFirstDayOfMonth(Integer.parseInt(yearMonths[0]), Integer.parseInt(yearMonths[1]));
            String endDate = DateUtil.getLastDayOfMonth(Integer.parseInt(yearMonths[0]), Integer.parseInt(yearMonths[1]));
            List<WmsWhcenterSubinv> enableSubinvList = wmsSubinvFeignClient.getEnableList("");
            // With no enabled sub-inventory the Assert stops the export before any sheet is
            // written.
            Assert.isTrue(BeanUtils.isNotEmpty(enableSubinvList), I18nUtil.getMessage("WMS_E0653D16", LocaleContextHolder.getLocale()));
            // 查询各个仓库某个月材料的使用情况
            Map<String, List<SubPackagePredictionDTO>> subinvDataMap = new HashMap<>();
            Map<String, String> subinvNameMap = new HashMap<>();
            for (WmsWhcenterSubinv subinv : enableSubinvList) {
                // One mapper query per sub-inventory for the month's range. Data and display names
                // are both keyed by sub-inventory code so the sheet loop can join them.
                List<SubPackagePredictionDTO> subPackagePredictionDTOS = baseMapper.subPackagePredictionByMonth(startDate, endDate, subinv.getSubCode());
                subinvDataMap.put(subinv.getSubCode(), subPackagePredictionDTOS);
                subinvNameMap.put(subinv.getSubCode(), subinv.getSubDesc());
            }
            // 开始按sheet分页渲染导出
            List<PackagePredictionDTO> packagePredictionDTOS = new ArrayList<>();
            // HashMap iteration order is unspecified. That does not matter for the summary, which
            // is sorted below, but it sets the order of the per-sub-inventory sheets.
            for (Map.Entry<String, List<SubPackagePredictionDTO>> entry : subinvDataMap.entrySet()) {
                List<SubPackagePredictionDTO> itemPredictionDTOS = entry.getValue();
                // 处理sheet1
                for (SubPackagePredictionDTO item : itemPredictionDTOS) {
                    // Merges by material code with a linear search. The first occurrence becomes a
                    // new summary row and later ones add their totals: totals 3 and 5 for the same
                    // material in two sub-inventories give one row with 8.
                    Optional<PackagePredictionDTO> existing = packagePredictionDTOS.stream().filter(f -> Objects.equals(f.getMaterialCode(), item.getMaterialCode())).findFirst();
                    if (existing.isPresent()) {
                        PackagePredictionDTO packagePredictionDTO = existing.get();
                        packagePredictionDTO.setTotal(packagePredictionDTO.getTotal().add(item.getTotal()));
                    } else {
                        packagePredictionDTOS.add(new PackagePredictionDTO(item));
                    }
                }
            }
            packagePredictionDTOS = packagePredictionDTOS.stream().sorted(Comparator.comparing(PackagePredictionDTO::getMaterialName)).collect(Collectors.toList());
            // The summary sheet is named after today's date in yyyyMMdd plus a localized suffix.
            // relativeHeadRowIndex(1) starts the head one row down, leaving the top row above it.
            String sheet0Name = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + I18nUtil.getMessage("WMS_89477C68", LocaleContextHolder.getLocale());
            WriteSheet writeSheet0 = EasyExcel.writerSheet(sheet0Name)
                    .registerWriteHandler(new TitleSheetWriteHandler(sheet0Name, 4))
                    .relativeHeadRowIndex(1)
                    .head(Lists.cartesianProduct(Lists.newArrayList(Lists.newArrayList(
                            I18nUtil.getMessage("WMS_13F8EFBB", LocaleContextHolder.getLocale()),
                            I18nUtil.getMessage("WMS_901FCADD", LocaleContextHolder.getLocale()),
                            I18nUtil.getMessage("WMS_F7E3F080", LocaleContextHolder.getLocale()),
                            I18nUtil.getMessage("WMS_E50D987F", LocaleContextHolder.getLocale())))))
                    .build();
            // Written before the loop, so the summary is always the first sheet.
            excelWriter.write(packagePredictionDTOS, writeSheet0);


            // 处理sheet2+
            for (Map.Entry<String, String> entry : subinvNameMap.entrySet()) {
                String subinvName = entry.getValue();
                List<SubPackagePredictionDTO> itemPackageList = subinvDataMap.get(entry.getKey());
                // The title joins the current time, formatted with a pattern read from a message
                // key, and a localized text that includes the sub-inventory name.
                String innerTitle = LocalDateTime.now().format(DateTimeFormatter.ofPattern(I18nUtil.getMessage("WMS_61E08324", LocaleContextHolder.getLocale()))) + String.format(I18nUtil.getMessage("WMS_0CA2FAFC", LocaleContextHolder.getLocale()), subinvName);
                WriteSheet innerSheet = EasyExcel.writerSheet(subinvName)
                        .registerWriteHandler(new TitleSheetWriteHandler(innerTitle, 5))
                        .registerWriteHandler(new DynamicMergeStrategy(itemPackageList.size(), new int[]{0}))
                        .head(Lists.cartesianProduct(Lists.newArrayList(Lists.newArrayList(
                                I18nUtil.getMessage("WMS_BBB92428", LocaleContextHolder.getLocale()),
                                I18nUtil.getMessage("WMS_13F8EFBB", LocaleContextHolder.getLocale()),
                                I18nUtil.getMessage("WMS_901FCADD", LocaleContextHolder.getLocale()),
                                I18nUtil.getMessage("WMS_F7E3F080", LocaleContextHolder.getLocale()),
                                I18nUtil.getMessage("WMS_E50D987F", LocaleContextHolder.getLocale())
                        ))))
                        .relativeHeadRowIndex(1)
                        .build();
                excelWriter.write(itemPackageList, innerSheet);
            }

        }
    }

    /**
     * rollbackFor = Exception.class extends rollback to checked exceptions, which Spring does not
     * roll back by default. Validation errors, though, are returned, not thrown, so the import log
     * rows already written stay committed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> importData(List<WmsReceiptPlanImportVO> entityList, String fileName, String planType, String yearMonth, String subInventory) {

        // 转换数据
        List<WmsReceiptPlan> receiptPlanList = new ArrayList<>();

        // The "main" group times the whole import, and "phase" is restarted after each stage to
        // log that stage's time.
        TimeInterval timer = cn.hutool.core.date.DateUtil.timer();
        timer.start("main"); // 计算总用时
        timer.start("phase"); // 计算分阶段用时
        // 每月最后一天
        LocalDate firstDayOfMonth = LocalDate.parse(yearMonth + "-01", DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        int lastDayOfMonth = firstDayOfMonth.with(TemporalAdjusters.lastDayOfMonth()).getDayOfMonth();
        List<String> errorMsgs = new ArrayList<>();
        // Shared by every Excel row across its checkImportData calls, so a day plan that repeats
        // one from an earlier row is caught.
        Set<String> distinctCode = new HashSet<>();
        for (int i = 0; i < entityList.size(); i++) {
            WmsReceiptPlanImportVO wmsReceiptPlanImportVO = entityList.get(i);
            WmsReceiptPlan receiptPlanMain = new WmsReceiptPlan();
            receiptPlanMain.setProjectCode(wmsReceiptPlanImportVO.getProjectCode());
            receiptPlanMain.setPartnerCode(wmsReceiptPlanImportVO.getPartnerCode());
            receiptPlanMain.setGoodsCode(wmsReceiptPlanImportVO.getGoodsCode());
            receiptPlanMain.setGoodsName(wmsReceiptPlanImportVO.getGoodsName());
            receiptPlanMain.setComponentCode(wmsReceiptPlanImportVO.getComponentCode());
            receiptPlanMain.setPurchType(wmsReceiptPlanImportVO.getPurchType());
            receiptPlanMain.setKit(wmsReceiptPlanImportVO.getKit());
            receiptPlanMain.setUrgent(wmsReceiptPlanImportVO.getUrgent());
            receiptPlanMain.setQualityInspection(wmsReceiptPlanImportVO.getQualityInspection());
            receiptPlanMain.setPositionCode(wmsReceiptPlanImportVO.getPositionCode());
            receiptPlanMain.setRemark(wmsReceiptPlanImportVO.getRemark());
            receiptPlanMain.setPlanType(wmsReceiptPlanImportVO.getPlanType());
            receiptPlanMain.setSubInventory(wmsReceiptPlanImportVO.getSubInvCode());
            receiptPlanMain.setExcelRowNum(i + 2); //+1起始行，再+1标题

            // All missing-field problems of one row are gathered so a single message reports them
            // together.
            List<String> msgs = new ArrayList<>();
            // 组件编码  物料编码，供应商代码
            if (StrUtil.isBlank(receiptPlanMain.getPartnerCode())) {
                msgs.add(I18nUtil.getMessage("WMS_CEAC9920", LocaleContextHolder.getLocale()));
            }
            if (StrUtil.isBlank(receiptPlanMain.getProjectCode())) {
                msgs.add(I18nUtil.getMessage("WMS_F17F6E95", LocaleContextHolder.getLocale()));
            }
            if (StrUtil.isBlank(receiptPlanMain.getGoodsCode())) {
                msgs.add(I18nUtil.getMessage("WMS_437B4D9A", LocaleContextHolder.getLocale()));
            }
            if (StrUtil.isBlank(receiptPlanMain.getComponentCode())) {
                msgs.add(I18nUtil.getMessage("WMS_06D3BE47", LocaleContextHolder.getLocale()));
            }
            if (StrUtil.isBlank(receiptPlanMain.getGoodsName())) {
                msgs.add(I18nUtil.getMessage("WMS_BBB92428", LocaleContextHolder.getLocale()));
            }
            // Sub-inventory is tested with BeanUtils.isEmpty, unlike the fields above, which are
            // tested with StrUtil.isBlank.
            if (BeanUtils.isEmpty(receiptPlanMain.getSubInventory())) {
                msgs.add(I18nUtil.getMessage("WMS_1127E2D4", LocaleContextHolder.getLocale()));
            }

            // 方案：将某一行数据拆分成多行
            // 数量字段转换，拆分多行
            List<WmsReceiptPlan> rows = new ArrayList<>();
            boolean hasPlanQty = false;
            // Each day k of the month gets a copy of the row's common fields, and its quantity is
            // read reflectively from the field named "qty" + k, for example qty5 for day 5.
            for (int k = 1; k <= lastDayOfMonth; k++) {
                WmsReceiptPlan receiptPlan = new WmsReceiptPlan();
                BeanUtil.copyProperties(receiptPlanMain, receiptPlan);
                String fieldName = "qty" + k;
                Field field = ReflectUtil.getField(WmsReceiptPlanImportVO.class, fieldName);
                ReflectUtil.setAccessible(field);
                Object planQty = ReflectUtil.getFieldValue(wmsReceiptPlanImportVO, fieldName);
                // 计划数量类型转换
                if (StrUtil.isNotBlank(StrUtil.toStringOrNull(planQty))) {
                    receiptPlan.setPlanQty(NumberUtil.toBigDecimal(StrUtil.toStringOrNull(planQty)));
                    // A new day plan starts fully open: its receive quantity equals the planned
                    // quantity and nothing is received yet.
                    receiptPlan.setPlanReceiveQty(receiptPlan.getPlanQty());
                    receiptPlan.setActualReceivedQty(BigDecimal.ZERO);
                    // 过滤掉计划数量为0
                    if (BigDecimal.ZERO.compareTo(receiptPlan.getPlanQty()) == 0) {
                        continue;
                    }
                    hasPlanQty = true;

                    // 拼接成 yyyy-MM-dd
                    LocalDate planReceiveDate = LocalDateTimeUtil.parseDate(yearMonth + "-" + String.format("%02d", k));
                    receiptPlan.setPlanReceiveDate(planReceiveDate);
                    rows.add(receiptPlan);
                }
            }

            // 计划数量不能为空
            if (!hasPlanQty) {
                msgs.add(I18nUtil.getMessage("WMS_49FE2937", LocaleContextHolder.getLocale()));
            }

            // A row with field errors is logged once as its common data, not per day, with the
            // full message as the cause. Its day plans are never checked and never saved.
            if (CollUtil.isNotEmpty(msgs)) {
                String msg = String.format(I18nUtil.getMessage("WMS_8D166255", LocaleContextHolder.getLocale()), (i + 2), StrUtil.join("、", msgs));
                errorMsgs.add(msg);
                savePlanImportLog(fileName, Arrays.asList(receiptPlanMain), msg);
                continue;
            }

            // 数据检查
            // Checks this Excel row's day plans against the keys of the rows before it, so
            // duplicates are found across Excel rows. The check also fills ownerId and projectId
            // on these plans, and the lookups below depend on them.
            CommonResult<String> checkResult = this.checkImportData(rows, fileName, distinctCode);
            // Logged once per row that reaches the check, so the log shows the check time row by
            // row.
            log.info("数据检查用时 >>> {} ms", timer.intervalRestart("phase")); // 统计分阶段耗时

            // checkImportData has already written this row's failures to the import log; here only
            // the row-numbered summary is collected and the day plans are dropped.
            if (!checkResult.getState()) {
                errorMsgs.add(String.format(I18nUtil.getMessage("WMS_C109C150", LocaleContextHolder.getLocale()), (i + 2), checkResult.getMessage()));
                continue;
            }
            receiptPlanList.addAll(rows);
        }
        // Every row is processed before this point, so the reply lists all bad rows joined by
        // "<br>". If any row failed, nothing is saved.
        if (CollUtil.isNotEmpty(errorMsgs)) {
            return CommonResult.error(String.join("<br>", errorMsgs));
        }

        log.info("构建数据用时 >>> {} ms", timer.intervalRestart("phase")); // 统计分阶段耗时

        // 物料查物料类型
        Set<String> goodsCodeList = receiptPlanList.stream().map(m -> m.getGoodsCode()).collect(Collectors.toSet());
        CommonResult<List<WmsGoods>> goodsCr = wmsGoodsFeignClient.listByCodes(null, goodsCodeList);
        Assert.isTrue(goodsCr.getState(), I18nUtil.getMessage("WMS_834330E7", LocaleContextHolder.getLocale()));
        Map<String, WmsGoods> goodsMap = goodsCr.getValue().stream().collect(Collectors.toMap(
                m -> StrUtil.join(":", m.getOwnerId(), m.getGoodsCode()), Function.identity(), (k1, k2) -> k1)
        );

        List<WmsReceiptPlan> updateList = new ArrayList<>();
        List<WmsReceiptPlan> addList = new ArrayList<>();
        for (WmsReceiptPlan entity : receiptPlanList) {
            WmsGoods wmsGoods = goodsMap.get(StrUtil.join(":", entity.getOwnerId(), entity.getGoodsCode()));
            // A plan whose owner and goods pair has no match keeps productType empty.
            if (wmsGoods != null) {
                entity.setProductType(wmsGoods.getGoodsTypeId());
            }

            // One key lookup per day plan. A stored match lends its id, so the imported values
            // replace that row instead of adding a second one.
            WmsReceiptPlan dbPlan = getDbOne(entity.getOwnerId(),
                    entity.getProjectId(),
                    entity.getGoodsCode(),
                    entity.getComponentCode(),
                    entity.getSubInventory(),
                    entity.getPlanReceiveDate(),
                    entity.getPlanType());
            if (BeanUtils.isNotEmpty(dbPlan)) {
                entity.setId(dbPlan.getId());
                updateList.add(entity);
            } else {
                addList.add(entity);
            }
        }

        log.info("处理数据唯一性用时 >>> {} ms", timer.intervalRestart("phase")); // 统计分阶段耗时
        // 保存数据
        if (BeanUtils.isNotEmpty(addList)) {
            // Inserts go in slices of 1000, so 2500 new plans become calls of 1000, 1000 and 500.
            List<List<WmsReceiptPlan>> partAddList = Lists.partition(addList, 1000);
            for (List<WmsReceiptPlan> partList : partAddList) {
                saveBatch(partList);
            }
        }
        log.info("保存数据{}条用时 >>> {} ms", CollUtil.size(addList), timer.intervalRestart("phase")); // 统计分阶段耗时

        if (BeanUtils.isNotEmpty(updateList)) {
            // Updates by id use the same slices of 1000.
            List<List<WmsReceiptPlan>> partUpdateList = Lists.partition(updateList, 1000);
            for (List<WmsReceiptPlan> partList : partUpdateList) {
                updateBatchById(partList);
            }
        }
        log.info("更新数据{}条用时 >>> {} ms", CollUtil.size(updateList), timer.intervalRestart("phase")); // 统计分阶段耗时

        log.info("导入数据总用时 >>> {} ms", timer.intervalRestart("main"));

        return CommonResult.success("").message(I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
    }


    /**
     * Validates the given plans and sets projectId and ownerId on them as side effects. Every
     * failure is copied into errorList and written to the import log, and the result joins all
     * their messages. distinctCode holds the duplicate keys of the plans checked before.
     */
    private CommonResult<String> checkImportData(Collection<WmsReceiptPlan> excelData, String fileName, Set<String> distinctCode) {
        // An empty input fails the Assert. importData never passes one, because a row without a
        // non-zero quantity stops before the check.
        Assert.isTrue(BeanUtils.isNotEmpty(excelData), I18nUtil.getMessage("WMS_799C9DAA", LocaleContextHolder.getLocale()));
        List<WmsReceiptPlan> errorList = new ArrayList<>();

        // 物料转组件集合
        Map<String, List<WmsReceiptPlan>> goodsCodeMap = new HashMap<>();
        List<GoodsKitCheckVO> checkVOs = new ArrayList<>();

        // 查询项目
        List<String> projectCodeList = new ArrayList<>();
        for (WmsReceiptPlan e : excelData) {
            projectCodeList.add(e.getProjectCode());

            List<WmsReceiptPlan> receiptPlans = goodsCodeMap.get(e.getGoodsCode());
            if (receiptPlans == null) {
                receiptPlans = new ArrayList<>();
            }
            receiptPlans.add(e);
            goodsCodeMap.put(e.getGoodsCode(), receiptPlans);

            // Kit-check requests are built only for plans with partner, goods and component all
            // set. The same triple is repeated for each day of a row.
            if (StringUtil.isNotEmpty(e.getPartnerCode())
                    && StringUtil.isNotEmpty(e.getGoodsCode())
                    && StringUtil.isNotEmpty(e.getComponentCode())) {

                checkVOs.add(new GoodsKitCheckVO(e.getPartnerCode(), e.getGoodsCode(), e.getComponentCode()));
            }

            // 查重
            if (StrUtil.isNotBlank(e.getGoodsCode()) &&
                    StrUtil.isNotBlank(e.getComponentCode()) &&
                    BeanUtils.isNotEmpty(e.getPlanReceiveDate()) &&
                    StringUtil.isNotEmpty(e.getSubInventory())) {

                String uniqueCode = String.format("%s_%s_%s_%s", e.getGoodsCode(), e.getComponentCode(),
                        e.getSubInventory(), DateUtil.getDateStr(e.getPlanReceiveDate()));
                e.setUniqueCode(uniqueCode);
                // A duplicate is recorded and skipped for the rest of this loop. Its project code
                // and goods grouping were already collected above.
                if (distinctCode.contains(uniqueCode)) {
                    // 重复
                    String msg = I18nUtil.getMessage("WMS_2410F07D", LocaleContextHolder.getLocale()) + e.getGoodsCode() + I18nUtil.getMessage("WMS_66E52020", LocaleContextHolder.getLocale()) + e.getComponentCode()
                            + I18nUtil.getMessage("WMS_2AE72E10", LocaleContextHolder.getLocale()) + e.getComponentCode() + I18nUtil.getMessage("WMS_A17D815D", LocaleContextHolder.getLocale()) + DateUtil.getDateStr(e.getPlanReceiveDate()) + I18nUtil.getMessage("WMS_86BCD18D", LocaleContextHolder.getLocale());
                    e.setErrorMsg(msg);
                    addImportError(errorList, e);
                    continue;
                }
                distinctCode.add(uniqueCode);
            }
        }
        BeanUtils.removeDuplicate(projectCodeList);

        Map<String, WmsProject> projectMap = new HashMap<>();
        CommonResult<List<WmsProject>> listCommonResult = wmsProjectFeignClient.listByCodes(projectCodeList);
        // A failed or empty project lookup is not an error by itself: the map stays empty, and
        // each plan then gets the project-not-found error below.
        if (BeanUtils.isNotEmpty(listCommonResult) && listCommonResult.getState() && BeanUtils.isNotEmpty(listCommonResult.getValue())) {
            listCommonResult.getValue().forEach(project -> projectMap.put(project.getProjectCode(), project));
        }

        // The per-plan checks run only when at least one kit-check request was built. Without them
        // no plan gets its projectId or ownerId.
        if (BeanUtils.isNotEmpty(checkVOs)) {
            List<GoodsKitCheckVO> goodsKitCheckResult = new ArrayList<>();
            // At most 10000 requests per remote call.
            List<List<GoodsKitCheckVO>> partitions = Lists.partition(checkVOs, 10000);
            for (List<GoodsKitCheckVO> partition : partitions) {
                List<GoodsKitCheckVO> kitCheckResult = wmsGoodsFeignClient.checkKitFlogByGoodsCode(partition);
                goodsKitCheckResult.addAll(kitCheckResult);
            }
            // 转map优化
            Map<String, GoodsKitCheckVO> checkResultMap = new HashMap<>();
            // Results are keyed by partner and goods code; a later result with the same key
            // replaces the earlier one.
            goodsKitCheckResult.forEach(vo -> {
                String key = String.format("%s_%s", vo.getPartnerCode(), vo.getGoodsCode());
                checkResultMap.put(key, vo);
            });

            // A missing project does not stop the owner and kit checks, so one plan can collect
            // several errors, each stored as its own copy.
            for (WmsReceiptPlan e : excelData) {
                // 校验项目
                WmsProject wmsProject = projectMap.get(e.getProjectCode());
                if (BeanUtils.isEmpty(wmsProject)) {
                    e.setErrorMsg(String.format(I18nUtil.getMessage("WMS_7CEB29A9", LocaleContextHolder.getLocale()), e.getProjectCode()));
                    addImportError(errorList, e);
                } else {
                    e.setProjectId(wmsProject.getId());
                }

                // 校验组件+物料套件标识
                String key = String.format("%s_%s", e.getPartnerCode(), e.getGoodsCode());
                GoodsKitCheckVO goodsKitCheckVO = checkResultMap.get(key);
                // Without an owner the remaining checks are skipped, because the goods and kit
                // results are only meaningful for a known owner.
                if (StringUtil.isEmpty(goodsKitCheckVO.getOwnerId())) {
                    e.setErrorMsg(String.format(I18nUtil.getMessage("WMS_E18A82DE", LocaleContextHolder.getLocale()), e.getPartnerCode()));
                    addImportError(errorList, e);
                    continue;
                } else {
                    e.setOwnerId(goodsKitCheckVO.getOwnerId());
                }

                if (!goodsKitCheckVO.isGoodsExist()) {
                    e.setErrorMsg(String.format(I18nUtil.getMessage("WMS_C6FC8C22", LocaleContextHolder.getLocale()), e.getProjectCode(), e.getGoodsCode()));
                    addImportError(errorList, e);
                    continue;
                }

                // An error is raised only for a non-kit (flag 0) whose result is not in the BOM.
                if (goodsKitCheckVO.getKitFlag() == 0 && !goodsKitCheckVO.isInBom()) {
                    e.setErrorMsg(String.format(I18nUtil.getMessage("WMS_87B04B55", LocaleContextHolder.getLocale()), e.getGoodsCode()));
                    addImportError(errorList, e);
                }
            }
        }

        if (CollUtil.isNotEmpty(errorList)) {
            // An empty cause makes each log entry carry its own row number and error message. The
            // reply joins all messages with "、".
            savePlanImportLog(fileName, errorList, "");
            List<String> msgs = errorList.stream().map(e -> e.getErrorMsg()).collect(Collectors.toList());
            return CommonResult.error(StringUtils.join(msgs, "、"));
        }
        return CommonResult.ok();
    }

    /**
     * The copy fixes the current errorMsg, because the same plan's errorMsg may be overwritten by
     * a later check.
     */
    private void addImportError(List<WmsReceiptPlan> errorList, WmsReceiptPlan e) {
        WmsReceiptPlan errorVO = new WmsReceiptPlan();
        BeanUtil.copyProperties(e, errorVO);
        errorList.add(errorVO);
    }

    /**
     * Nothing is logged when the list is empty or the file name is blank. Otherwise the list is
     * sorted in place by Excel row, so it must be a mutable list.
     */
    private void savePlanImportLog(String fileName, List<WmsReceiptPlan> poiVOs, String cause) {
        if (CollectionUtil.isNotEmpty(poiVOs) && StrUtil.isNotBlank(fileName)) {
            // 排序
            poiVOs.sort(Comparator.comparingInt(WmsReceiptPlan::getExcelRowNum));
            List<WmsPlanImportLog> logs = new ArrayList<>();
            for (WmsReceiptPlan poiVO : poiVOs) {
                // A non-blank cause is used for every entry. A blank cause gives each entry a
                // localized text with its own row number and error message.
                String causeMsg = StrUtil.isNotBlank(cause) ? cause : String.format(I18nUtil.getMessage("WMS_2F717785", LocaleContextHolder.getLocale()), poiVO.getExcelRowNum(), poiVO.getErrorMsg());
                WmsPlanImportLog importLog = new WmsPlanImportLog();
                importLog.setGoodsCode(poiVO.getGoodsCode());
                importLog.setComponentCode(poiVO.getComponentCode());
                importLog.setGoodsName(poiVO.getGoodsName());
                importLog.setPlanType(poiVO.getPlanType());
                importLog.setFileName(fileName);
                importLog.setCause(causeMsg);
                importLog.setSubInventory(poiVO.getSubInventory());
                logs.add(importLog);
            }
            // Written through the import log manager in one batch call, inside the caller's
            // transaction when there is one.
            wmsPlanImportLogManager.saveBatch(logs);
        }
    }


}
