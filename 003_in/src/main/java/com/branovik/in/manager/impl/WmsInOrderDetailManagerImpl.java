/*
 * Manages inbound order detail rows. It creates details and keeps them in sync with the view
 * objects submitted when an order is saved. It advances detail state and sets the parent order to
 * finished once every detail is finished. It builds barcodes and records printed ones, and it
 * validates spreadsheet imports against the goods service. Writes go through the inherited base
 * manager and the detail DAO, while goods and the receiving cache location come from Feign clients
 * whose CommonResult is checked before its value is used.
 */
package com.branovik.in.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.branovik.base.generator.BatchNoGenerator;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.service.BarcodeParserService;
import com.branovik.base.service.BarcodeRecordService;
import com.branovik.base.util.time.TimeUtil;
import com.branovik.in.dao.WmsInOrderDetailDao;
import com.branovik.in.dto.OrderBarcodeInfo;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.enums.InTypeDict;
import com.branovik.in.manager.WmsInOrderDetailManager;
import com.branovik.in.manager.WmsInOrderManager;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsInOrderDetail;
import com.branovik.in.vo.InOrderDetailVO;
import com.branovik.in.vo.OrderDetailExcelVO;
import com.branovik.in.vo.OrderDetailPrinted;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.enums.GoodsStateEnum;
import com.branovik.store.feignclient.WmsCargoLocationsFeignClient;
import com.branovik.store.feignclient.WmsGoodsFeignClient;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * wms_in_order_detail(入库单明细表)
 *
 */
@Service
public class WmsInOrderDetailManagerImpl extends BaseManagerImpl<WmsInOrderDetailDao, WmsInOrderDetail> implements WmsInOrderDetailManager {

    @Lazy
    @Resource
    private WmsInOrderManager inOrderManager;
    @Resource
    BatchNoGenerator batchNoGenerator;
    @Resource
    private BarcodeParserService barcodeParserService;
    @Resource
    WmsGoodsFeignClient wmsGoodsFeignClient;
    @Resource
    BarcodeRecordService barcodeRecordService;


    /**
     * Sets one detail's state, then re-reads every detail of its order. The update must come first
     * so the changed row is counted by the re-read. The order is set to FINISH only if no detail
     * remains outside FINISH, so setting a detail to any other state never finishes the order. An
     * unknown id fails the Hutool assertion with a localized message before anything is written.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateState(String id, InOrderStateEnum inOrderStateEnum) {
        WmsInOrderDetail wmsInOrderDetail = get(id);
        Assert.notNull(wmsInOrderDetail, I18nUtil.getMessage("WMS_0B47E165", LocaleContextHolder.getLocale()));
        String orderId = wmsInOrderDetail.getOrderId();
        LambdaUpdateWrapper<WmsInOrderDetail> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(WmsInOrderDetail::getId, id);
        updateWrapper.set(WmsInOrderDetail::getState, inOrderStateEnum.getState());
        update(updateWrapper);

        // 当入库单下所有明细都完成时，更新入库单为完成
        List<WmsInOrderDetail> wmsInOrderDetails = listByOrderId(orderId);
        Optional<WmsInOrderDetail> unfinishedDetail = wmsInOrderDetails.stream().filter(f -> !Objects.equals(InOrderStateEnum.FINISH.getState(), f.getState())).findAny();
        if (!unfinishedDetail.isPresent()) {
            inOrderManager.updateState(orderId, InOrderStateEnum.FINISH);
        }

    }

    @Override
    public List<WmsInOrderDetail> listByOrderId(String orderId) {
        return baseMapper.listByOrderId(orderId);
    }

    /**
     * Removes every detail whose order id is in the list, in a transaction that rolls back on any
     * exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByOrderIds(List<String> orderIds) {
        LambdaQueryWrapper<WmsInOrderDetail> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WmsInOrderDetail::getOrderId, orderIds);
        remove(queryWrapper);
    }

    /**
     * Converts the view objects and stamps each one with the order's id, warehouse center,
     * project, owner, pack state and NEW state. Each also gets a system batch number, which is the
     * order's creation time formatted as yyyyMMdd. A blank PO number falls back to the order's.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createList(WmsInOrder wmsInOrder, List<InOrderDetailVO> detailList) {
        //vo转实体
        List<WmsInOrderDetail> wmsInOrderDetails = BeanUtil.copyToList(detailList, WmsInOrderDetail.class);
        String systemBatchNo = TimeUtil.getDateString(wmsInOrder.getCreateTime(), DatePattern.PURE_DATE_PATTERN);
        // Generated once before the loop, so all rows in this call that lack an owner batch number
        // share this one value.
        String defaultOwnerBatchNo = batchNoGenerator.generate();
        wmsInOrderDetails.forEach(wmsInOrderDetail -> {
            wmsInOrderDetail.setOrderId(wmsInOrder.getId());
            wmsInOrderDetail.setState(InOrderStateEnum.NEW.getState());
            // 如果明细未填写供方批次号，使用系统生成的批次号
            if (StrUtil.isBlank(wmsInOrderDetail.getOwnerBatchNo())) {
                wmsInOrderDetail.setOwnerBatchNo(defaultOwnerBatchNo);
            }
            wmsInOrderDetail.setWhcenterId(wmsInOrder.getWhcenterId());
            wmsInOrderDetail.setProjectId(wmsInOrder.getProjectId());
            wmsInOrderDetail.setOwnerId(wmsInOrder.getOwnerId());
            wmsInOrderDetail.setPackState(wmsInOrder.getPackState());
            wmsInOrderDetail.setSystemBatchNo(systemBatchNo);
            // 如果未填写po_no，使用订单上的
            if (StrUtil.isBlank(wmsInOrderDetail.getPoNo())) {
                wmsInOrderDetail.setPoNo(wmsInOrder.getPoNo());
            }
        });
        saveBatch(wmsInOrderDetails);
    }

    /**
     * Syncs stored details with the submitted list by id. A stored row whose id was submitted is
     * overwritten from its VO and updated, and a stored row whose id is absent is deleted. A VO
     * with a blank id is inserted through createList, and a VO whose id matches no stored row is
     * ignored. Example: stored A and B, submitted A plus one row without an id, gives update A,
     * delete B, create one.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateList(WmsInOrder wmsInOrder, List<InOrderDetailVO> detailList) {
        List<WmsInOrderDetail> existList = listByOrderId(wmsInOrder.getId());
        // Collectors.toMap throws IllegalStateException if two submitted rows carry the same id.
        Map<String, InOrderDetailVO> idMap = detailList.stream().filter(f -> StrUtil.isNotBlank(f.getId())).collect(Collectors.toMap(InOrderDetailVO::getId, Function.identity()));
        List<WmsInOrderDetail> updateList = new ArrayList<>();
        List<String> deleteList = new ArrayList<>();
        existList.forEach(e -> {
            // Pack state is refreshed from the order on each stored row, so updated rows take a
            // changed order pack state.
            e.setPackState(wmsInOrder.getPackState());
            InOrderDetailVO inOrderDetailVO = idMap.get(e.getId());
            // 需要更新的数据
            if (inOrderDetailVO != null) {
                BeanUtil.copyProperties(inOrderDetailVO, e);
                // After copying, the PO number can be blank, so it is refilled from the order as
                // createList does.
                if (StrUtil.isBlank(e.getPoNo())) {
                    e.setPoNo(wmsInOrder.getPoNo());
                }
                updateList.add(e);
            } else {
                // 需要删除的数据
                deleteList.add(e.getId());
            }
        });

        // 需要新增的数据
        List<InOrderDetailVO> createVOList = detailList.stream().filter(f -> StrUtil.isBlank(f.getId())).collect(Collectors.toList());
        createList(wmsInOrder, createVOList);

        updateBatchById(updateList);
        removeByIds(deleteList);
    }

    /**
     * Maps each detail id to a barcode string. Stored barcode data is loaded for the requested
     * ids, the caller's quantity replaces the stored one, and the parser service renders the
     * barcode under the row's owner code. Ids with no stored data are left out of the result. A
     * missing or non-positive quantity aborts the whole call, and duplicate input ids make toMap
     * throw.
     */
    @Override
    public Map<String, String> generateBarcode(List<OrderBarcodeInfo> paramsList) {
        Map<String, OrderBarcodeInfo> paramMap = paramsList.stream().collect(Collectors.toMap(OrderBarcodeInfo::getId, Function.identity()));
        List<OrderBarcodeInfo> list = baseMapper.queryBarcodeInfos(new ArrayList<>(paramMap.keySet()));
        Map<String, OrderBarcodeInfo> storedInfoMap = list.stream().collect(Collectors.toMap(OrderBarcodeInfo::getId, Function.identity()));
        Map<String, String> result = new HashMap<>();
        paramsList.forEach(info -> {
            OrderBarcodeInfo orderBarcodeInfo = storedInfoMap.get(info.getId());
            if (orderBarcodeInfo!=null){
                Long quantity = paramMap.get(info.getId()).getQuantity();
                if (quantity == null || quantity<=0){
                    throw new RuntimeException(I18nUtil.getMessage("WMS_CE977579",LocaleContextHolder.getLocale()));
                }
                orderBarcodeInfo.setQuantity(quantity);
                result.put(info.getId(),barcodeParserService.generate(orderBarcodeInfo.getOwnerCode(),orderBarcodeInfo));
            }
        });
        return result;
    }

    /**
     * Flags every listed detail as printed, then parses each barcode with its owner code and saves
     * the results as print records. Both steps share one transaction, so a failure while parsing
     * or saving also rolls back the printed flag.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void setPrinted(List<OrderDetailPrinted> orderDetailPrintedList) {
        LambdaUpdateWrapper<WmsInOrderDetail> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.in(WmsInOrderDetail::getId, orderDetailPrintedList.stream().map(OrderDetailPrinted::getId).collect(Collectors.toList()));
        updateWrapper.set(WmsInOrderDetail::getPrinted, 1);
        update(updateWrapper);

        //保存条码到打印记录表
        List<BarcodeInfo> barcodeInfoList=new ArrayList<>();
        orderDetailPrintedList.forEach(e->{
            BarcodeInfo barcodeInfo = barcodeParserService.parse(e.getOwnerCode(), e.getBarcode());
            barcodeInfoList.add(barcodeInfo);
        });
        barcodeRecordService.saveRecord(barcodeInfoList);
    }

    /**
     * Turns spreadsheet rows into detail view objects for one owner. After a blank owner or empty
     * data is rejected, checkImportExcel validates all rows and returns their goods codes, which
     * are fetched in one remote call. Each row then takes goods id, code, name, SNP and unit from
     * the matched goods, and its state and quantity from the sheet.
     */
    @Override
    public List<InOrderDetailVO> parseImportExcel(String ownerId, String inType, List<OrderDetailExcelVO> excelData) {
        // 基础校验
        if (StrUtil.isBlank(ownerId)) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_95FCAFF8", LocaleContextHolder.getLocale()));
        }
        if (CollUtil.isEmpty(excelData)) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_321013DF", LocaleContextHolder.getLocale()));
        }
        Set<String> goodsCodes = checkImportExcel(ownerId, inType, excelData);

        // 获取物料
        CommonResult<List<WmsGoods>> listCommonResult = wmsGoodsFeignClient.listByCodes(ownerId, goodsCodes);
        // A failed remote call stops here with its own message instead of going on with an
        // unusable value.
        Assert.isTrue(listCommonResult.getState(), listCommonResult.getMessage());
        List<WmsGoods> goodsList = listCommonResult.getValue();

        // Throws IllegalStateException if the goods service returns two goods with the same code.
        Map<String, WmsGoods> goodsByCode = goodsList.stream().collect(Collectors.toMap(WmsGoods::getGoodsCode, Function.identity()));
        StringJoiner stringJoiner = new StringJoiner(",");
        List<InOrderDetailVO> list = new ArrayList<>();
        for (int i = 0; i < excelData.size(); i++) {
            OrderDetailExcelVO orderDetailExcelVO = excelData.get(i);
            WmsGoods wmsGoods = goodsByCode.get(orderDetailExcelVO.getGoodsCode());
            if (wmsGoods == null) {
                // Rows are reported as index plus two, so the first element is row 2. Unknown
                // codes are gathered and thrown together after the loop.
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_9723CB51", LocaleContextHolder.getLocale()), i + 2, orderDetailExcelVO.getGoodsCode()));
            } else {
                InOrderDetailVO vo = new InOrderDetailVO();
                vo.setGoodsId(wmsGoods.getId());
                vo.setGoodsCode(wmsGoods.getGoodsCode());
                vo.setGoodsName(wmsGoods.getGoodsName());
                vo.setGoodsState(GoodsStateEnum.fromDescription(orderDetailExcelVO.getGoodsStateDesc()).getState());
                // Unlike createList, a blank owner batch number here gets its own generated value
                // for each row.
                String batchNo = StrUtil.isNotBlank(orderDetailExcelVO.getOwnerBatchNo()) ? orderDetailExcelVO.getOwnerBatchNo() : batchNoGenerator.generate();
                vo.setOwnerBatchNo(batchNo);
                vo.setReceivedQty(orderDetailExcelVO.getQty());
                vo.setSnp(wmsGoods.getSnp());
                vo.setUnit(wmsGoods.getMeasure());
                list.add(vo);
            }

        }
        if (stringJoiner.length() > 0) {
            throw new RuntimeException(stringJoiner.toString());
        }
        return list;
    }

    /**
     * Validates every row before any lookup and joins all messages, comma-separated, into one
     * exception. Each row needs a goods code, a positive quantity and a state description from
     * GoodsStateEnum, and its owner batch number must not contain an underscore. FGI imports allow
     * only GOOD and NGI imports only BAD, so one row can add several messages. Non-blank codes
     * come back as a set, so a repeated code is fetched once.
     */
    private Set<String> checkImportExcel(String ownerId, String inType, List<OrderDetailExcelVO> excelData) {
        StringJoiner stringJoiner = new StringJoiner(",");
        //物料编码
        Set<String> goodsCodes = new HashSet<>();
        for (int i = 0; i < excelData.size(); i++) {
            OrderDetailExcelVO vo = excelData.get(i);
            int row = i + 2;
            if (StrUtil.isBlank(vo.getGoodsCode())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_3315F1B9", LocaleContextHolder.getLocale()), row));
            } else {
                goodsCodes.add(vo.getGoodsCode());
            }
            if (vo.getQty() == null || vo.getQty() <= 0) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_9DD39FB5", LocaleContextHolder.getLocale()), row));
            }
            if (StrUtil.isBlank(vo.getGoodsStateDesc()) || !GoodsStateEnum.allDescriptions().contains(vo.getGoodsStateDesc())) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_88AAF0FA", LocaleContextHolder.getLocale()), row, String.join("或", GoodsStateEnum.allDescriptions())));
            }
            if (InTypeDict.FGI.getCode().equals(inType)) {
                if (!GoodsStateEnum.GOOD.getDescription().equals(vo.getGoodsStateDesc())) {
                    stringJoiner.add(String.format(I18nUtil.getMessage("WMS_6DF92A6D", LocaleContextHolder.getLocale()), row, InTypeDict.FGI.getName(), GoodsStateEnum.GOOD.getDescription()));
                }
            }
            if (InTypeDict.NGI.getCode().equals(inType)) {
                if (!GoodsStateEnum.BAD.getDescription().equals(vo.getGoodsStateDesc())) {
                    stringJoiner.add(String.format(I18nUtil.getMessage("WMS_6DF92A6D", LocaleContextHolder.getLocale()), row, InTypeDict.NGI.getName(), GoodsStateEnum.BAD.getDescription()));
                }
            }
            if (StrUtil.isNotBlank(vo.getOwnerBatchNo()) && vo.getOwnerBatchNo().contains("_")) {
                stringJoiner.add(String.format(I18nUtil.getMessage("WMS_345AFD3F", LocaleContextHolder.getLocale()), row));
            }
        }
        if (stringJoiner.length() > 0) {
            throw new RuntimeException(stringJoiner.toString());
        }
        return goodsCodes;
    }

    @Override
    public List<WmsInOrderDetail> listByPutawayDetailIds(List<String> putawayDetailIds) {
        return baseMapper.listByPutawayDetailIds(putawayDetailIds);
    }

    /**
     * Used only by getReceivingCacheLocation.
     */
    @Resource
    WmsCargoLocationsFeignClient wmsCargoLocationsFeignClient;

    /**
     * Asks the location service for the location with the received-cache attribute. The Hutool
     * assertion fails with a localized message when the call reports failure or returns no
     * location.
     */
    @Override
    public WmsCargoLocations getReceivingCacheLocation() {
        CommonResult<WmsCargoLocations> commonResult = wmsCargoLocationsFeignClient.getCacheCargoLocationByAttributes(CargoLocationsStatus.LocationAttributes.RECEIVED_CACHE.getCode());
        Assert.isTrue(commonResult.getState() && commonResult.getValue() != null, I18nUtil.getMessage("WMS_20D0BE6D", LocaleContextHolder.getLocale()));
        return commonResult.getValue();
    }

    /**
     * Converts the filter's page bean and conditions into a MyBatis-Plus page and wrapper for the
     * DAO's receiving query, then wraps the resulting page in a PageList.
     */
    @Override
    public PageList<WmsInOrderDetail> queryByReceiving(QueryFilter<WmsInOrderDetail> queryFilter) {
        IPage<WmsInOrderDetail> ipage = baseMapper.queryByReceiving(
                convert2IPage(queryFilter.getPageBean()),
                convert2Wrapper(queryFilter, getCurrentModelClass()));
        return new PageList<>(ipage);
    }
}
