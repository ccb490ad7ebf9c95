/*
 * Turns received components into pack-task plans and then into packing tasks. pushPacktaskPlan
 * stores one plan row per receipt detail in status NEW. Each row links a component goods to the
 * finished goods (parent) it is packed into. The page, detail and print methods read those rows
 * back and join them with BOM lines and warehouse, owner and project names fetched through the
 * Feign clients. From the rows' received quantities they work out how many kits can be built.
 * genTask and genBatchTask write a packtask detail with its packtask goods rows and move the plans
 * they use to WAIT_PACK; completePacktask later passes the plan ids behind finished task details
 * to the mapper.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.branovik.base.datasource.DatabaseContext;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.Direction;
import com.branovik.base.query.FieldSort;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.in.dao.WmsPacktaskPlanDao;
import com.branovik.in.enums.PacktaskDetailStatusDict;
import com.branovik.in.enums.PacktaskPlanStatusDict;
import com.branovik.in.manager.WmsInPutawayDetailManager;
import com.branovik.in.manager.WmsPacktaskDetailManager;
import com.branovik.in.manager.WmsPacktaskGoodsManager;
import com.branovik.in.manager.WmsPacktaskPlanManager;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.model.WmsPacktaskDetail;
import com.branovik.in.model.WmsPacktaskGoods;
import com.branovik.in.model.WmsPacktaskPlan;
import com.branovik.in.vo.BatchGenPacktaskParam;
import com.branovik.in.vo.PackedTableVO;
import com.branovik.in.vo.PacktaskPlanPushParam;
import com.branovik.in.vo.TaskCountGenTaskParam;
import com.branovik.in.vo.WmsPacktaskPlanBomVo;
import com.branovik.in.vo.WmsPacktaskPlanCountParam;
import com.branovik.in.vo.WmsPacktaskPlanCountVO;
import com.branovik.in.vo.WmsPacktaskPlanDetailVO;
import com.branovik.in.vo.WmsPacktaskPlanMaterialVo;
import com.branovik.in.vo.WmsPacktaskPlanPageVO;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.enums.WorkTableTypeDict;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.feignclient.WmsWorkTableFeignClient;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsGoodsBom;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.model.WmsWorkTable;
import com.branovik.store.vo.BasicDataQueryVO;
import com.branovik.store.vo.BasicDataResultVO;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import poi.util.ExcelUtil;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Lombok's RequiredArgsConstructor builds the constructor from the final fields below. The base
 * class supplies the DAO as baseMapper and the save, list, update and query-conversion helpers
 * used throughout.
 */
@Service
@RequiredArgsConstructor
public class WmsPacktaskPlanManagerImpl extends BaseManagerImpl<WmsPacktaskPlanDao, WmsPacktaskPlan> implements WmsPacktaskPlanManager {

    private final WmsGoodsFeignClient wmsGoodsFeignClient;

    private final WmsWhcenterFeignClient wmsWhcenterFeignClient;

    private final WmsPacktaskDetailManager wmsPacktaskDetailManager;

    private final WmsPacktaskGoodsManager wmsPacktaskGoodsManager;

    private final WmsWorkTableFeignClient wmsWorkTableFeignClient;

    /**
     * Supplies the database type that receiptDetailPage reads to pick NVL or ifnull in its
     * remaining-quantity filter.
     */
    private final DatabaseContext databaseContext;

    /**
     * Every detail row is built and checked before anything is written. Any goods that cannot be
     * resolved returns an error with nothing saved, and only a fully valid request reaches
     * saveBatch.
     */
    @Override
    public CommonResult<String> pushPacktaskPlan(PacktaskPlanPushParam pushParam) {
        if (CollUtil.isEmpty(pushParam.getDetails())) {
            return CommonResult.error(I18nUtil.getMessage("WMS_D31470A0", LocaleContextHolder.getLocale()));
        }
        // Stays empty when the code lookup fails or returns nothing. In that case every detail
        // whose goods code differs from its product code ends with the not-found error below.
        Map<String, WmsGoods> goodsMap = new HashMap<>();
        Set<String> productGoodsCodes = pushParam.getDetails().stream().map(m -> m.getProductGoodsCode()).collect(Collectors.toSet());
        CommonResult<List<WmsGoods>> cr = wmsGoodsFeignClient.listByCodes(pushParam.getOwnerId(), productGoodsCodes);
        if (cr.getState() && CollUtil.isNotEmpty(cr.getValue())) {
            List<WmsGoods> goodsList = cr.getValue();
            // Collectors.toMap throws IllegalStateException if the service returns two goods with
            // the same code.
            Map<String, WmsGoods> tmpGoodsMap = goodsList.stream().collect(Collectors.toMap(WmsGoods::getGoodsCode, m -> m));
            goodsMap.putAll(tmpGoodsMap);
        }
        List<String> goodsIds = pushParam.getDetails().stream().map(m -> m.getGoodsId()).distinct().collect(Collectors.toList());
        // Component goods are looked up by id, not code. A detail whose goods id is not returned
        // stops the whole push with an error naming that goods code.
        List<WmsGoods> componentGoodsList = wmsGoodsFeignClient.listByIds(goodsIds);
        Map<String, WmsGoods> componentGoodsMap = componentGoodsList.stream().collect(Collectors.toMap(WmsGoods::getId, m -> m));
        List<WmsPacktaskPlan> packtaskPlanList = new ArrayList<>();
        for (PacktaskPlanPushParam.PacktaskDetail detailVo : pushParam.getDetails()) {
            WmsGoods componentGoods = componentGoodsMap.get(detailVo.getGoodsId());
            if (componentGoods == null) {
                return CommonResult.error(I18nUtil.getMessage("WMS_31EDF019", LocaleContextHolder.getLocale()) + detailVo.getGoodsCode());
            }
            // Measure falls back to the component goods' own measure when the detail leaves it
            // blank. System batch number falls back to today's date in eight-digit yyyyMMdd form.
            WmsPacktaskPlan packtaskPlan = new WmsPacktaskPlan()
                .setReceiptPlanId(detailVo.getReceiptPlanId())
                .setInOrderDetailId(detailVo.getInOrderDetailId())
                .setStockId(detailVo.getStockId())
                .setSubInvCode(detailVo.getSubInvCode())
                .setInOrderNo(pushParam.getOrderNo())
                .setInOrderId(pushParam.getOrderId())
                .setComponentGoodsId(detailVo.getGoodsId())
                .setComponentGoodsCode(detailVo.getGoodsCode())
                .setComponentGoodsName(detailVo.getGoodsName())
                .setMeasure(StrUtil.blankToDefault(detailVo.getMeasure(), componentGoods.getMeasure()))


                .setReceiveQty(detailVo.getReceivedQty())
                .setStatus(PacktaskPlanStatusDict.NEW.getCode())
                .setOwnerBatchNo(detailVo.getOwnerBatchNo())
                .setSystemBatchNo(StrUtil.blankToDefault(detailVo.getSystemBatchNo(), LocalDateTimeUtil.format(LocalDate.now(), "yyyyMMdd")));
            // When the received goods is its own product, the row's parent fields are copied from
            // the detail itself and no product lookup is needed.
            if (StrUtil.equals(detailVo.getGoodsCode(), detailVo.getProductGoodsCode())) {
                packtaskPlan.setGoodsId(detailVo.getGoodsId())
                    .setGoodsCode(detailVo.getProductGoodsCode())
                    .setGoodsName(detailVo.getGoodsName());
            } else {
                // A different product code must match one of the goods fetched by code for this
                // owner, otherwise the push stops.
                WmsGoods wmsGoods = goodsMap.get(detailVo.getProductGoodsCode());
                if (wmsGoods == null) {
                    return CommonResult.error(I18nUtil.getMessage("WMS_31EDF019", LocaleContextHolder.getLocale()) + detailVo.getProductGoodsCode());
                }
                packtaskPlan.setGoodsId(wmsGoods.getId())
                    .setGoodsCode(detailVo.getProductGoodsCode())
                    .setGoodsName(wmsGoods.getGoodsName());
            }
            packtaskPlan.setWhcenterId(pushParam.getWhcenterId());
            packtaskPlan.setOwnerId(pushParam.getOwnerId());
            packtaskPlan.setProjectId(pushParam.getProjectId());
            packtaskPlanList.add(packtaskPlan);
        }
        // The list can only be empty here if every detail was skipped, which the loop never does.
        // The guard just avoids a batch call with no rows.
        if (CollUtil.isNotEmpty(packtaskPlanList)) {
            saveBatch(packtaskPlanList);
        }
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_3AEFB579", LocaleContextHolder.getLocale()));
    }

    /**
     * Pages counts of plan rows grouped by receive location and sub-inventory. The count and the
     * rows come from two mapper queries, and each row then gets a second count attached.
     */
    @Override
    public PageList<WmsPacktaskPlanCountVO> taskCountPage(WmsPacktaskPlanCountParam param) {
        // The last argument turns off MyBatis-Plus's automatic count query. The total is set from
        // taskCountPageCount instead.
        Page<WmsPacktaskPlanCountVO> page = new Page<>(param.getPage(), param.getPageSize(), false);
        int count = baseMapper.taskCountPageCount(page, param);
        IPage<WmsPacktaskPlanCountVO> pageList = baseMapper.taskCountPage(page, param);
        pageList.setTotal(count);
        List<WmsPacktaskPlanCountVO> records = pageList.getRecords();
        if (CollUtil.isNotEmpty(records)) {
            Set<String> locationCodes = records.stream().map(WmsPacktaskPlanCountVO::getReceiveLocationCode).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
            // Restricts the second query to the non-blank receive locations on this page, so it
            // never counts groups outside the page.
            List<WmsPacktaskPlanCountVO> tmpCountVos = baseMapper.queryTjCount(param.setLocationCodes(locationCodes));
            // The key joins location and sub-inventory with a colon, e.g. "L1:S2". If two entries
            // share a key, the merge keeps the first one's count.
            Map<String, Integer> tjLineCountMap = tmpCountVos.stream().collect(Collectors.toMap(m -> StrUtil.join(":", m.getReceiveLocationCode(), m.getSubInvCode()), m -> m.getTjLineCount(), (k1, k2) -> k1));
            for (WmsPacktaskPlanCountVO record : records) {
                // A page row with no entry in the map, e.g. one with a blank location, gets 0
                // instead of null.
                Integer tjLineCount = MapUtil.getInt(tjLineCountMap, StrUtil.join(":", record.getReceiveLocationCode(), record.getSubInvCode()), 0);
                record.setTjLineCount(tjLineCount);
            }
        }
        return new PageList<>(pageList);
    }

    /**
     * Pages plan rows. With kit "1", each row also gets its parent goods' BOM lines, carrying
     * received quantities split into not-yet-packed and already-packed parts.
     */
    @Override
    public PageList<WmsPacktaskPlanPageVO> pageQuery(QueryFilter<WmsPacktaskPlan> queryFilter, String kit) {
        String kitFlag = StrUtil.blankToDefault(kit, "0");
        // A blank kit counts as "0". Any value other than "0" or "1" fails this assertion with
        // IllegalArgumentException before any query runs.
        Assert.isTrue(CollUtil.contains(Arrays.asList("0", "1"), kitFlag), I18nUtil.getMessage("WMS_77F0C692", LocaleContextHolder.getLocale()));
        PageBean pageBean = queryFilter.getPageBean();
        // The flag is added to the filter's parameters before conversion, so the mapper's
        // pageQuery sees it along with the filter conditions.
        queryFilter.addParams("kit", kitFlag);
        QueryWrapper<WmsPacktaskPlan> wrapper = convert2Wrapper(queryFilter, WmsPacktaskPlan.class);
        IPage<WmsPacktaskPlanPageVO> result = baseMapper.pageQuery(convert2IPage(pageBean), wrapper);
        // Normalises printedPaper by turning the stored value into a string and parsing it back as
        // an int.
        result.getRecords().forEach(m -> m.setPrintedPaper(NumberUtil.parseInt(StrUtil.toStringOrNull(m.getPrintedPaper()))));
        if (StrUtil.equals(kitFlag, "1")) {
            List<WmsPacktaskPlanPageVO> records = result.getRecords();
            List<String> parentGoodsIds = records.stream().map(WmsPacktaskPlanPageVO::getGoodsId).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
            CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(parentGoodsIds);
            if (cr.getState() && CollUtil.isNotEmpty(cr.getValue())) {
                List<WmsGoodsBom> goodsBomList = cr.getValue();
                // A single query serves every row on the page. Its results are grouped by parent
                // goods id below, so each record takes only the plan rows of its own parent.
                List<WmsPacktaskPlan> componentReceiveQtyList = baseMapper.queryComponentReceiveQty(null, parentGoodsIds);
                Map<String, List<WmsPacktaskPlan>> goodsDetailMap = componentReceiveQtyList.stream().collect(Collectors.groupingBy(m -> m.getGoodsId()));
                Map<String, List<WmsGoodsBom>> bomMap = goodsBomList.stream().collect(Collectors.groupingBy(WmsGoodsBom::getParentGoodsId));
                for (WmsPacktaskPlanPageVO record : records) {
                    List<WmsPacktaskPlan> receiveGoodsList = goodsDetailMap.get(record.getGoodsId());
                    List<WmsGoodsBom> bomDetail = bomMap.get(record.getGoodsId());
                    List<WmsPacktaskPlanBomVo> bomDetails = BeanUtil.copyToList(bomDetail, WmsPacktaskPlanBomVo.class);
                    for (WmsPacktaskPlanBomVo bomVo : bomDetails) {
                        // planReceiveQty comes from the first plan row for this component, not a
                        // sum, so it is left unset when no row matches.
                        Optional<WmsPacktaskPlan> matchingPlan = receiveGoodsList.stream().filter(m -> StrUtil.equals(m.getComponentGoodsId(), bomVo.getGoodsId())).findFirst();
                        if (matchingPlan.isPresent()) {
                            bomVo.setPlanReceiveQty(matchingPlan.get().getPlanReceiveQty());
                        }

                        // Received quantity is summed per status for this component. Rows in NEW
                        // count as not yet packed and rows in WAIT_PACK as already packed. With
                        // NEW rows of 4 and 3 and a WAIT_PACK row of 5, notAlreadyQty is 7,
                        // alreadyQty is 5 and receiveQty is 12. Rows in any other status are not
                        // counted.
                        Map<String, Long> tempQtyMap = receiveGoodsList.stream().filter(m -> StrUtil.equals(m.getComponentGoodsId(), bomVo.getGoodsId())).collect(Collectors.groupingBy(m -> StrUtil.toString(m.getStatus()), Collectors.summingLong(m -> m.getReceiveQty())));
                        long notAlreadyQty = MapUtil.getLong(tempQtyMap, PacktaskPlanStatusDict.NEW.getCode().toString(), 0L);
                        bomVo.setNotAlreadyQty(notAlreadyQty);
                        long alreadyQty = MapUtil.getLong(tempQtyMap, PacktaskPlanStatusDict.WAIT_PACK.getCode().toString(), 0L);
                        bomVo.setAlreadyQty(alreadyQty);
                        bomVo.setReceiveQty(notAlreadyQty + alreadyQty);
                    }
                    record.setBomDetail(bomDetails);
                }
            }
        }
        return new PageList<>(result);
    }

    /**
     * Builds the view used to start packing. With kit "0", primaryKey is one plan row id. With kit
     * "1", it is a parent goods id and the view covers all of that parent's plan rows.
     * receiptPlanId is not read.
     */
    @Transactional(readOnly = true)
    @Override
    public WmsPacktaskPlanDetailVO getDetail(String receiptPlanId, String primaryKey, String kit) {
        Assert.isTrue(CollUtil.contains(Arrays.asList("0", "1"), kit), I18nUtil.getMessage("WMS_77F0C692", LocaleContextHolder.getLocale()));
        // Single-row view: one BOM line for the row's component, and a package quantity equal to
        // the received quantity.
        if (StrUtil.equals(kit, "0")) {
            WmsPacktaskPlan model = this.getById(primaryKey);
            WmsPacktaskPlanDetailVO detailVO = BeanUtil.copyProperties(model, WmsPacktaskPlanDetailVO.class);
            detailVO.setPackageQty(detailVO.getReceiveQty());
            detailVO.setKit("0");
            BasicDataQueryVO queryVO = new BasicDataQueryVO();
            queryVO.setCenterIds(Arrays.asList(model.getWhcenterId()));
            queryVO.setOwnerIds(Arrays.asList(model.getOwnerId()));
            queryVO.setProjectIds(Arrays.asList(model.getProjectId()));
            // A single call resolves the warehouse, owner and project names. An id not found in
            // the maps leaves the name as an empty string.
            BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
            WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(model.getWhcenterId());
            detailVO.setWhcenterName(BeanUtils.isNotEmpty(wmsWhcenter) ? wmsWhcenter.getWhName() : "");
            WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(model.getOwnerId());
            detailVO.setOwnerName(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerName() : "");
            WmsProject wmsProject = basicDataResultVO.getProjectMap().get(model.getProjectId());
            detailVO.setProjectName(BeanUtils.isNotEmpty(wmsProject) ? wmsProject.getProjectName() : "");
            // The only BOM line is this row's component, with its quantity set to the whole
            // received quantity.
            WmsPacktaskPlanBomVo bomVo = new WmsPacktaskPlanBomVo().setGoodsId(model.getComponentGoodsId())
                .setGoodsCode(model.getComponentGoodsCode())
                .setGoodsName(model.getComponentGoodsName())
                .setMeasure(model.getMeasure())
                .setQty(detailVO.getReceiveQty());
            detailVO.setBomDetails(Arrays.asList(bomVo));
            // Packing materials are looked up by the row's sub-inventory and parent goods.
            List<WmsPacktaskPlanMaterialVo> materialVos = baseMapper.queryGoodsPackageByParentGoodsId(model.getSubInvCode(), model.getGoodsId());
            detailVO.setMaterialDetails(materialVos);
            return detailVO;
        }
        // Kit view: header fields come from one plan row of the parent, and the BOM lines cover
        // all of the parent's received components.
        if (StrUtil.equals(kit, "1")) {
            LambdaQueryWrapper<WmsPacktaskPlan> wrapper = Wrappers.lambdaQuery(WmsPacktaskPlan.class).eq(WmsPacktaskPlan::getGoodsId, primaryKey);
            // The false flag makes getOne return one of several matching rows instead of throwing
            // when the parent has more than one plan row.
            WmsPacktaskPlan model = getOne(wrapper, false);
            WmsPacktaskPlanDetailVO detailVO = new WmsPacktaskPlanDetailVO()
                .setKit("1")
                .setGoodsId(model.getGoodsId())
                .setGoodsCode(model.getGoodsCode())
                .setGoodsName(model.getGoodsName())
                .setOwnerId(model.getOwnerId())
                .setWhcenterId(model.getWhcenterId())
                .setProjectId(model.getProjectId())
                .setSubInvCode(model.getSubInvCode())
                .setInOrderNo(model.getInOrderNo())
                .setInOrderId(model.getInOrderId())
                .setCreateTime(model.getCreateTime())
                .setCompleteTime(model.getCompleteTime())
                .setPackedQty(model.getPackedQty())
                .setTagQty(model.getTagQty());


            BasicDataQueryVO queryVO = new BasicDataQueryVO();
            queryVO.setCenterIds(Arrays.asList(model.getWhcenterId()));
            queryVO.setOwnerIds(Arrays.asList(model.getOwnerId()));
            queryVO.setProjectIds(Arrays.asList(model.getProjectId()));
            BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
            WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(model.getWhcenterId());
            detailVO.setWhcenterName(BeanUtils.isNotEmpty(wmsWhcenter) ? wmsWhcenter.getWhName() : "");
            WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(model.getOwnerId());
            detailVO.setOwnerName(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerName() : "");
            WmsProject wmsProject = basicDataResultVO.getProjectMap().get(model.getProjectId());
            detailVO.setProjectName(BeanUtils.isNotEmpty(wmsProject) ? wmsProject.getProjectName() : "");


            // Plan rows for this parent, grouped by component, give each BOM line its received
            // rows.
            List<WmsPacktaskPlan> componentReceiveQtyList = baseMapper.queryComponentReceiveQty(null, Arrays.asList(primaryKey));
            Map<String, List<WmsPacktaskPlan>> componentGoodsPlanMap = componentReceiveQtyList.stream().collect(Collectors.groupingBy(m -> m.getComponentGoodsId()));
            CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(Arrays.asList(primaryKey));
            // A failed BOM call stops the view with IllegalArgumentException instead of treating
            // the kit as having no components.
            Assert.isTrue(cr.getState(), I18nUtil.getMessage("WMS_25497DCD", LocaleContextHolder.getLocale()));
            List<WmsPacktaskPlanBomVo> bomDetails = BeanUtil.copyToList(cr.getValue(), WmsPacktaskPlanBomVo.class);
            List<WmsPacktaskPlanBomVo> bomDetailList = new ArrayList<>();
            long packageQty = -1;
            // The number of kits that can be assembled follows from each component's total
            // received quantity divided by its per-kit quantity, rounded down by long division.
            // packageQty keeps the smaller quotient, with -1 meaning none taken yet. If A needs 2
            // per kit and 7 were received (3), and B needs 1 with 5 received (5), the result is 3.
            // A component not received yet counts as 0 received, so no kit can be made.
            for (WmsPacktaskPlanBomVo bom : bomDetails) {
                // Produces one BOM line per plan row, so a component received in two plan rows
                // shows up as two lines, each carrying that row's receipt plan id.
                List<WmsPacktaskPlan> wmsPacktaskPlans = componentGoodsPlanMap.getOrDefault(bom.getGoodsId(), new ArrayList<>());
                int receiveQty = 0;
                for (WmsPacktaskPlan wmsPacktaskPlan : wmsPacktaskPlans) {
                    WmsPacktaskPlanBomVo newBom = BeanUtil.copyProperties(bom, WmsPacktaskPlanBomVo.class);
                    newBom.setReceiveQty(wmsPacktaskPlan.getReceiveQty());
                    newBom.setReceiptPlanId(wmsPacktaskPlan.getReceiptPlanId());
                    receiveQty += wmsPacktaskPlan.getReceiveQty();
                    bomDetailList.add(newBom);
                }
                long kitQty = receiveQty / bom.getQty();
                if (packageQty < 0 || kitQty < packageQty) {
                    packageQty = kitQty;
                }
            }
            // With no BOM lines the loop never runs and packageQty stays -1. The max turns that
            // into 0 kits.
            detailVO.setPackageQty(Math.max(packageQty, 0));

            Map<String, Long> qtyMap = new HashMap<>();
            for (WmsPacktaskPlanBomVo bomVo : bomDetailList) {
                // eachQty keeps the per-kit quantity copied from the BOM before qty is changed to
                // this line's share of the demand.
                bomVo.setEachQty(bomVo.getQty());
                bomVo.setQty(bomVo.getQty() * detailVO.getPackageQty());
                Long receiveQty = bomVo.getReceiveQty();
                // This spreads the kit demand over several plan rows of the same component. Demand
                // is eachQty times packageQty, less what earlier rows already gave. With 2 per kit
                // and 3 kits the demand is 6: a first row with 4 received gives 4, and a second
                // row with 5 received then gives the remaining 2, and any later row 0.
                long needQty = bomVo.getEachQty() * detailVO.getPackageQty() - MapUtil.getLong(qtyMap, bomVo.getGoodsId(), 0L);
                // Either the row covers the rest of the demand, or it gives everything it received
                // and leaves the remainder to later rows of the same component.
                if (needQty <= receiveQty) {
                    bomVo.setQty(needQty);
                    qtyMap.put(bomVo.getGoodsId(), MapUtil.getLong(qtyMap, bomVo.getGoodsId(), 0L) + needQty);
                } else {
                    bomVo.setQty(receiveQty);
                    qtyMap.put(bomVo.getGoodsId(), MapUtil.getLong(qtyMap, bomVo.getGoodsId(), 0L) + receiveQty);
                }
            }
            detailVO.setBomDetails(bomDetailList);
            List<WmsPacktaskPlanMaterialVo> materialVos = baseMapper.queryGoodsPackageByParentGoodsId(model.getSubInvCode(), model.getGoodsId());
            detailVO.setMaterialDetails(materialVos);
            return detailVO;
        }
        return null;
    }

    /**
     * Starts one packing task per selected plan row, each packing that row's whole received
     * quantity. It only accepts rows whose kit has this row's component as its sole BOM component.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genBatchTask(BatchGenPacktaskParam param) {
        // Ids not found simply produce no row. Every loaded row is checked before any of them is
        // updated.
        List<WmsPacktaskPlan> wmsPacktaskPlans = listByIds(param.getIds());
        List<String> parentGoodsIds = wmsPacktaskPlans.stream().map(m -> m.getGoodsId()).collect(Collectors.toList());
        CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(parentGoodsIds);
        Assert.isTrue(cr.getState(), cr.getMessage());
        Map<String, List<WmsGoodsBom>> parentGoodsMap = cr.getValue().stream().collect(Collectors.groupingBy(m -> m.getParentGoodsId()));
        List<String> errorGoodsCodeList = new ArrayList<>();
        // A plan row only qualifies when its parent has BOM lines and every one of them is the
        // row's own component, so the kit has a single component type. Codes of failing rows are
        // collected so that one message lists all of them.
        for (WmsPacktaskPlan m : wmsPacktaskPlans) {
            List<WmsGoodsBom> componentBomList = parentGoodsMap.get(m.getGoodsId());
            // A parent without BOM lines counts as 1 and so fails. Otherwise the count is the
            // number of BOM lines for any other component. A parent whose BOM lists the row's
            // component and one other component gives 1, and fails too.
            long count = CollUtil.isEmpty(componentBomList) ? 1 : componentBomList.stream().filter(c -> !StrUtil.equals(c.getGoodsId(), m.getComponentGoodsId())).count();
            if (count > 0) {
                errorGoodsCodeList.add(m.getGoodsCode());
                continue;
            }
            m.setStatus(PacktaskPlanStatusDict.WAIT_PACK.getCode());
        }
        // The assertion comes before the update, so one failing row stops the whole batch with all
        // failing goods codes in the message. The transaction then rolls back and no status
        // changes or tasks are written.
        Assert.isTrue(CollUtil.isEmpty(errorGoodsCodeList), String.format(I18nUtil.getMessage("WMS_2860A355", LocaleContextHolder.getLocale()), CollUtil.join(errorGoodsCodeList, ",")));
        // Writes WAIT_PACK on every loaded row, since any row left in NEW would have failed the
        // assertion above.
        super.updateBatchById(wmsPacktaskPlans);
        List<WmsPacktaskDetail> wmsPacktaskDetailList = new ArrayList<>();
        List<WmsPacktaskGoods> wmsPacktaskGoodsList = new ArrayList<>();
        for (WmsPacktaskPlan taskPlan : wmsPacktaskPlans) {
            // The id is generated here, not on save, because the goods row built next has to
            // reference it before either row is written.
            WmsPacktaskDetail wmsPacktaskDetail = new WmsPacktaskDetail()
                .setId(UniqueIdUtil.getSuid())
                .setTaskPlanId(taskPlan.getId())
                .setGoodsId(taskPlan.getGoodsId())
                .setQty(taskPlan.getReceiveQty())
                .setAssignType(param.getAssignType())
                .setStatus(PacktaskDetailStatusDict.NOT_START.getCode())
                .setPackedTable(param.getPackedTable())
                .setPrintedPaper(0)
                .setSystemBatchNo(LocalDateTimeUtil.format(LocalDate.now(), "yyyyMMdd"))
                .setOwnerBatchNo(taskPlan.getOwnerBatchNo())
                .setAssignValue(param.getAssignValue());

            wmsPacktaskDetail.setProjectId(taskPlan.getProjectId());
            wmsPacktaskDetail.setOwnerId(taskPlan.getOwnerId());
            wmsPacktaskDetail.setWhcenterId(taskPlan.getWhcenterId());
            wmsPacktaskDetailList.add(wmsPacktaskDetail);
            // The goods row carries the component side of the plan (component id, code, name and
            // measure) with the same quantity as the detail.
            WmsPacktaskGoods wmsPacktaskGoods = new WmsPacktaskGoods()
                .setTaskPlanId(taskPlan.getId())
                .setTaskDetailId(wmsPacktaskDetail.getId())
                .setGoodsId(taskPlan.getComponentGoodsId())
                .setGoodsCode(taskPlan.getComponentGoodsCode())
                .setGoodsName(taskPlan.getComponentGoodsName())
                .setQty(taskPlan.getReceiveQty())
                .setUnit(taskPlan.getMeasure());
            wmsPacktaskGoodsList.add(wmsPacktaskGoods);
        }
        // Details are saved before goods rows. Both happen inside the one transaction, so a
        // failure in either rolls back the plan status update as well.
        if (CollUtil.isNotEmpty(wmsPacktaskDetailList)) {
            wmsPacktaskDetailManager.saveBatch(wmsPacktaskDetailList);
        }
        if (CollUtil.isNotEmpty(wmsPacktaskGoodsList)) {
            wmsPacktaskGoodsManager.saveBatch(wmsPacktaskGoodsList);
        }
    }

    /**
     * Starts one packing task for a kit from a submitted BOM split, checked against the parent's
     * BOM. param.getId() names the plan row the task hangs on, and each submitted line names the
     * plan row it takes its component from.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genTask(WmsPacktaskPlanDetailVO param) {
        WmsPacktaskPlan taskPlan = getById(param.getId());
        CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(Arrays.asList(param.getGoodsId()));
        Assert.isTrue(cr.getState(), cr.getMessage());
        List<WmsGoodsBom> goodsBomList = cr.getValue();
        for (WmsGoodsBom bom : goodsBomList) {
            // Every BOM component must appear among the submitted lines. Submitted lines for goods
            // outside the BOM are not checked here.
            List<WmsPacktaskPlanBomVo> bomVos = param.getBomDetails().stream().filter(m -> StrUtil.equals(m.getGoodsId(), bom.getGoodsId())).collect(Collectors.toList());
            Assert.notEmpty(bomVos, String.format(I18nUtil.getMessage("WMS_F9B0DCA6", LocaleContextHolder.getLocale())));
            long qty = bomVos.stream().mapToLong(m -> m.getQty()).sum();
            // A component's submitted lines must sum exactly to packageQty times its per-kit
            // quantity. For 3 kits at 2 per kit, lines of 4 and 2 pass, and 4 and 1 fail.
            BigDecimal needQty = NumberUtil.mul(param.getPackageQty(), bom.getQty());
            Assert.isTrue(NumberUtil.equals(BigDecimal.valueOf(qty), needQty), String.format(I18nUtil.getMessage("WMS_F9B0DCA6", LocaleContextHolder.getLocale())));
        }

        // Unlike genBatchTask, no id is set here. The goods rows below read the detail's id after
        // save.
        WmsPacktaskDetail wmsPacktaskDetail = new WmsPacktaskDetail()
            .setTaskPlanId(taskPlan.getId())
            .setGoodsId(taskPlan.getGoodsId())
            .setQty(param.getPackageQty())
            .setAssignType(param.getAssignType())
            .setStatus(PacktaskDetailStatusDict.NOT_START.getCode())
            .setPackedTable(param.getPackedTable())
            .setPrintedPaper(0)
            .setOwnerBatchNo(param.getOwnerBatchNo())
            .setSystemBatchNo(LocalDateTimeUtil.format(LocalDate.now(), "yyyyMMdd"))
            .setAssignValue(param.getAssignValue());
        wmsPacktaskDetail.setProjectId(taskPlan.getProjectId());
        wmsPacktaskDetail.setOwnerId(taskPlan.getOwnerId());
        wmsPacktaskDetail.setWhcenterId(taskPlan.getWhcenterId());
        // Saved before the goods rows so that getId() below returns the stored detail's id.
        wmsPacktaskDetailManager.save(wmsPacktaskDetail);


        List<WmsPacktaskGoods> packtaskGoodsList = new ArrayList<>();

        // Each submitted line's plan row is loaded once, through a set of its plan ids.
        Set<String> taskPlanIds = param.getBomDetails().stream().map(m -> m.getPacktaskPlanId()).collect(Collectors.toSet());
        List<WmsPacktaskPlan> wmsPacktaskPlans = listByIds(taskPlanIds);
        Map<String, WmsPacktaskPlan> packtaskPlanMap = wmsPacktaskPlans.stream().collect(Collectors.toMap(m -> m.getId(), m -> m));
        List<String> updatePlanStatusList = new ArrayList<>();
        // The head plan row is moved to WAIT_PACK along with every plan row that supplies a line.
        // Repeated ids only repeat values inside the IN list.
        updatePlanStatusList.add(taskPlan.getId());
        for (WmsPacktaskPlanBomVo bomDetail : param.getBomDetails()) {
            WmsPacktaskPlan packtaskPlan = packtaskPlanMap.get(bomDetail.getPacktaskPlanId());
            // Each goods row takes owner and system batch numbers from the plan row that supplied
            // it. Project, owner and warehouse come from the head plan row.
            updatePlanStatusList.add(packtaskPlan.getId());
            WmsPacktaskGoods wmsPacktaskGoods = new WmsPacktaskGoods()
                .setTaskPlanId(bomDetail.getPacktaskPlanId())
                .setTaskDetailId(wmsPacktaskDetail.getId())
                .setGoodsId(bomDetail.getGoodsId())
                .setGoodsCode(bomDetail.getGoodsCode())
                .setGoodsName(bomDetail.getGoodsName())
                .setQty(bomDetail.getQty())
                .setPackedQty(0L)
                .setOwnerBatchNo(packtaskPlan.getOwnerBatchNo())
                .setSystemBatchNo(packtaskPlan.getSystemBatchNo())
                .setUnit(bomDetail.getMeasure());
            wmsPacktaskGoods.setProjectId(taskPlan.getProjectId());
            wmsPacktaskGoods.setOwnerId(taskPlan.getOwnerId());
            wmsPacktaskGoods.setWhcenterId(taskPlan.getWhcenterId());
            packtaskGoodsList.add(wmsPacktaskGoods);

        }
        wmsPacktaskGoodsManager.saveBatch(packtaskGoodsList);
        // Runs last, so the status changes only after the detail and goods rows are saved, all in
        // the same transaction.
        updateStatus(updatePlanStatusList, PacktaskPlanStatusDict.WAIT_PACK);
    }

    /**
     * Sets one status on every plan row whose id is in ids, through a single update statement.
     */
    @Override
    public void updateStatus(Collection<String> ids, PacktaskPlanStatusDict status) {
        LambdaUpdateWrapper<WmsPacktaskPlan> wrap = Wrappers.lambdaUpdate(WmsPacktaskPlan.class)
            .set(WmsPacktaskPlan::getStatus, status.getCode())
            .and(w -> CollUtil.split(ids, 1000).forEach(idList -> w.or().in(WmsPacktaskPlan::getId, idList)));
        update(wrap);
    }

    /**
     * SneakyThrows lets the checked exceptions from writing the workbook and response pass out
     * unchecked.
     */
    @SneakyThrows
    @Override
    public void printInstructions(String receiptPlanId, String primaryKey, String kit, HttpServletResponse response) {
        // The instruction sheet is the detail that getDetail builds, so its checks apply: the
        // finished good, then its BOM lines, then its packing materials, each under its titles.
        WmsPacktaskPlanDetailVO detail = getDetail(receiptPlanId, primaryKey, kit);
        List<List<Object>> rows = new ArrayList<>();
        rows.add(Arrays.asList("成品编码", "成品名称", "单位", "包装数量", "系统批次号", "子库存", "收货库位"));
        rows.add(Arrays.asList(detail.getGoodsCode(), detail.getGoodsName(), detail.getMeasure(), detail.getPackageQty(),
            detail.getSystemBatchNo(), detail.getSubInvCode(), detail.getReceiveLocationCode()));
        // Empty rows leave a blank line between the header section, the BOM section and the
        // materials section.
        rows.add(new ArrayList<>());
        rows.add(Arrays.asList("组件编码", "组件名称", "单位", "一个成品需要的组件数量", "组件数量"));
        detail.getBomDetails().forEach(b -> rows.add(Arrays.asList(b.getGoodsCode(), b.getGoodsName(), b.getMeasure(), b.getEachQty(), b.getQty())));
        rows.add(new ArrayList<>());
        rows.add(Arrays.asList("材料编码", "材料名称", "单位", "一个成品需要的材料数量"));
        detail.getMaterialDetails().forEach(m -> rows.add(Arrays.asList(m.getGoodsCode(), m.getGoodsName(), m.getMeasure(), m.getQty())));
        // The true flag makes hutool's ExcelWriter build an xlsx workbook. write places each inner
        // list on its own row.
        ExcelWriter writer = new ExcelWriter(true);
        writer.write(rows);
        // The finished good's code is used as the download name.
        ExcelUtil.downloadExcel(writer.getWorkbook(), detail.getGoodsCode(), response);
    }

    /**
     * Lists enabled work tables of type FBT as packing-table choices, newest id first and without
     * paging.
     */
    @Override
    public List<PackedTableVO> queryPackedTable(PackedTableVO param) {
        // WITHOUT_PAGE asks for every matching row in one page.
        QueryFilter<WmsWorkTable> qf = QueryFilter.build().withPage(new PageBean(1, PageBean.WITHOUT_PAGE)).withSorter(new FieldSort("id", Direction.DESC));
        qf.addFilter("type", WorkTableTypeDict.FBT.getCode(), QueryOP.EQUAL);
        qf.addFilter("enabled", 1, QueryOP.EQUAL);
        if (StrUtil.isNotBlank(param.getId())) {
            qf.addFilter("id", param.getId(), QueryOP.EQUAL);
        }
        if (StrUtil.isNotBlank(param.getCode())) {
            qf.addFilter("code", param.getCode(), QueryOP.LIKE);
        }
        if (StrUtil.isNotBlank(param.getName())) {
            qf.addFilter("name", param.getName(), QueryOP.LIKE);
        }
        PageList<WmsWorkTable> pageList = wmsWorkTableFeignClient.query(qf);
        // Only id, code and name are copied into the returned choices.
        return pageList.getRows().stream().map(row -> new PackedTableVO().setId(row.getId()).setCode(row.getCode()).setName(row.getName()))
                .collect(Collectors.toList());
    }

    /**
     * For each location and sub-inventory group, runs genBatchTask on all of that group's NEW plan
     * rows. Groups run in parallel on a pool that exists only for this call.
     */
    @SneakyThrows
    @Override
    public void taskCountGenTaskBatch(TaskCountGenTaskParam param) {
        Assert.notEmpty(param.getDatas(), I18nUtil.getMessage("WMS_B2D4D831", LocaleContextHolder.getLocale()));
        int coreSize = Runtime.getRuntime().availableProcessors();
        // The pool is sized from the CPU count: core threads equal to it, up to twice as many
        // threads, and a queue bound of twice as many as well. A group that finds the pool and
        // queue full runs in the calling thread.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ThreadUtil.newExecutor(coreSize, coreSize * 2, coreSize * 2);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        List<Future<?>> futures = new ArrayList<>();
        try {
            for (TaskCountGenTaskParam.DataVO data : param.getDatas()) {
                // The returned Future is kept, so an exception inside one group's task is
                // rethrown to the caller once all groups have ended.
                futures.add(executor.submit(() -> {
                    // The filter only selects NEW rows in this group's sub-inventory and receive
                    // location, with no page limit.
                    QueryFilter<WmsPacktaskPlan> qf = QueryFilter.build().withPage(new PageBean(1, PageBean.WITHOUT_PAGE));
                    qf.addFilter("status", PacktaskPlanStatusDict.NEW.getCode(), QueryOP.EQUAL);
                    qf.addFilter("subInvCode", data.getSubInvCode(), QueryOP.EQUAL);
                    qf.addFilter("receiveLocationCode", data.getReceiveLocationCode(), QueryOP.EQUAL);
                    // kit "0" returns plain plan rows without BOM details, since only the ids are
                    // needed.
                    PageList<WmsPacktaskPlanPageVO> page = pageQuery(qf, "0");
                    if (CollUtil.isNotEmpty(page.getRows())) {
                        List<String> ids = page.getRows().stream().map(m -> m.getId()).collect(Collectors.toList());
                        BatchGenPacktaskParam batchParam = new BatchGenPacktaskParam().setIds(ids)
                            .setPackedTable(param.getPackedTable())
                            .setAssignType(param.getAssignType())
                            .setAssignValue(param.getAssignValue());
                        // Going through the Spring bean, not this, makes genBatchTask run through
                        // its transactional proxy. Each group then commits or rolls back on its
                        // own, and a failing group does not undo groups already done.
                        AppUtil.getBean(WmsPacktaskPlanManager.class).genBatchTask(batchParam);
                    }

                }));
            }
        } finally {
            // shutdown lets queued groups finish, and awaitTermination waits up to two hours for
            // them before the remaining ones are interrupted.
            executor.shutdown();
            if (!executor.awaitTermination(2, TimeUnit.HOURS)) {
                executor.shutdownNow();
            }
        }
        // A group that failed, or had not ended by then, fails the call.
        for (Future<?> future : futures) {
            try {
                // A zero wait reads each result that is already there. A group still unfinished
                // makes get throw TimeoutException, which SneakyThrows lets out.
                future.get(0, TimeUnit.SECONDS);
            } catch (ExecutionException e) {
                throw e.getCause();
            }
        }
    }

    /**
     * Pages plan rows for the receipt view and fills in names and each row's per-kit quantity.
     * With excludeZero, it keeps only rows that still have quantity left to pack.
     */
    @Override
    public PageList<WmsPacktaskPlan> receiptDetailPage(QueryFilter<WmsPacktaskPlan> queryFilter, boolean excludeZero) {
        PageBean pageBean = queryFilter.getPageBean();
        QueryWrapper<WmsPacktaskPlan> wrapper = convert2Wrapper(queryFilter, WmsPacktaskPlan.class);
        // Remaining quantity is received minus packing minus packed, with nulls as 0. Received 10,
        // packing 3 and packed 7 leaves 0, so that row is dropped. Exactly one of the two apply
        // conditions is active, depending on the database type.
        wrapper.and(excludeZero, w -> w
            .apply(StrUtil.equals(databaseContext.getDbType(), "oracle"), "NVL(RECEIVE_QTY_,0) - NVL(PACKING_QTY_,0) - NVL(PACKED_QTY_,0) > 0")
            .apply(!StrUtil.equals(databaseContext.getDbType(), "oracle"), "ifnull(RECEIVE_QTY_,0) - ifnull(PACKING_QTY_,0) - ifnull(PACKED_QTY_,0) > 0"));
        IPage<WmsPacktaskPlan> result = baseMapper.receiptDetailPage(convert2IPage(pageBean), wrapper);
        BasicDataQueryVO queryVO = new BasicDataQueryVO();
        // Ids from all rows on the page are gathered so names and BOMs take one remote call each
        // instead of one per row.
        Set<String> goodsIds = new HashSet<>();
        for (WmsPacktaskPlan record : result.getRecords()) {
            queryVO.addCenterId(record.getWhcenterId());
            queryVO.addOwnerId(record.getOwnerId());
            queryVO.addProjectId(record.getProjectId());
            goodsIds.add(record.getGoodsId());
        }
        BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
        CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(goodsIds);
        // A failed BOM call fails the page instead of returning rows without a per-kit quantity.
        Assert.isTrue(cr.getState(), I18nUtil.getMessage("WMS_25497DCD", LocaleContextHolder.getLocale()));
        Map<String, List<WmsGoodsBom>> bomMap = cr.getValue().stream().collect(Collectors.groupingBy(WmsGoodsBom::getParentGoodsId));
        for (WmsPacktaskPlan record : result.getRecords()) {
            WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(record.getWhcenterId());
            record.setWhcenterName(BeanUtils.isNotEmpty(wmsWhcenter) ? wmsWhcenter.getWhName() : "");
            WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(record.getOwnerId());
            record.setOwnerName(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerName() : "");
            WmsProject wmsProject = basicDataResultVO.getProjectMap().get(record.getProjectId());
            record.setProjectName(BeanUtils.isNotEmpty(wmsProject) ? wmsProject.getProjectName() : "");
            List<WmsGoodsBom> goodsBomList = bomMap.get(record.getGoodsId());
            if (CollUtil.isNotEmpty(goodsBomList)) {
                // eachQty is the BOM quantity of this row's component under its parent. It is 0
                // when the parent has no BOM or the component is not in it.
                Optional<WmsGoodsBom> component = goodsBomList.stream().filter(m -> StrUtil.equals(m.getGoodsId(), record.getComponentGoodsId())).findFirst();
                record.setEachQty(component.isPresent() ? component.get().getQty().intValue() : 0);
            } else {
                record.setEachQty(0);
            }
        }
        return new PageList<>(result);
    }

    /**
     * Builds the start-packing view for one plan row, using the same query as receiptDetailPage so
     * the same columns are available.
     */
    @Override
    public WmsPacktaskPlanDetailVO getGenPackTaskDetail(String id) {
        QueryWrapper<WmsPacktaskPlan> wrapper = Wrappers.<WmsPacktaskPlan>query()
            .eq("id_", id);
        // Page 1 of size 1 fetches at most the single row with this id.
        PageBean pageBean = new PageBean(1,1);
        IPage<WmsPacktaskPlan> result = baseMapper.receiptDetailPage(convert2IPage(pageBean), wrapper);
        WmsPacktaskPlanDetailVO detailVO = new WmsPacktaskPlanDetailVO();
        // With no matching row, the view stays empty apart from the name lookups below, which then
        // run with null ids.
        if(CollUtil.size(result.getRecords()) > 0){
            WmsPacktaskPlan model = CollUtil.getFirst(result.getRecords());
            detailVO = BeanUtil.copyProperties(model, WmsPacktaskPlanDetailVO.class);
            // A new task gets today's system batch number in yyyyMMdd form, not the row's stored
            // one.
            detailVO.setSystemBatchNo(LocalDateTimeUtil.format(LocalDate.now(), "yyyyMMdd"));
            CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(Arrays.asList(detailVO.getGoodsId()));
            Assert.isTrue(cr.getState(), I18nUtil.getMessage("WMS_25497DCD", LocaleContextHolder.getLocale()));
            String componentGoodsId = detailVO.getComponentGoodsId();
            // A component outside the parent's BOM, e.g. a goods that is its own product, takes 0 per kit.
            WmsGoodsBom wmsGoodsBom = cr.getValue().stream().filter(m -> StrUtil.equals(m.getGoodsId(), componentGoodsId)).findFirst().orElse(null);
            // The package quantity is what is left to pack: received 10, packed 4 and packing 2
            // gives 4.
            detailVO.setPackageQty(NumberUtil.sub(model.getReceiveQty(),model.getPackedQty(),model.getPackingQty()).longValue());
            // The single BOM line shows the received quantity only for goods in the GOOD state,
            // and 0 for any other state. Its qty defaults to the remaining package quantity.
            WmsPacktaskPlanBomVo bomVo = new WmsPacktaskPlanBomVo().setReceiptPlanId(detailVO.getReceiptPlanId())
                .setPacktaskPlanId(model.getId())
                .setGoodsId(detailVO.getComponentGoodsId())
                .setGoodsCode(detailVO.getComponentGoodsCode())
                .setGoodsName(detailVO.getComponentGoodsName())
                .setMeasure(detailVO.getMeasure())
                .setEachQty(wmsGoodsBom == null ? 0L : wmsGoodsBom.getQty().longValue())
                .setReceiveQty(StrUtil.equals(model.getGoodsState(), GoodsStateEnum.GOOD.getState()) ? model.getReceiveQty().longValue() : 0L)
                .setQty(detailVO.getPackageQty());
            detailVO.setBomDetails(Arrays.asList(bomVo));
            List<WmsPacktaskPlanMaterialVo> materialVos = baseMapper.queryGoodsPackageByParentGoodsId(detailVO.getSubInvCode(), detailVO.getGoodsId());
            detailVO.setMaterialDetails(materialVos);
        }
        // Runs whether or not the row was found, so names are empty strings when ids are null or
        // unknown.
        BasicDataQueryVO queryVO = new BasicDataQueryVO();
        queryVO.setCenterIds(Arrays.asList(detailVO.getWhcenterId()));
        queryVO.setOwnerIds(Arrays.asList(detailVO.getOwnerId()));
        queryVO.setProjectIds(Arrays.asList(detailVO.getProjectId()));
        BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
        WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(detailVO.getWhcenterId());
        detailVO.setWhcenterName(BeanUtils.isNotEmpty(wmsWhcenter) ? wmsWhcenter.getWhName(): "");
        WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(detailVO.getOwnerId());
        detailVO.setOwnerName(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerName() : "");
        WmsProject wmsProject = basicDataResultVO.getProjectMap().get(detailVO.getProjectId());
        detailVO.setProjectName(BeanUtils.isNotEmpty(wmsProject) ? wmsProject.getProjectName() : "");
        return detailVO;
    }

    /**
     * Shows one plan row with the packing task details behind it and the putaway details linked to
     * those tasks' plan rows.
     */
    @Override
    public WmsPacktaskPlanDetailVO getPackedDetail(String id) {
        QueryWrapper<WmsPacktaskPlan> wrapper = Wrappers.<WmsPacktaskPlan>query()
            .eq("id_", id);
        PageBean pageBean = new PageBean(1,1);
        IPage<WmsPacktaskPlan> result = baseMapper.receiptDetailPage(convert2IPage(pageBean), wrapper);
        WmsPacktaskPlanDetailVO detailVO = new WmsPacktaskPlanDetailVO();
        if(CollUtil.size(result.getRecords()) > 0){
            WmsPacktaskPlan model = CollUtil.getFirst(result.getRecords());
            detailVO = BeanUtil.copyProperties(model, WmsPacktaskPlanDetailVO.class);
            // The plan ids used for the putaway lookup come from these details, not from id alone.
            List<WmsPacktaskDetail> details = wmsPacktaskDetailManager.queryComponentDetailsByPlanId(id);
            detailVO.setPacktaskDetails(details);
            Set<String> planIds = details.stream().map(m -> m.getTaskPlanId()).collect(Collectors.toSet());
            // With no task details, the putaway list is set to an empty list instead of being left
            // null.
            if (CollUtil.isEmpty(planIds)) {
                detailVO.setInPutawayDetails(new ArrayList<>());
            } else {
                // The putaway manager is fetched from the Spring context at call time, not
                // injected.
                WmsInPutawayDetailManager wmsInPutawayDetailManager = AppUtil.getBean(WmsInPutawayDetailManager.class);
                LambdaQueryWrapper<WmsInPutawayDetail> inPutawayWrap = Wrappers.lambdaQuery(WmsInPutawayDetail.class)
                    .and(w -> CollUtil.split(planIds, 1000).forEach(ids -> w.or().in(WmsInPutawayDetail::getPacktaskPlanId, ids)));
                List<WmsInPutawayDetail> inPutawayDetailList = wmsInPutawayDetailManager.list(inPutawayWrap);
                detailVO.setInPutawayDetails(inPutawayDetailList);
            }
        }
        return detailVO;
    }

    /**
     * Given finished task detail ids, finds the plan rows their goods rows came from and passes
     * those ids to the mapper's completion update. An empty input does nothing.
     */
    @Override
    public void completePacktask(Collection<String> packtaskDetailIds) {
        if (CollUtil.isEmpty(packtaskDetailIds)) {
            return;
        }
        // The task detail ids are chunked into IN lists of at most 1000, joined by OR.
        List<WmsPacktaskGoods> list = wmsPacktaskGoodsManager.list(Wrappers.lambdaQuery(WmsPacktaskGoods.class)
            .and(w -> CollUtil.split(packtaskDetailIds, 1000).forEach(idList -> w.or().in(WmsPacktaskGoods::getTaskDetailId, idList))));
        Set<String> taskPlanIds = list.stream().map(m -> m.getTaskPlanId()).collect(Collectors.toSet());
        if (CollUtil.isNotEmpty(taskPlanIds)) {
            // Plan ids go to the mapper as chunks of at most 1000. A set removes repeats, so a
            // plan used by several goods rows is passed once.
            baseMapper.completePackTask(CollUtil.split(taskPlanIds, 1000));
        }
    }

    /**
     * Works out how many kits the submitted BOM lines allow. For each BOM component, the summed
     * submitted qty is divided by the per-kit quantity, and the smallest result is kept, as in
     * getDetail. Here the numbers come from the submission instead of the stored received
     * quantities.
     */
    @Override
    public BigDecimal calcPackageQty(WmsPacktaskPlanDetailVO param) {
        String parentGoodsId = param.getGoodsId();
        CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(Arrays.asList(parentGoodsId));
        Assert.isTrue(cr.getState(), I18nUtil.getMessage("WMS_25497DCD", LocaleContextHolder.getLocale()));
        long packageQty = -1;
        for (WmsGoodsBom bom : cr.getValue()) {
            // The total spans the submitted lines of this BOM component.
            long receiveQty = param.getBomDetails().stream().filter(m -> StrUtil.equals(m.getGoodsId(), bom.getGoodsId())).mapToLong(WmsPacktaskPlanBomVo::getQty).sum();
            // hutool's div keeps a decimal result, and longValue drops the fraction. With 7
            // submitted at 2 per kit, this gives 3.5 and then 3. A component with no submitted
            // lines sums to 0 and makes the result 0.
            long kitQty = NumberUtil.div(receiveQty, bom.getQty()).longValue();
            if (packageQty < 0 || kitQty < packageQty) {
                packageQty = kitQty;
            }
        }
        // No BOM lines leaves packageQty at -1, which the max turns into 0.
        return BigDecimal.valueOf(Math.max(packageQty, 0));
    }
}
