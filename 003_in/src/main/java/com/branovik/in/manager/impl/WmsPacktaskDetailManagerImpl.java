/*
 * Handles packing work on task details, where a parent goods is built from its BOM component
 * goods, along with the check that accepts packed units and the queries that list and show
 * details. Packing rounds come in through startPacked, finishedPacked or packedFinished. Each
 * round checks its quantity against what remains, adds it to the detail's running totals and its
 * component goods rows, and saves the detail. It then recomputes each affected plan from stored
 * sums and, when the round finishes, posts stock movements at the pack-table cache location.
 * packedCheck then loads accepted units into a container, marks plans waiting for putaway and
 * creates a WCS inbound task; stock and putaway records are written only if that task is created.
 * Goods BOMs, containers, locations, stock and partners come from Feign clients; details, plans,
 * goods rows and orders come from local DAOs and managers.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryField;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;
import com.branovik.in.dao.WmsInOrderDao;
import com.branovik.in.dao.WmsPacktaskDetailDao;
import com.branovik.in.dao.WmsPacktaskPlanDao;
import com.branovik.in.enums.PacktaskDetailStatusDict;
import com.branovik.in.enums.PacktaskPlanStatusDict;
import com.branovik.in.enums.PutawayDetailStateEnum;
import com.branovik.in.manager.WmsInOrderDetailManager;
import com.branovik.in.manager.WmsInPutawayDetailManager;
import com.branovik.in.manager.WmsInPutawayManager;
import com.branovik.in.manager.WmsPacktaskDetailManager;
import com.branovik.in.manager.WmsPacktaskGoodsManager;
import com.branovik.in.manager.WmsPacktaskPlanManager;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsInPutaway;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.model.WmsPacktaskDetail;
import com.branovik.in.model.WmsPacktaskGoods;
import com.branovik.in.model.WmsPacktaskPlan;
import com.branovik.in.vo.PackedCheckParam;
import com.branovik.in.vo.PackedFinishedParam;
import com.branovik.in.vo.WmsPacktaskDetailVO;
import com.branovik.in.vo.WmsPacktaskPlanBomVo;
import com.branovik.in.vo.WmsPacktaskPlanMaterialVo;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.constant.WmsStockHistoryTypeDict;
import com.branovik.store.enums.BusinessTypeEnum;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.feignclient.WmsWhcenterFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsGoodsBom;
import com.branovik.store.model.WmsPartner;
import com.branovik.store.model.WmsProject;
import com.branovik.store.model.WmsStock;
import com.branovik.store.model.WmsWhcenter;
import com.branovik.store.vo.BasicDataQueryVO;
import com.branovik.store.vo.BasicDataResultVO;
import com.branovik.store.vo.ContainersStatusVo;
import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;
import com.branovik.wcs.enums.TaskTypeEnum;
import com.branovik.wcs.enums.WcsTaskBizTypeEnum;
import com.branovik.wcs.feignclient.WcsFeignClient;
import com.branovik.wcs.model.WmsWcsTask;
import com.branovik.wcs.vo.CreateWcsTaskVo;

import lombok.AllArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 作业明细
 *
 */
@Service
@AllArgsConstructor
public class WmsPacktaskDetailManagerImpl extends BaseManagerImpl<WmsPacktaskDetailDao, WmsPacktaskDetail> implements WmsPacktaskDetailManager {
    /**
     * Collaborators are injected through the Lombok all-args constructor. The DAOs and managers
     * work on local tables, while the Feign clients call the store and WCS services for goods,
     * containers, locations, stock, partners and tasks.
     */
    private final WmsPacktaskPlanDao wmsPacktaskPlanDao;
    private final WmsInOrderDao wmsInOrderDao;
    private final WmsPacktaskGoodsManager wmsPacktaskGoodsManager;
    private final WmsInOrderDetailManager wmsInOrderDetailManager;
    private final WmsInPutawayManager wmsInPutawayManager;
    private final WmsInPutawayDetailManager wmsInPutawayDetailManager;
    private final WmsContainersFeignClient wmsContainersFeignClient;
    private final WmsGoodsFeignClient wmsGoodsFeignClient;
    private final WmsWhcenterFeignClient wmsWhcenterFeignClient;
    private final WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;
    private final WmsStockFeignClient wmsStockFeignClient;
    private final WcsFeignClient wcsFeignClient;
    private final WmsPartnerFeignClient partnerFeignClient;

    @Override
    public PageList<WmsPacktaskDetail> pcQuery(QueryFilter<WmsPacktaskDetail> queryFilter) {
        PageBean pageBean = queryFilter.getPageBean();
        // These properties are taken out of the generic query list and passed as named params, so
        // the mapper's pcQuery SQL applies them itself instead of the wrapper turning them into
        // column conditions. Values are passed as strings, or null.
        List<String> fields = Arrays.asList("goodsCode", "componentGoodsCode", "inOrderNo", "taskNo", "subInvCode", "receiveLocationCode");
        // An explicit iterator is needed because matched fields are removed during the loop;
        // removing inside a for-each would throw ConcurrentModificationException.
        for (Iterator<QueryField> it = queryFilter.getQuerys().iterator(); it.hasNext(); ) {
            QueryField qf = it.next();
            if (CollUtil.contains(fields, qf.getProperty())) {
                queryFilter.addParams(qf.getProperty(), StrUtil.toStringOrNull(qf.getValue()));
                it.remove();
            }
        }
        // The project-id restriction is added before the filter is converted, so it becomes part
        // of the wrapper.
        ProjectQueryFilterUtil.addProjectIdQueryField(queryFilter);
        Wrapper<WmsPacktaskDetail> wrapper = convert2Wrapper(queryFilter, WmsPacktaskDetail.class);
        IPage<WmsPacktaskDetail> result = this.getBaseMapper().pcQuery(convert2IPage(pageBean), wrapper);
        return new PageList<>(result);
    }

    @Override
    public WmsPacktaskDetailVO pcDetail(String id) {
        // Shares appDetail, so opening a detail from the PC side also moves a NOT_START detail to
        // STARTING and records who started it.
        return appDetail(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void startPacked(WmsPacktaskDetailVO param) {
        // Read once because the same user is stamped as starter and, on a finishing round, as
        // finisher.
        IUser currentUser = ContextUtil.getCurrentUser();
        //查询商品BOM
        CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(Arrays.asList(param.getGoodsId()));
        // A failed BOM lookup aborts with the remote message. An empty BOM leaves packageQty at 0,
        // which the later check that the quantity is above zero rejects.
        Assert.isTrue(cr.getState(), cr.getMessage());
        List<WmsGoodsBom> goodsBomList = cr.getValue();
        // Holds how many whole packages the submitted component quantities allow. Example:
        // components A at 2 per package and B at 5, with 6 A and 10 B submitted, give 3 and then
        // 2, so packageQty ends at 2.
        long packageQty = 0;
        //计算本次最多可以打包的数量
        for (WmsGoodsBom bom : goodsBomList) {
            // Sums every submitted line for this component, since several lines may carry the same
            // goods.
            long qty = param.getBomDetails().stream().filter(m -> StrUtil.equals(m.getGoodsId(), bom.getGoodsId())).mapToLong(WmsPacktaskPlanBomVo::getQty).sum();
            // The decimal quotient is truncated to whole packages: 7 at 2.5 a package gives 2, and
            // 1 at 0.5 a package gives 2.
            long componentPackageQty = NumberUtil.div(qty, bom.getQty()).longValue();
            // A zero packageQty counts as unset: whichever component next sees it at zero sets it,
            // and later components only lower it.
            if (packageQty == 0 || componentPackageQty < packageQty) {
                packageQty = componentPackageQty;
            }
        }
        //校验商品BOM
        param.setPackageQty((int) packageQty);
        // Every BOM component must be submitted, and its total must equal packages times its BOM
        // quantity exactly, so leftovers fail. Example: 11 at 2 per package gives 5 packages
        // needing 10; 11 is not 10, so the assertion throws.
        for (WmsGoodsBom bom : goodsBomList) {
            //从打包明细中筛选出当前物料的
            List<WmsPacktaskPlanBomVo> bomVos = param.getBomDetails().stream().filter(m -> StrUtil.equals(m.getGoodsId(), bom.getGoodsId())).collect(Collectors.toList());
            Assert.notEmpty(bomVos, String.format(I18nUtil.getMessage("WMS_832BE1D6", LocaleContextHolder.getLocale()), bom.getGoodsCode()));
            //计算子商品本次累计打包数量
            long qty = bomVos.stream().mapToLong(WmsPacktaskPlanBomVo::getQty).sum();
            //计算子商品应该打包数量
            BigDecimal needQty = NumberUtil.mul(param.getPackageQty(), bom.getQty());
            Assert.isTrue(NumberUtil.equals(BigDecimal.valueOf(qty), needQty), String.format(I18nUtil.getMessage("WMS_832BE1D6", LocaleContextHolder.getLocale()), bom.getGoodsCode()));
        }
        WmsPacktaskDetail detail = getById(param.getId());
        // Remaining is planned qty less what earlier rounds packed, with a null packed count taken
        // as 0. Example: 10 planned and 8 packed leaves 2.
        int maxQty = detail.getQty().intValue() - Optional.ofNullable(detail.getPackedQty()).orElse(0);
        Assert.isTrue(maxQty > 0, String.format(I18nUtil.getMessage("WMS_02CAD5F7", LocaleContextHolder.getLocale()), detail.getQty(), detail.getPackedQty()));
        int curPackedQty = Optional.ofNullable(param.getPackageQty()).orElse(0);
        // This round must pack from 1 up to the remaining amount, and the error message ends with
        // that maximum.
        Assert.isTrue(curPackedQty > 0 && curPackedQty <= maxQty, I18nUtil.getMessage("WMS_94CD5F4B", LocaleContextHolder.getLocale()) + maxQty);
        // Start time and user are overwritten on every round, so they show the latest round, not
        // the first.
        detail.setStartTime(LocalDateTime.now());
        detail.setStartUserId(currentUser.getUserId());
        detail.setStartUserName(currentUser.getFullname());
        //累计打包数量
        detail.setPackedQty(Optional.ofNullable(detail.getPackedQty()).orElse(0) + curPackedQty);
        //累计打包标签（箱）数
        detail.setTagQty(Optional.ofNullable(detail.getTagQty()).orElse(0L) + Optional.ofNullable(param.getTagQty()).orElse(0L));
        //本次打包数量
        detail.setCurPackedQty((long) curPackedQty);
        // Only a finishing round moves the detail to WAIT_CHECK. That status is what lets
        // createNewGoodsWmsStock post stock later in this method.
        if (BooleanUtil.isTrue(param.isFinishPack())) {
            detail.setStatus(PacktaskDetailStatusDict.WAIT_CHECK.getCode());
            detail.setFinishedTime(LocalDateTime.now());
            detail.setFinishedUserId(currentUser.getUserId());
            detail.setFinishedUserName(currentUser.getFullname());
        }

        List<WmsPacktaskPlanBomVo> bomDetails = param.getBomDetails();
        // Each submitted line's quantity is added to the goods row carrying that line's id, one
        // update call per line.
        for (WmsPacktaskPlanBomVo bomDetail : bomDetails) {
            //累计打包数量
            wmsPacktaskGoodsManager.updatePackedQty(bomDetail.getId(), bomDetail.getQty());
        }

        // Loaded after the packed-quantity updates. This list drives the component stock movements
        // posted on finishing.
        List<WmsPacktaskGoods> wmsPacktaskGoods = wmsPacktaskGoodsManager.queryByTaskDetailId(detail.getId());
        // Plan ids come from the submitted lines and may repeat; the IN query still returns each
        // plan once.
        List<String> packtaskPlanIds = bomDetails.stream().map(WmsPacktaskPlanBomVo::getPacktaskPlanId).collect(Collectors.toList());
        List<WmsPacktaskPlan> wmsPacktaskPlans = wmsPacktaskPlanDao.selectList(Wrappers.<WmsPacktaskPlan>lambdaQuery().in(WmsPacktaskPlan::getId, packtaskPlanIds));
        // The detail's quantities are stored first, so the plan sums read inside
        // updateWmsPacktaskPlan include them.
        super.update(detail);
        //更新打包计划状态
        for (WmsPacktaskPlan wmsPacktaskPlan : wmsPacktaskPlans) {
            // The detail takes each plan's sub-inventory in turn, so after the loop it holds the
            // last plan's code, which the new stock record then uses.
            detail.setSubInvCode(wmsPacktaskPlan.getSubInvCode());
            updateWmsPacktaskPlan(wmsPacktaskPlan, param.isFinishPack());
        }
        //新增最新库存
        createNewGoodsWmsStock(detail, wmsPacktaskPlans, wmsPacktaskGoods);

        // This second write saves what the loop and the stock step set on the detail: the
        // sub-inventory code and, on finishing, the new stock id.
        super.update(detail);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void finishedPacked(WmsPacktaskDetailVO param) {
        // The flag is set before delegating so startPacked treats this as a finishing round. The
        // call runs inside this method's transaction.
        param.setFinishPack(true);
        startPacked(param);
    }

    @Override
    public PageList<WmsPacktaskDetail> appQuery(QueryFilter<WmsPacktaskDetail> queryFilter) {
        PageBean pageBean = queryFilter.getPageBean();
        // Only the project restriction is added. Unlike pcQuery, no fields are moved into params,
        // so every filter goes through the wrapper.
        ProjectQueryFilterUtil.addProjectIdQueryField(queryFilter);
        IPage<WmsPacktaskDetail> result = this.getBaseMapper().appQuery(convert2IPage(pageBean), convert2Wrapper(queryFilter, WmsPacktaskDetail.class));

        return new PageList<>(result);
    }

    @Override
    public WmsPacktaskDetailVO appDetail(String id) {
        IUser currentUser = ContextUtil.getCurrentUser();
        WmsPacktaskDetail detail = getById(id);
        // Opening an untouched detail is what starts it: NOT_START becomes STARTING, and the start
        // time and user are recorded and saved at once. Details in any other status come back
        // unchanged.
        if (detail.getStatus().equals(PacktaskDetailStatusDict.NOT_START.getCode())) {
            detail.setStatus(PacktaskDetailStatusDict.STARTING.getCode());
            //记录开始打包时间
            detail.setStartTime(LocalDateTime.now());
            detail.setStartUserId(currentUser.getUserId());
            detail.setStartUserName(currentUser.getFullname());
            updateById(detail);
        }

        WmsPacktaskDetailVO detailVO = BeanUtil.toBean(detail, WmsPacktaskDetailVO.class);
        // The goods, order number, sub-inventory, owner, warehouse and project shown are read from
        // the detail's plan, not from the detail row.
        WmsPacktaskPlan wmsPacktaskPlan = wmsPacktaskPlanDao.selectById(detail.getTaskPlanId());
        detailVO.setGoodsId(wmsPacktaskPlan.getGoodsId());
        detailVO.setGoodsCode(wmsPacktaskPlan.getGoodsCode());
        detailVO.setGoodsName(wmsPacktaskPlan.getGoodsName());
        detailVO.setInOrderNo(wmsPacktaskPlan.getInOrderNo());
        detailVO.setSubInvCode(wmsPacktaskPlan.getSubInvCode());
        // packageQty here is the amount still to pack, planned less packed. Example: 10 planned
        // and 4 packed shows 6. startPacked later derives its own count from the submitted lines.
        detailVO.setPackageQty(NumberUtil.sub(detail.getQty(), detail.getPackedQty()).intValue());
        detailVO.setPackedQty(Optional.ofNullable(detail.getPackedQty()).orElse(0));
        detailVO.setCreateTime(detail.getCreateTime());
        detailVO.setOwnerId(wmsPacktaskPlan.getOwnerId());
        detailVO.setWhcenterId(wmsPacktaskPlan.getWhcenterId());
        detailVO.setProjectId(wmsPacktaskPlan.getProjectId());
        // 基础数据读取
        BasicDataQueryVO queryVO = new BasicDataQueryVO();
        queryVO.addCenterId(wmsPacktaskPlan.getWhcenterId());
        queryVO.addOwnerId(wmsPacktaskPlan.getOwnerId());
        queryVO.addProjectId(wmsPacktaskPlan.getProjectId());
        BasicDataResultVO basicDataResultVO = wmsWhcenterFeignClient.queryBasicData(queryVO);
        WmsWhcenter wmsWhcenter = basicDataResultVO.getCenterMap().get(detailVO.getWhcenterId());
        detailVO.setWhcenterName(BeanUtils.isNotEmpty(wmsWhcenter) ? wmsWhcenter.getWhName() : "");
        WmsPartner wmsPartner = basicDataResultVO.getOwnerMap().get(detailVO.getOwnerId());
        detailVO.setOwnerName(BeanUtils.isNotEmpty(wmsPartner) ? wmsPartner.getPartnerName() : "");
        WmsProject wmsProject = basicDataResultVO.getProjectMap().get(detailVO.getProjectId());
        detailVO.setProjectName(BeanUtils.isNotEmpty(wmsProject) ? wmsProject.getProjectName() : "");
        //商品数据
        List<WmsPacktaskGoods> goodsList = wmsPacktaskGoodsManager.queryByTaskDetailId(id);
        List<WmsPacktaskPlanBomVo> bomList = new ArrayList<>();
        // Same-named properties are copied onto each BOM line, including the goods row id that
        // startPacked passes to updatePackedQty. Unit and plan id are set by hand because the VO
        // names them measure and packtaskPlanId.
        for (WmsPacktaskGoods wmsPacktaskGoods : goodsList) {
            WmsPacktaskPlanBomVo bomVo = BeanUtil.copyProperties(wmsPacktaskGoods, WmsPacktaskPlanBomVo.class);
            bomVo.setMeasure(wmsPacktaskGoods.getUnit());
            bomVo.setPacktaskPlanId(wmsPacktaskGoods.getTaskPlanId());
            bomList.add(bomVo);
        }
        detailVO.setBomDetails(bomList);
        //料包明细
        List<WmsPacktaskPlanMaterialVo> materialVos = wmsPacktaskPlanDao.queryGoodsPackageByParentGoodsId(detailVO.getSubInvCode(), detailVO.getGoodsId());
        detailVO.setMaterialDetails(materialVos);
        return detailVO;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> packedFinished(PackedFinishedParam param) {
        // Unlike startPacked, the caller gives only a package count, and component quantities come
        // from the BOM. This round always finishes the detail.
        IUser currentUser = ContextUtil.getCurrentUser();
        WmsPacktaskDetail detail = getById(param.getId());
        // Same remaining-quantity rule as startPacked: from 1 up to planned minus packed.
        int maxQty = detail.getQty().intValue() - Optional.ofNullable(detail.getPackedQty()).orElse(0);
        Assert.isTrue(maxQty > 0, String.format(I18nUtil.getMessage("WMS_02CAD5F7", LocaleContextHolder.getLocale()), detail.getQty(), detail.getPackedQty()));
        int curPackedQty = Optional.ofNullable(param.getPackageQty()).orElse(0);
        Assert.isTrue(curPackedQty > 0 && curPackedQty <= maxQty, I18nUtil.getMessage("WMS_94CD5F4B", LocaleContextHolder.getLocale()) + maxQty);
        // Start and finish are stamped together because this path packs and finishes in one step.
        detail.setStartTime(LocalDateTime.now());
        detail.setStartUserId(currentUser.getUserId());
        detail.setStartUserName(currentUser.getFullname());
        detail.setFinishedTime(LocalDateTime.now());
        detail.setFinishedUserId(currentUser.getUserId());
        detail.setFinishedUserName(currentUser.getFullname());
        detail.setStatus(PacktaskDetailStatusDict.WAIT_CHECK.getCode());
        detail.setTagQty(Optional.ofNullable(detail.getTagQty()).orElse(0L) + Optional.ofNullable(param.getTagQty()).orElse(0));
        detail.setPackedQty(Optional.ofNullable(detail.getPackedQty()).orElse(0) + curPackedQty);
        detail.setCurPackedQty((long) curPackedQty);

        // A container is optional here. When one is given, it must pass checkContainerNo before it
        // is stored on the detail.
        if (StrUtil.isNotBlank(param.getContainerNo())) {
            checkContainerNo(param.getContainerNo());
            detail.setContainerNo(param.getContainerNo());
        }

        List<WmsPacktaskGoods> wmsPacktaskGoods = wmsPacktaskGoodsManager.queryByTaskDetailId(detail.getId());
        // A set, so goods rows that share a plan add its id only once.
        Set<String> packtaskPlanIds = new HashSet<>();
        CommonResult<List<WmsGoodsBom>> cr = wmsGoodsFeignClient.queryByParentGoodsIds(Arrays.asList(detail.getGoodsId()));
        Assert.isTrue(cr.getState(), cr.getMessage());
        for (WmsPacktaskGoods wmsPacktaskGood : wmsPacktaskGoods) {
            packtaskPlanIds.add(wmsPacktaskGood.getTaskPlanId());
            // Each goods row must match a component of the parent goods' BOM by goods id; the
            // first match supplies the per-package quantity.
            Optional<WmsGoodsBom> goodsBom = cr.getValue().stream().filter(m -> StrUtil.equals(m.getGoodsId(), wmsPacktaskGood.getGoodsId())).findFirst();
            Assert.isTrue(goodsBom.isPresent(), String.format(I18nUtil.getMessage("WMS_926DBF22", LocaleContextHolder.getLocale()), wmsPacktaskGood.getGoodsCode()));
            // The increment is per-package quantity times package count, truncated by longValue.
            // Example: 2.5 per package for 3 packages adds 7, not 7.5.
            BigDecimal qty = goodsBom.get().getQty();
            //累计打包数量
            wmsPacktaskGoodsManager.updatePackedQty(wmsPacktaskGood.getId(), NumberUtil.mul(qty, param.getPackageQty()).longValue());
        }
        // As in startPacked, the detail is saved before the plans are recomputed from stored sums.
        List<WmsPacktaskPlan> wmsPacktaskPlans = wmsPacktaskPlanDao.selectList(Wrappers.<WmsPacktaskPlan>lambdaQuery().in(WmsPacktaskPlan::getId, packtaskPlanIds));
        super.update(detail);
        //更新打包计划状态
        for (WmsPacktaskPlan wmsPacktaskPlan : wmsPacktaskPlans) {
            detail.setSubInvCode(wmsPacktaskPlan.getSubInvCode());
            // Status was set to WAIT_CHECK above, so this always passes true and every plan gets
            // PARTIAL_PACKED or PACKED.
            updateWmsPacktaskPlan(wmsPacktaskPlan, PacktaskDetailStatusDict.WAIT_CHECK.getCode().equals(detail.getStatus()));
        }
        //新增最新库存
        createNewGoodsWmsStock(detail, wmsPacktaskPlans, wmsPacktaskGoods);
        // Saves the stock id that createNewGoodsWmsStock assigned to the detail.
        super.update(detail);
        return CommonResult.ok();
    }

    /**
     * Throws unless all of these hold: the container exists, its enabled flag is 1, its usage
     * status is FREE or PUTAWAY_ORDER, and its load status is FREE. packedFinished calls it only
     * when a container is given; packedCheck always calls it.
     */
    private void checkContainerNo(String containerNo) {
        CommonResult<WmsContainers> containerCr = wmsContainersFeignClient.getContainerByCode(containerNo);
        Assert.isTrue(containerCr.getState(), containerCr.getMessage());
        Assert.isTrue(Objects.nonNull(containerCr.getValue()), String.format(I18nUtil.getMessage("WMS_62E0985D", LocaleContextHolder.getLocale()), containerNo));
        WmsContainers container = containerCr.getValue();
        Assert.isTrue(container.getEnabled() == 1, String.format(I18nUtil.getMessage("WMS_78821CF0", LocaleContextHolder.getLocale()), containerNo));
        Assert.isTrue(CargoLocationsStatus.UsageStatus.FREE.getCode().equals(container.getUsageStatus()) || CargoLocationsStatus.UsageStatus.PUTAWAY_ORDER.getCode().equals(container.getUsageStatus()),
                I18nUtil.getMessage("WMS_9839BD3D", LocaleContextHolder.getLocale()) + container.getCode() + I18nUtil.getMessage("WMS_92990272", LocaleContextHolder.getLocale()));
        Assert.isTrue(CargoLocationsStatus.LoadStatus.FREE.getCode().equals(container.getLoadStatus()),
                I18nUtil.getMessage("WMS_9839BD3D", LocaleContextHolder.getLocale()) + container.getCode() + I18nUtil.getMessage("WMS_1DDBC07E", LocaleContextHolder.getLocale()));
    }

    /**
     * The plan's packed total is replaced by the pieces packed on its goods rows and its tag total
     * by the sum over its details; a null sum keeps the stored value. Start time is set only once. On finish the plan is PARTIAL_PACKED
     * while packed is below received, otherwise PACKED; 8 of 10 is partial and 10 of 10 is packed.
     */
    private void updateWmsPacktaskPlan(WmsPacktaskPlan wmsPacktaskPlan, boolean finishPack) {
        // The summary row holds the packed and tag sums over the plan's stored details, so it
        // includes the detail write the caller has just made.
        WmsPacktaskDetail detailQtySum = this.getBaseMapper().queryQtySum(wmsPacktaskPlan.getId());
        if (detailQtySum.getPackedQty() != null) {
            wmsPacktaskPlan.setPackedQty(detailQtySum.getPackedQty().longValue());
        }
        if (detailQtySum.getTagQty() != null) {
            wmsPacktaskPlan.setTagQty(detailQtySum.getTagQty());
        }
        //首次打包 记录开始时间
        if (wmsPacktaskPlan.getStartTime() == null) {
            wmsPacktaskPlan.setStartTime(LocalDateTime.now());
        }
        //如果标记完成
        if (BooleanUtil.isTrue(finishPack)) {
            wmsPacktaskPlan.setCompleteTime(LocalDateTime.now());
            if (wmsPacktaskPlan.getPackedQty().intValue() < wmsPacktaskPlan.getReceiveQty().intValue()) {
                wmsPacktaskPlan.setStatus(PacktaskPlanStatusDict.PARTIAL_PACKED.getCode());
            } else {
                wmsPacktaskPlan.setStatus(PacktaskPlanStatusDict.PACKED.getCode());
            }
        }
        // The plan is written in every case, so the refreshed sums and first start time are kept
        // even on rounds that don't finish.
        wmsPacktaskPlanDao.updateById(wmsPacktaskPlan);
    }

    /**
     * Acts only when the detail is WAIT_CHECK and does nothing for any other status. Each goods
     * row yields a negative PACKED_SUB movement, the parent goods gets one positive IN_STOCK
     * record, and all of them go in a single batch call.
     */
    private void createNewGoodsWmsStock(WmsPacktaskDetail detail, Collection<WmsPacktaskPlan> taskPlans, List<WmsPacktaskGoods> wmsPacktaskGoods) {
        if (detail.getStatus().equals(PacktaskDetailStatusDict.WAIT_CHECK.getCode())) {
            List<WmsStock> wmsStocks = new ArrayList<>();
            //获取默认存储区
            WmsCargoLocations cacheLocation = this.getReceivingCacheLocation(CargoLocationsStatus.LocationAttributes.PACK_TABLE_CACHE);

            // Maps plan id to the plan's stock record id. Collectors.toMap rejects null values, so
            // each plan here must carry a stock id.
            Map<String, String> stockIdMap = taskPlans.stream().collect(Collectors.toMap(WmsPacktaskPlan::getId, WmsPacktaskPlan::getStockId));
            CommonResult<List<WmsStock>> stockCr = wmsStockFeignClient.queryStockByIds(new ArrayList<>(stockIdMap.values()));
            Assert.isTrue(stockCr.getState(), stockCr.getMessage());
            Map<String, WmsStock> stockMap = stockCr.getValue().stream().collect(Collectors.toMap(WmsStock::getId, Function.identity()));
            // Each goods row is charged against its plan's stock record when the stock service
            // returned that record; otherwise it is charged against a new record at the pack-table
            // cache location.
            for (WmsPacktaskGoods wmsPacktaskGood : wmsPacktaskGoods) {
                String stockId = stockIdMap.get(wmsPacktaskGood.getTaskPlanId());
                WmsStock wmsStock = stockMap.get(stockId);
                if (wmsStock != null) {
                    wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.PACKED_SUB);
                    // The row's whole quantity is subtracted as a negative total. Example: a row
                    // of 12 posts -12.
                    wmsStock.setTotalQty(-1L * wmsPacktaskGood.getQty());
                    wmsStock.setBizAttr(new WmsStock.BizAttr()
                            .setBizNo(detail.getTaskNo())
                            .setBizType(BusinessTypeEnum.T302));
                    //消残库存
                    wmsStocks.add(wmsStock);
                    continue;
                }
                // Looked up again for each row without plan stock, so there is one remote call per
                // such row, and it throws if the location is missing.
                WmsCargoLocations receivingCacheLocation = getReceivingCacheLocation(CargoLocationsStatus.LocationAttributes.PACK_TABLE_CACHE);
                wmsStock = new WmsStock();
                wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.PACKED_SUB);
                wmsStock.setTotalQty(-1L * wmsPacktaskGood.getQty());
                wmsStock.setProjectId(detail.getProjectId());
                wmsStock.setOwnerId(detail.getOwnerId());
                wmsStock.setLocationId(receivingCacheLocation.getId());
                wmsStock.setLocationCode(receivingCacheLocation.getCode());
                wmsStock.setLocationName(receivingCacheLocation.getName());
                wmsStock.setRegionId(receivingCacheLocation.getRegionId());
                wmsStock.setGoodsId(wmsPacktaskGood.getGoodsId());
                wmsStock.setGoodsCode(wmsPacktaskGood.getGoodsCode());
                wmsStock.setGoodsName(wmsPacktaskGood.getGoodsName());
                wmsStock.setGoodsState(GoodsStateEnum.GOOD.getState());
                // The owner batch number falls back to the system batch number when blank.
                wmsStock.setOwnerBatchNo(StrUtil.blankToDefault(wmsPacktaskGood.getOwnerBatchNo(), wmsPacktaskGood.getSystemBatchNo()));
                wmsStock.setBizAttr(new WmsStock.BizAttr()
                        .setBizNo(detail.getTaskNo())
                        .setBizType(BusinessTypeEnum.T302));
                //消残库存
                wmsStocks.add(wmsStock);
            }

            String goodsId = detail.getGoodsId();
            // The parent goods must exist in the goods service; its code, name and measure fill
            // the positive record.
            List<WmsGoods> wmsGoodsList = wmsGoodsFeignClient.listByIds(Arrays.asList(goodsId));
            WmsGoods wmsGoods = wmsGoodsList.stream().filter(m -> StrUtil.equals(m.getId(), goodsId)).findFirst().orElse(null);
            Assert.isTrue(wmsGoods != null, I18nUtil.getMessage("WMS_3C09E816", LocaleContextHolder.getLocale()) + goodsId);
            // Rounds before the first stock write wrote none, so that write takes the whole packed
            // quantity; each later write takes only its own round's packed count.
            Long packedQty = StrUtil.isBlank(detail.getStockId()) ? detail.getPackedQty().longValue() : detail.getCurPackedQty();
            // A fresh id lets the detail point at this record. packedCheck reads it back through
            // the detail's stock id to charge accepted units against it.
            String stockId = UniqueIdUtil.getSuid();
            detail.setStockId(stockId);
            WmsStock wmsStock = new WmsStock();
            wmsStock.setId(stockId);
            wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.IN_STOCK);
            wmsStock.setGoodsId(wmsGoods.getId());
            wmsStock.setGoodsCode(wmsGoods.getGoodsCode());
            wmsStock.setGoodsName(wmsGoods.getGoodsName());
            wmsStock.setMeasure(wmsGoods.getMeasure());
            wmsStock.setGoodsState(GoodsStateEnum.GOOD.getState());
            wmsStock.setLpnNo(detail.getContainerNo());
            wmsStock.setSubInventory(detail.getSubInvCode());
            wmsStock.setTotalQty(packedQty);
            wmsStock.setOutLockQty(0L);
            wmsStock.setStocktakeQty(0L);
            wmsStock.setInitQty(packedQty);
            wmsStock.setWhcenterId(detail.getWhcenterId());
            wmsStock.setWhcenterName(null);
            wmsStock.setProjectId(detail.getProjectId());
            wmsStock.setProjectName(null);
            wmsStock.setOwnerId(detail.getOwnerId());
            wmsStock.setOwnerName(null);
            wmsStock.setOwnerBatchNo(StrUtil.blankToDefault(detail.getOwnerBatchNo(), detail.getSystemBatchNo()));
            wmsStock.setLocationId(cacheLocation.getId());
            wmsStock.setLocationCode(cacheLocation.getCode());
            wmsStock.setRegionId(cacheLocation.getRegionId());
            wmsStock.setCreateTime(LocalDateTime.now());
            wmsStock.setInTime(LocalDateTime.now());
            // When authenticationEmpty reports true, creator and updater are taken from the
            // detail's creator.
            if (AuthenticationUtil.authenticationEmpty()) {
                wmsStock.setCreateBy(detail.getCreateBy());
                wmsStock.setCreatorName(detail.getCreatorName());
                wmsStock.setUpdateBy(detail.getCreateBy());
                wmsStock.setUpdaterName(detail.getCreatorName());
            }
            wmsStock.setWmsTaskCode(null);
            wmsStock.setBizAttr(new WmsStock.BizAttr()
                    .setBizNo(detail.getTaskNo())
                    .setBizType(BusinessTypeEnum.T303));
            wmsStocks.add(wmsStock);

            // One batch call carries the negative movements and the new positive record together.
            wmsStockFeignClient.createWmsStockBatch(wmsStocks);
        }
    }

    /**
     * 获取收料口
     *
     * @param locationAttributes 属性
     * @return 收料口
     */
    private WmsCargoLocations getReceivingCacheLocation(CargoLocationsStatus.LocationAttributes locationAttributes) {
        CommonResult<WmsCargoLocations> commonResult = wmsCargoLocationsFeignClient.getCacheCargoLocationByAttributes(locationAttributes.getCode());
        // hutool's Assert throws IllegalArgumentException when the call fails or returns no
        // location, so callers never receive null.
        cn.hutool.core.lang.Assert.isTrue(commonResult.getState() && commonResult.getValue() != null, String.format(I18nUtil.getMessage("WMS_9D6B18A7", LocaleContextHolder.getLocale()), locationAttributes.getDesc()));
        return commonResult.getValue();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> packedCheck(PackedCheckParam param) {
        WmsPacktaskDetail detail = getById(param.getId());
        // The amount that can be accepted is packed less already accepted. Example: 8 packed and 3
        // accepted allows 1 to 5 now.
        int maxQty = Optional.ofNullable(detail.getPackedQty()).orElse(0) - Optional.ofNullable(detail.getAcceptedQty()).orElse(0L).intValue();
        Assert.isTrue(maxQty > 0, String.format(I18nUtil.getMessage("WMS_7002E8AA", LocaleContextHolder.getLocale()), detail.getQty(), detail.getPackedQty()));
        int curAcceptedQty = Optional.ofNullable(param.getAcceptedQty()).orElse(0);
        Assert.isTrue(curAcceptedQty > 0 && curAcceptedQty <= maxQty, I18nUtil.getMessage("WMS_91EE62B7", LocaleContextHolder.getLocale()) + maxQty);
        // The container must pass the same checks as in packing, and here it is required.
        checkContainerNo(param.getContainerNo());
        // The putaway cache location is required before the container is taken.
        WmsCargoLocations cacheLocation = wmsInPutawayDetailManager.getPutawayCacheLocation();
        // The container is marked in use and reserved for a putaway order. A later check on it
        // then fails, because checkContainerNo needs a FREE load status.
        ContainersStatusVo statusVo = new ContainersStatusVo().setLpnNos(Arrays.asList(param.getContainerNo()))
                .setLoadStatus(CargoLocationsStatus.LoadStatus.USAGE.getCode())
                .setUsageStatus(CargoLocationsStatus.UsageStatus.PUTAWAY_ORDER.getCode());
        wmsContainersFeignClient.updateStatus(statusVo);
        // The accepted total grows by this round's amount, and the detail becomes FINISHED even if
        // part of the packed quantity is still unaccepted.
        detail.setAcceptedQty(Optional.ofNullable(detail.getAcceptedQty()).orElse(0L) + param.getAcceptedQty());
        detail.setStatus(PacktaskDetailStatusDict.FINISHED.getCode());
        detail.setContainerNo(param.getContainerNo());
        super.update(detail);
        WmsPacktaskPlan wmsPacktaskPlan = wmsPacktaskPlanDao.selectById(detail.getTaskPlanId());

        // The detail's own plan and every component plan of its goods rows move to WAIT_PUTAWAY.
        // The id list may repeat.
        List<String> packtaskPlanIds = new ArrayList<>();
        packtaskPlanIds.add(detail.getTaskPlanId());
        List<WmsPacktaskGoods> wmsPacktaskGoods = wmsPacktaskGoodsManager.queryByTaskDetailId(detail.getId());
        packtaskPlanIds.addAll(wmsPacktaskGoods.stream().map(WmsPacktaskGoods::getTaskPlanId).collect(Collectors.toList()));
        // The plan manager is fetched from the application context at call time rather than
        // injected.
        AppUtil.getBean(WmsPacktaskPlanManager.class).updateStatus(packtaskPlanIds, PacktaskPlanStatusDict.WAIT_PUTAWAY);

        List<WmsGoods> wmsGoodsList = wmsGoodsFeignClient.listByIds(Arrays.asList(detail.getGoodsId()));
        // Only the first goods returned supplies code, name and measure.
        WmsGoods wmsGoods = CollUtil.getFirst(wmsGoodsList);
        WmsInOrder wmsInOrder = wmsInOrderDao.selectById(wmsPacktaskPlan.getInOrderId());
        //供应商信息
        WmsPartner supplier = null;
        // A supplier is looked up only when the inbound order names one. A supplier id the partner
        // service can't resolve aborts the check.
        if (StrUtil.isNotBlank(wmsInOrder.getSupplierId())) {
            CommonResult<WmsPartner> cr = partnerFeignClient.getDetail(wmsInOrder.getSupplierId());
            Assert.isTrue(cr.getState() && cr.getValue() != null, String.format("供应商不存在：%s", wmsInOrder.getSupplierId()));
            supplier = cr.getValue();

        }
        // The putaway header starts with nothing put away and binds the whole accepted amount.
        WmsInPutaway wmsInPutaway = new WmsInPutaway();
        wmsInPutaway.setGoodsId(detail.getGoodsId());
        wmsInPutaway.setGoodsCode(wmsGoods.getGoodsCode());
        wmsInPutaway.setGoodsName(wmsGoods.getGoodsName());
        wmsInPutaway.setPutawayedQty(0L);
        wmsInPutaway.setBindQty(1L * param.getAcceptedQty());
        wmsInPutaway.setTotalQty(1L * param.getAcceptedQty());
        wmsInPutaway.setOwnerId(detail.getOwnerId());
        wmsInPutaway.setWhcenterId(detail.getWhcenterId());
        wmsInPutaway.setProjectId(detail.getProjectId());
        wmsInPutaway.setUnit(wmsGoods.getMeasure());
        wmsInPutaway.setOwnerCode(null);
        wmsInPutaway.setSupplierId(wmsInOrder.getSupplierId());
        if (Objects.nonNull(supplier)) {
            wmsInPutaway.setSupplierCode(supplier.getPartnerCode());
            wmsInPutaway.setSupplierName(supplier.getPartnerName());
        }

        wmsInPutaway.setOrderDetailId(null);
        wmsInPutaway.setGoodsState(GoodsStateEnum.GOOD.getCode());
        wmsInPutaway.setOwnerBatchNo(StrUtil.blankToDefault(detail.getOwnerBatchNo(), detail.getSystemBatchNo()));

        //新增上架明细 生成上架任务
        WmsInPutawayDetail wmsInPutawayDetail = new WmsInPutawayDetail();
        wmsInPutawayDetail.setPacktaskPlanId(detail.getTaskPlanId());
        wmsInPutawayDetail.setPacktaskDetailId(detail.getId());
        wmsInPutawayDetail.setState(PutawayDetailStateEnum.PUTAWAYING.getState());
        wmsInPutawayDetail.setQty(1L * param.getAcceptedQty());
        wmsInPutawayDetail.setProjectId(detail.getProjectId());
        wmsInPutawayDetail.setOwnerId(detail.getOwnerId());
        wmsInPutawayDetail.setWhcenterId(detail.getWhcenterId());
        wmsInPutawayDetail.setLpnNo(detail.getContainerNo());
        // Each putaway detail gets a newly generated group id.
        wmsInPutawayDetail.setGroup(UniqueIdUtil.getSuid());
        wmsInPutawayDetail.setGoodsId(detail.getGoodsId());
        wmsInPutawayDetail.setGoodsName(wmsGoods.getGoodsName());
        wmsInPutawayDetail.setGoodsCode(wmsGoods.getGoodsCode());
        wmsInPutawayDetail.setUnit(wmsGoods.getMeasure());
        wmsInPutawayDetail.setSubInventory(wmsPacktaskPlan.getSubInvCode());
        wmsInPutawayDetail.setOwnerBatchNo(detail.getOwnerBatchNo());
        wmsInPutawayDetail.setSystemBatchNo(detail.getSystemBatchNo());
        // The standard region type is the default; it is replaced by the cache location's region,
        // type and location when one was found.
        wmsInPutawayDetail.setRegionType(RegionTypeEnum.STAND.getType());
        if (cacheLocation != null) {
            wmsInPutawayDetail.setRealRegionId(cacheLocation.getRegionId());
            wmsInPutawayDetail.setRegionType(cacheLocation.getRegionType());
            wmsInPutawayDetail.setRealLocationId(cacheLocation.getId());
            wmsInPutawayDetail.setRealLocationCode(cacheLocation.getCode());
        }
        wmsInPutawayDetail.setSupplierId(wmsInOrder.getSupplierId());
        if (Objects.nonNull(supplier)) {
            wmsInPutawayDetail.setSupplierCode(supplier.getPartnerCode());
            wmsInPutawayDetail.setSupplierName(supplier.getPartnerName());
        }
        // The WCS inbound task carries the container and the cache location as put target. The
        // floor number is taken from the layer number and the shelf number from the floor number,
        // and null coordinates stay null.
        CreateWcsTaskVo createWcsTaskVo = new CreateWcsTaskVo()
                .setTaskType(TaskTypeEnum.IN)
                .setWmsBizOrderNo(null)
                .setWcsTaskBizType(WcsTaskBizTypeEnum.NOT_ORDER_IN)
                .setContainerNo(wmsInPutawayDetail.getLpnNo())
                .setProjectId(wmsInPutawayDetail.getProjectId())
                .setOwnerId(wmsInPutawayDetail.getOwnerId())
                .setWhcenterId(wmsInPutawayDetail.getWhcenterId())
                .setPutChannelNo(cacheLocation.getRoadWayCode())
                .setPutChannelName(cacheLocation.getRoadWayName())
                .setPutLocationNo(cacheLocation.getCode())
                .setPutFloorNo(cacheLocation.getLayerNum() != null ? cacheLocation.getLayerNum().intValue() : null)
                .setPutShelfNo(cacheLocation.getFloorNum() != null ? cacheLocation.getFloorNum().intValue() : null)
                .setPutColumnNo(cacheLocation.getColumnNum() != null ? cacheLocation.getColumnNum().intValue() : null)
                .setPutDepth(cacheLocation.getDepthNum() != null ? cacheLocation.getDepthNum().intValue() : null);

        CommonResult<WmsWcsTask> wcsTask = wcsFeignClient.createWcsTask(createWcsTaskVo);
        // Stock and putaway records are written only after WCS returns a task. Otherwise the
        // exception below rolls back this method's local writes, including the accepted quantity
        // and the plan statuses.
        if (wcsTask.getState() && wcsTask.getValue() != null) {
            WmsWcsTask task = wcsTask.getValue();
            String wmsTaskCode = task.getWmsTaskCode();
            wmsInPutawayDetail.setWmsTaskNo(wmsTaskCode);

            //扣减打包台库存，增加新库存
            boolean hasStock = false;
            List<WmsStock> wmsStocks = new ArrayList<>();
            // With a stock id left by packing, the movement is charged against that record when
            // the stock service still returns it.
            if (StrUtil.isNotBlank(detail.getStockId())) {
                CommonResult<WmsStock> wmsStockCr = wmsStockFeignClient.getDetail(detail.getStockId());
                if (wmsStockCr.getState() && wmsStockCr.getValue() != null) {
                    hasStock = true;
                    WmsStock wmsStock = wmsStockCr.getValue();
                    wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.PACKED_SUB);
                    // The quantity accepted now leaves the pack table and comes in below; packed 8
                    // with 5 accepted gives -5 and +5.
                    wmsStock.setTotalQty(-1L * param.getAcceptedQty());
                    wmsStock.setBizAttr(new WmsStock.BizAttr()
                            .setBizNo(detail.getTaskNo())
                            .setBizType(BusinessTypeEnum.T302));
                    //消残库存
                    wmsStocks.add(wmsStock);
                }
            }
            // Without that record, the negative goes to a new pack-table cache record built for
            // the parent goods.
            if (!hasStock) {
                WmsCargoLocations receivingCacheLocation = getReceivingCacheLocation(CargoLocationsStatus.LocationAttributes.PACK_TABLE_CACHE);
                WmsStock wmsStock = new WmsStock();
                wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.PACKED_SUB);
                wmsStock.setTotalQty(-1L * param.getAcceptedQty());
                wmsStock.setProjectId(detail.getProjectId());
                wmsStock.setOwnerId(detail.getOwnerId());
                wmsStock.setLocationId(receivingCacheLocation.getId());
                wmsStock.setLocationCode(receivingCacheLocation.getCode());
                wmsStock.setLocationName(receivingCacheLocation.getName());
                wmsStock.setGoodsId(detail.getGoodsId());
                wmsStock.setGoodsCode(wmsGoods.getGoodsCode());
                wmsStock.setGoodsName(wmsGoods.getGoodsName());
                wmsStock.setGoodsState(GoodsStateEnum.GOOD.getState());
                wmsStock.setOwnerBatchNo(StrUtil.blankToDefault(detail.getOwnerBatchNo(), detail.getSystemBatchNo()));
                wmsStock.setBizAttr(new WmsStock.BizAttr()
                        .setBizNo(detail.getTaskNo())
                        .setBizType(BusinessTypeEnum.T302));
                //消残库存
                wmsStocks.add(wmsStock);
            }

            // The positive record puts the accepted units at the putaway cache location, in the
            // checked container, and carries the WCS task code.
            WmsStock wmsStock = new WmsStock();
            wmsStock.setWmsStockHistoryTypeDict(WmsStockHistoryTypeDict.IN_STOCK);
            wmsStock.setTotalQty(1L * param.getAcceptedQty());
            wmsStock.setOutLockQty(0L);
            wmsStock.setStocktakeQty(0L);
            wmsStock.setInitQty(wmsStock.getTotalQty());
            wmsStock.setProjectId(detail.getProjectId());
            wmsStock.setOwnerId(detail.getOwnerId());
            wmsStock.setWhcenterId(detail.getWhcenterId());
            wmsStock.setLocationId(cacheLocation.getId());
            wmsStock.setLocationCode(cacheLocation.getCode());

            wmsStock.setRegionId(cacheLocation.getRegionId());
            wmsStock.setGoodsId(detail.getGoodsId());
            wmsStock.setGoodsCode(wmsGoods.getGoodsCode());
            wmsStock.setGoodsName(wmsGoods.getGoodsName());
            wmsStock.setMeasure(wmsGoods.getMeasure());
            wmsStock.setGoodsState(GoodsStateEnum.GOOD.getState());
            wmsStock.setLpnNo(detail.getContainerNo());
            wmsStock.setOwnerBatchNo(StrUtil.blankToDefault(detail.getOwnerBatchNo(), detail.getSystemBatchNo()));
            wmsStock.setWmsTaskCode(wmsTaskCode);
            wmsStock.setSubInventory(wmsPacktaskPlan.getSubInvCode());
            wmsStock.setBizAttr(new WmsStock.BizAttr()
                    .setBizNo(detail.getTaskNo())
                    .setBizType(BusinessTypeEnum.T303));
            wmsStocks.add(wmsStock);

            // Sent in one batch with the negative movement, before any putaway row is saved.
            wmsStockFeignClient.createWmsStockBatch(wmsStocks);

            // The header is saved first because its generated id becomes the detail's putaway id.
            wmsInPutawayManager.save(wmsInPutaway);
            wmsInPutawayDetail.setPutawayId(wmsInPutaway.getId());
            wmsInPutawayDetailManager.save(wmsInPutawayDetail);
        } else {
            // A RuntimeException matches rollbackFor, so the whole transaction rolls back.
            throw new RuntimeException(I18nUtil.getMessage("WMS_8741942A", LocaleContextHolder.getLocale()));
        }

        return CommonResult.ok();
    }

    @Override
    public List<WmsPacktaskDetail> queryComponentDetailsByPlanId(String packtaskPlanId) {
        List<WmsPacktaskDetail> details = this.getBaseMapper().queryComponentDetailsByPlanId(packtaskPlanId);
        // No details gives an empty mutable list without running the goods query.
        if (CollUtil.isEmpty(details)) {
            return new ArrayList<>();
        }
        Set<String> ids = details.stream().map(WmsPacktaskDetail::getId).collect(Collectors.toSet());
        // Detail ids are split into chunks of 1000, each becoming an IN clause joined by OR inside
        // one bracketed group. Example: 2500 ids give IN lists of 1000, 1000 and 500.
        LambdaQueryWrapper<WmsPacktaskGoods> goodsWrap = Wrappers.<WmsPacktaskGoods>lambdaQuery()
                .and(w -> CollUtil.split(ids, 1000).forEach(idList -> w.or().in(WmsPacktaskGoods::getTaskDetailId, idList)));
        final List<WmsPacktaskGoods> goodsList = wmsPacktaskGoodsManager.list(goodsWrap);
        // Goods rows are grouped by detail id, so each detail gets its list in a single pass.
        final Map<String, List<WmsPacktaskGoods>> goodsMap = goodsList.stream().collect(Collectors.groupingBy(WmsPacktaskGoods::getTaskDetailId));

        for (WmsPacktaskDetail detail : details) {
            List<WmsPacktaskGoods> goods = goodsMap.get(detail.getId());
            // A detail with no goods rows gets null, not an empty list, because Map.get finds no
            // entry.
            detail.setPacktaskGoodsList(goods);
        }
        return details;
    }
}
