/*
 * Spring REST controller for inbound orders: it exposes paged queries, detail reads, save and
 * submit operations, bulk submit and delete, Excel import, and three Excel exports, and passes
 * each request on to WmsInOrderManager. Listing and export endpoints share one rule: a non-admin
 * user sees only orders whose project is among the projects linked to that user, and a user with
 * no linked projects gets an exception instead of an empty result. getByPoNo also reads
 * purchase-order details, filling in planned quantities by ticket number. The receiving export
 * looks up owner names through a remote partner client before it builds the workbook.
 */
package com.branovik.in.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.FieldRelation;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.wms.ProjectQueryFilterUtil;
import com.branovik.base.util.wms.ProjectUtils;
import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.manager.WmsInOrderManager;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.model.WmsInOrder;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.vo.EntryReceivingWarehousingExportVO;
import com.branovik.in.vo.InOrderDetailVO;
import com.branovik.in.vo.InOrderExcelExportVO;
import com.branovik.in.vo.InOrderVO;
import com.branovik.in.vo.OrderExcelVO;
import com.branovik.in.vo.ReceivingWarehousingExportVO;
import com.branovik.store.feignclient.WmsPartnerFeignClient;
import com.branovik.store.model.WmsPartner;
import com.branovik.uc.api.impl.util.ContextUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 * Mapped under /in/wmsInOrder/v1/. The class keeps no request state, and each handler works only
 * through the three injected collaborators below.
 */
@RestController
@RequestMapping("/in/wmsInOrder/v1/")
@Api(tags = "入库单")
@ApiGroup(group = {"group_in"})
public class WmsInOrderController {
    // Does the persistence and business work for inbound orders; every endpoint here reaches it.
    @Resource
    WmsInOrderManager wmsInOrderManager;

    // Used only by getByPoNo, which reads purchase-order details matched by ticket number.
    @Resource
    WmsPurchaseOrderDetailManager wmsPurchaseOrderDetailManager;

    // Remote client used only by the receiving export, to turn owner ids into partner names.
    @Resource
    WmsPartnerFeignClient wmsPartnerFeignClient;

    /**
     * 分页查询结果
     */
    @PostMapping(value = "/query", produces = "application/json; charset=utf-8")
    @ApiOperation("分页查询结果")
    public PageList<WmsInOrder> query(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<WmsInOrder> queryFilter) {

        // 如果是管理员，不需要用户过滤条件，可以查看所有
        if (!ContextUtil.getCurrentUser().isAdmin()) {
            // Admins skip this block entirely, so their filter runs exactly as the client sent it.
            String currentUserId = ProjectQueryFilterUtil.getCurrentFromSystemUserId();
            List<String> projectIdsByUserId = ProjectUtils.getProjectIdsByUserId(currentUserId);
            // A non-admin user with no linked projects is rejected here rather than given an empty
            // page, because an IN condition over an empty list would not express "nothing".
            if (CollUtil.isEmpty(projectIdsByUserId)) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_B596D6D3", LocaleContextHolder.getLocale()));
            }
            // Adds a condition that T.PROJECT_ID_ is in the user's project ids, joined with AND
            // inside the "inner" group, so client-supplied conditions cannot widen the result
            // beyond those projects.
            queryFilter.addFilter("T.PROJECT_ID_", projectIdsByUserId, QueryOP.IN,  FieldRelation.AND, "inner");
        }
        // The manager applies the filter's paging and conditions and returns one page plus its
        // totals.
        return wmsInOrderManager.query(queryFilter);
    }

    /**
     * 根据id获取入库单详情
     * @param orderId
     * @return
     */
    @GetMapping(value = "/getDetail", produces = "application/json; charset=utf-8")
    @ApiOperation("根据订单id获取入库单详情")
    public InOrderVO getDetail(@ApiParam(name="orderId",value="入库单ID") @RequestParam("orderId") String orderId) throws Exception {
        // Loads the order and its detail lines into a single view object; any failure from the
        // manager reaches the caller as an exception.
        return wmsInOrderManager.getDetail(orderId);
    }

    /**
     * 保存入库单
     * @param inOrderVO
     * @return
     */
    @PostMapping("saveOrder")
    @ApiOperation("入库单创建or更新")
    public CommonResult<String> saveOrder(@RequestBody @Validated InOrderVO inOrderVO) {

        // The manager either creates or updates the order; the result's id is returned so a client
        // that posted without an id learns the new one.
        WmsInOrder order = wmsInOrderManager.saveOrder(inOrderVO);
        // A blank id in the request selects the first message key and a non-blank id selects the
        // second, so the wording shows whether a create or an update happened.
        return CommonResult.ok().message((StrUtil.isBlank(inOrderVO.getId())) ? I18nUtil.getMessage("WMS_32543F3D", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_91E34292", LocaleContextHolder.getLocale())).value(order.getId());
    }

    /**
     * 保存并提交入库单
     * @param inOrderVO
     * @return
     */
    @PostMapping(value = "/submit", produces = "application/json; charset=utf-8")
    @ApiOperation("入库单提交")
    public CommonResult<String> submit(@RequestBody @Validated InOrderVO inOrderVO) {
        // Saves and submits in one manager call, and the returned id goes back as the result
        // value.
        String id = wmsInOrderManager.submit(inOrderVO);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_23B62E9C", LocaleContextHolder.getLocale()), id);
    }

    /**
     * 批量提交
     * @param ids
     * @return
     */
    @PostMapping(value = "/batchSubmit", produces = "application/json; charset=utf-8")
    @ApiOperation("入库单批量提交")
    public CommonResult<String> batchSubmit(@RequestBody List<String> ids) {
        // Submits every listed order through the manager; the response carries only a message and
        // no ids.
        wmsInOrderManager.batchSubmit(ids);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_1EA70BDB", LocaleContextHolder.getLocale()));
    }

    /**
     * 根据id集合批量删除
     * @param ids 实体集合
     * @return
     */
    @DeleteMapping("/deleteByIds")
    @ApiOperation("根据id集合批量删除")
    public CommonResult<String> deleteByIds(@ApiParam(name = "ids", value = "实体集合") @RequestParam String... ids) {
        // The ids come in as repeated or comma-separated request parameters, and Arrays.asList
        // wraps the array as a fixed-size list for the manager.
        wmsInOrderManager.removeByOrderIds(Arrays.asList(ids));
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_0007D170", LocaleContextHolder.getLocale()));
    }

    /**
     * 导入入库单
     * @param files
     * @return
     */
    @PostMapping("importExcel")
    @ApiOperation("导入入库单")
    public CommonResult<String> importExcel(@ApiParam(name = "files", value = "上传的文件流") @RequestBody List<MultipartFile> files) throws Exception {
        // Reads only the first uploaded file into OrderExcelVO rows, so any other files are
        // ignored; an empty list makes get(0) throw IndexOutOfBoundsException.
        List<OrderExcelVO> excelDataList = ExcelUtils.importExcel(files.get(0), OrderExcelVO.class);
        wmsInOrderManager.importExcel(excelDataList);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_5C21B64F", LocaleContextHolder.getLocale()));
    }

    /**
     * 批量入库上架单创建
     * @param inOrderVOList
     * @return
     */
    @PostMapping("createPutawayOrderBatch")
    @ApiOperation("批量入库上架单创建")
    public CommonResult<String> createPutawayOrderBatch(@RequestBody List<InOrderVO> inOrderVOList)  {
        // The manager returns the ids of the orders it created for the batch.
        List<String> ids = wmsInOrderManager.createPutawayOrderBatch(inOrderVOList);
        // Ids are joined with commas, so ["a","b"] becomes "a,b", and an empty list gives an empty
        // string.
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_0585BE7B", LocaleContextHolder.getLocale())).value(String.join(",", ids));
    }

    /**
     * 导出数据
     * @param response
     * @param ignoreFields  忽略的字段
     * @param filter spring boot mvc queryFilter体
     * @throws Exception 操作异常
     */
    @PostMapping(value = "exportByFilter", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response, @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsInOrder> filter) throws Exception {
        // WITHOUT_PAGE makes the query return every matching row in one page, so the export holds
        // the full result rather than the client's current page.
        filter.setPageBean(new PageBean(1, PageBean.WITHOUT_PAGE));
        // Applies the same project restriction as query, so a non-admin cannot export rows that
        // the list view would hide.
        if (!ContextUtil.getCurrentUser().isAdmin()) {
            String currentUserId = ProjectQueryFilterUtil.getCurrentFromSystemUserId();
            List<String> projectIdsByUserId = ProjectUtils.getProjectIdsByUserId(currentUserId);
            if (CollUtil.isEmpty(projectIdsByUserId)) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_B596D6D3", LocaleContextHolder.getLocale()));
            }
            filter.addFilter("T.PROJECT_ID_", projectIdsByUserId, QueryOP.IN,  FieldRelation.AND, "inner");
        }
        // Any condition whose property is "id", in any letter case, is renamed to T.ID_ so it
        // names the column on alias T, the same alias the project filter uses.
        if (BeanUtils.isNotEmpty(filter.getQuerys())) {
            filter.getQuerys().forEach(q -> {
                if (q.getProperty().equalsIgnoreCase("id")) {
                    q.setProperty("T.ID_");
                }
            });
        }

        // Runs through the same manager query as the list endpoint, with paging disabled above.
        PageList<WmsInOrder> pageList = wmsInOrderManager.query(filter);
        // Hutool copies properties that share a name onto the export view, and fields with no
        // matching name stay unset.
        List<InOrderExcelExportVO> exportVOList = BeanUtil.copyToList(pageList.getRows() , InOrderExcelExportVO.class);
        String filename = I18nUtil.getMessage("WMS_40403526", LocaleContextHolder.getLocale());
        // When ignoreFields is absent, an empty string is passed; the title key is separate from
        // the filename key read just above.
        Workbook workbook = ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_DB607181", LocaleContextHolder.getLocale()), InOrderExcelExportVO.class, exportVOList, ignoreFields.orElse(""));

        // Streams the workbook into the servlet response as a download, so this method returns no
        // body of its own.
        ExcelUtil.downloadExcel(workbook, filename, response);
    }

    /**
     * 翻包入库保存
     */
    @PostMapping(value = "savePackage")
    @ApiOperation("翻包入库保存")
    public CommonResult<String> savePackage(@RequestBody @Validated InOrderVO inOrderVO) {
        // The false flag only saves the package order; submitPackage passes true to the same
        // manager method.
        WmsInOrder order = wmsInOrderManager.savePackage(inOrderVO, false);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_23B62E9C", LocaleContextHolder.getLocale()), order.getId());
    }

    /**
     * 翻包入库提交
     */
    @PostMapping(value = "submitPackage")
    @ApiOperation("翻包入库提交")
    public CommonResult<String> submitPackage(@RequestBody @Validated InOrderVO inOrderVO) {
        // The true flag makes the manager also submit; the response message key is the same one
        // savePackage uses.
        WmsInOrder order = wmsInOrderManager.savePackage(inOrderVO, true);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_23B62E9C", LocaleContextHolder.getLocale()), order.getId());
    }



    /**
     * 收货入库-新生成-根据采购单号获取入库单
     * @param poNo
     * @return
     */
    @GetMapping(value = "/getByPoNo", produces = "application/json; charset=utf-8")
    @ApiOperation("根据采购单号获取入库单详情")
    public CommonResult<InOrderVO> getByPoNo(@ApiParam(name="poNo",value="采购单号") @RequestParam("poNo") String poNo) throws Exception {
        // Finds orders carrying this purchase-order number that are still in the NEW state, so
        // orders already past that state are never returned here.
        List<WmsInOrder> list = wmsInOrderManager.list(new LambdaQueryWrapper<WmsInOrder>()
                .eq(WmsInOrder::getPoNo, poNo)
                .eq(WmsInOrder::getState, InOrderStateEnum.NEW.getState())
        );

        // When several orders match, only the first in the list is used; when none match, the else
        // branch returns success with no value.
        if(BeanUtils.isNotEmpty(list)){
            InOrderVO inOrderVO = wmsInOrderManager.getDetail(list.get(0).getId());

            if(BeanUtils.isNotEmpty(inOrderVO) && BeanUtils.isNotEmpty(inOrderVO.getDetailList())){

                //根据票据号，从采购明细中获取采购数量
                List<String> ticketNos = inOrderVO.getDetailList().stream().filter(d -> StringUtil.isNotEmpty(d.getTicketNo())).map(InOrderDetailVO::getTicketNo).distinct().collect(Collectors.toList());
                if(BeanUtils.isNotEmpty(ticketNos)){
                    // A single IN query fetches the purchase details for all the collected ticket
                    // numbers at once.
                    List<WmsPurchaseOrderDetail> purchaseOrderDetailList = wmsPurchaseOrderDetailManager.list(new LambdaQueryWrapper<WmsPurchaseOrderDetail>()
                            .in(WmsPurchaseOrderDetail::getTicketNo, ticketNos)
                    );

                    // Each ticket number must occur on at most one fetched purchase detail, since
                    // Collectors.toMap throws IllegalStateException on a repeated key.
                    Map<String, WmsPurchaseOrderDetail> purchaseOrderDetailMap = purchaseOrderDetailList.stream().collect(Collectors.toMap(WmsPurchaseOrderDetail::getTicketNo, item -> item));
                    inOrderVO.getDetailList().forEach(d -> {
                        // A line whose ticket number has no purchase detail keeps the plan
                        // quantity and purchase detail id it already had.
                        WmsPurchaseOrderDetail purchaseOrderDetail = purchaseOrderDetailMap.get(d.getTicketNo());
                        if(BeanUtils.isNotEmpty(purchaseOrderDetail)){
                            // For example, a line with ticket T1 whose purchase detail has plan
                            // quantity 10 gets planQty 10 and that detail's id.
                            d.setPlanQty(purchaseOrderDetail.getPlanQty());
                            d.setPurchaseDetailId(purchaseOrderDetail.getId());
                        }
                    });
                }
            }
            return CommonResult.ok().value(inOrderVO);
        }
        else{
            // No NEW order for this number: success with a null value, which the client can treat
            // as "start a new order".
            return CommonResult.ok();
        }

    }

    /**
     * 收货入库保存
     */
    @PostMapping(value = "saveReceiptStorage")
    @ApiOperation("收货入库-保存")
    public CommonResult<String> saveReceiptStorage(@RequestBody @Validated InOrderVO inOrderVO) {
        // The false flag saves without submitting; the response message is chosen from the request
        // id as in saveOrder.
        String orderId = wmsInOrderManager.saveReceiptStorage(inOrderVO,false);
        return CommonResult.ok().message((StrUtil.isBlank(inOrderVO.getId())) ? I18nUtil.getMessage("WMS_32543F3D", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_91E34292", LocaleContextHolder.getLocale())).value(orderId);
    }

    /**
     * 收货入库提交
     */
    @PostMapping(value = "submitReceiptStorage")
    @ApiOperation("收货入库-提交")
    public CommonResult<String> submitReceiptStorage(@RequestBody @Validated InOrderVO inOrderVO) {
        // The same manager call as the save endpoint, with true to submit as well; the message
        // still depends on whether the request carried an id.
        String orderId = wmsInOrderManager.saveReceiptStorage(inOrderVO,true);
        return CommonResult.ok().message((StrUtil.isBlank(inOrderVO.getId())) ? I18nUtil.getMessage("WMS_32543F3D", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_91E34292", LocaleContextHolder.getLocale())).value(orderId);
    }



    /**
     * 收货入库导出数据
     * @param response
     * @param ignoreFields  忽略的字段
     * @param filter spring boot mvc queryFilter体
     * @throws Exception 操作异常
     */
    @PostMapping(value = "exportReceivingWarehousingByFilter", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportReceivingWarehousingByFilter(HttpServletResponse response, @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsInOrder> filter) throws Exception {
        // Paging is disabled and the project restriction applied exactly as in exportByFilter,
        // though the id-to-T.ID_ rename there is not repeated here.
        filter.setPageBean(new PageBean(1, PageBean.WITHOUT_PAGE));
        if (!ContextUtil.getCurrentUser().isAdmin()) {
            String currentUserId = ProjectQueryFilterUtil.getCurrentFromSystemUserId();
            List<String> projectIdsByUserId = ProjectUtils.getProjectIdsByUserId(currentUserId);
            if (CollUtil.isEmpty(projectIdsByUserId)) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_B596D6D3", LocaleContextHolder.getLocale()));
            }
            filter.addFilter("T.PROJECT_ID_", projectIdsByUserId, QueryOP.IN,  FieldRelation.AND, "inner");
        }
        // Every matching row is loaded, and owner names are filled in afterwards because the rows
        // hold only owner ids.
        PageList<WmsInOrder> wmsInOrderPageList = wmsInOrderManager.query(filter);
        //设置货主名称
        List<String> ownerIdList =  wmsInOrderPageList.getRows().stream().map(WmsInOrder::getOwnerId).collect(Collectors.toList());
        // Sends all owner ids in one remote call, which may include repeats when several orders
        // share an owner.
        CommonResult<List<WmsPartner>> wmsPartners = wmsPartnerFeignClient.listByIds(ownerIdList);
        // Partners are keyed by id so each row finds its owner in constant time; toMap requires
        // the returned partners to have distinct ids.
        Map<String, WmsPartner> wmsPartnerMap = wmsPartners.getValue().stream().collect(Collectors.toMap(WmsPartner::getId, item -> item));
        // When the lookup finds no partners, rows keep whatever owner name they already had.
        if(!wmsPartnerMap.isEmpty()) {
            wmsInOrderPageList.getRows().stream().forEach(
                    item -> {
                        //货主名称
                        item.setOwnerName(Optional.ofNullable(wmsPartnerMap.get(item.getOwnerId())).map(WmsPartner::getPartnerName).orElse(null));

                    }
            );
        }

        // Copying happens after the owner names are set, so the export view picks them up through
        // the matching property name.
        List<ReceivingWarehousingExportVO> exportVOList = BeanUtil.copyToList(wmsInOrderPageList.getRows() , ReceivingWarehousingExportVO.class);
        //替换枚举中value为name
        I18nUtil.replaceExportVale(ReceivingWarehousingExportVO.class, exportVOList);
        // One message key serves as both the sheet title and the download filename.
        String filename = I18nUtil.getMessage("WMS_EA9B2DB4", LocaleContextHolder.getLocale());
        Workbook workbook = ExcelUtils.exportExcel(filename, ReceivingWarehousingExportVO.class, exportVOList, ignoreFields.orElse(""));
        ExcelUtil.downloadExcel(workbook, filename, response);
    }


    /**
     * 入库收货入库导出数据
     * @param response
     * @param ignoreFields  忽略的字段
     * @param filter spring boot mvc queryFilter体
     * @throws Exception 操作异常
     */
    @PostMapping(value = "exportEntryReceivingWarehousingByFilter", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportEntryReceivingWarehousingByFilter(HttpServletResponse response, @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsInOrder> filter) throws Exception {
        // Same paging and project restriction as the other exports; unlike the receiving export,
        // no owner names are looked up before copying.
        filter.setPageBean(new PageBean(1, PageBean.WITHOUT_PAGE));
        if (!ContextUtil.getCurrentUser().isAdmin()) {
            String currentUserId = ProjectQueryFilterUtil.getCurrentFromSystemUserId();
            List<String> projectIdsByUserId = ProjectUtils.getProjectIdsByUserId(currentUserId);
            if (CollUtil.isEmpty(projectIdsByUserId)) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_B596D6D3", LocaleContextHolder.getLocale()));
            }
            filter.addFilter("T.PROJECT_ID_", projectIdsByUserId, QueryOP.IN,  FieldRelation.AND, "inner");
        }
        PageList<WmsInOrder> wmsInOrderPageList = wmsInOrderManager.query(filter);
        // The rows are copied onto the entry export view by matching property names.
        List<EntryReceivingWarehousingExportVO> exportVOList = BeanUtil.copyToList(wmsInOrderPageList.getRows() , EntryReceivingWarehousingExportVO.class);
        //替换枚举中value为name
        I18nUtil.replaceExportVale(EntryReceivingWarehousingExportVO.class, exportVOList);
        // As in the receiving export, this key is used for both the sheet title and the filename.
        String filename = I18nUtil.getMessage("WMS_124F5095", LocaleContextHolder.getLocale());
        Workbook workbook = ExcelUtils.exportExcel(filename, EntryReceivingWarehousingExportVO.class, exportVOList, ignoreFields.orElse(""));
        ExcelUtil.downloadExcel(workbook, filename, response);
    }

}
