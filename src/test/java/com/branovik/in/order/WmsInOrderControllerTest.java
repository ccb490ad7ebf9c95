/*
 * Drives the in-order routes end to end through MockMvc against the booted application. It covers
 * save, query, detail, delete, submit, batch submit, Excel import and export, and the package and
 * receipt-storage flows. Tests build orders with the OrderTestBase helpers, post them, and then
 * check the answers, plus database rows through the injected managers and stock through the stock
 * Feign client. Refusals are checked by the message code they carry. Orders use unique boxes and
 * remarks, so tests share the database without matching each other's rows.
 */
package com.branovik.in.order;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.in.manager.WmsInPutawayManager;
import com.branovik.in.manager.WmsPacktaskPlanManager;
import com.branovik.in.manager.WmsPurchaseOrderDetailManager;
import com.branovik.in.manager.WmsReceiptPlanManager;
import com.branovik.in.model.WmsInPutaway;
import com.branovik.in.model.WmsPacktaskPlan;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.model.WmsReceiptPlan;
import com.branovik.in.vo.OrderExcelVO;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.model.WmsStock;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The managers write setup rows and read results directly from the database alongside the HTTP
 * routes.
 */
class WmsInOrderControllerTest extends OrderTestBase {
    @Autowired
    WmsInPutawayManager putawayManager;
    @Autowired
    WmsStockFeignClient stockClient;
    @Autowired
    WmsPurchaseOrderDetailManager poDetailManager;
    @Autowired
    WmsReceiptPlanManager planManager;
    @Autowired
    WmsPacktaskPlanManager packtaskPlanManager;

    /**
     * Sends explicit user headers with admin false, so the query is limited to the projects named
     * in X-User-Projects.
     */
    private JsonNode query(Map<String, Object> filter, String userId, String projects) throws Exception {
        return call(post(ORDER + "query").contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(filter))
                .header("X-User-Id", userId).header("X-User-Admin", "false").header("X-User-Projects", projects));
    }

    private JsonNode deleteByIds(String... ids) throws Exception {
        // Each id is sent as a repeated ids request parameter.
        return call(delete(ORDER + "deleteByIds").param("ids", ids));
    }

    @Test
    void saveQueryGetDetailAndDelete() throws Exception {
        String box = uid("B");
        String id = saveOrder(order("PROJECT01", line(box, 5)));
        JsonNode d = detail(id);
        // A freshly saved order has state 0; later tests see submit move it to 1 and a putaway
        // batch leave it at 2.
        assertEquals(0, d.get("state").asInt());
        assertEquals(box, d.at("/detailList/0/boxNo").asText());
        assertEquals(5, d.at("/detailList/0/receivedQty").asLong());

        // Filtering on the generated orderNo, which is unique, makes the expected total exactly 1.
        Map<String, Object> byNo = filter("orderNo", d.get("orderNo").asText());
        assertEquals(id, postJson(ORDER + "query", byNo).at("/rows/0/id").asText());
        // non-admins see their projects' orders only (the T.PROJECT_ID_ condition)
        assertEquals(1, query(byNo, "u7", "PROJECT01").get("total").asInt());
        assertEquals(0, query(byNo, "u7", "PROJECT02").get("total").asInt());
        // With containsSubWhcenterData set, the same filter still finds the one order.
        byNo.put("params", map("containsSubWhcenterData", true));
        assertEquals(1, postJson(ORDER + "query", byNo).get("total").asInt());

        ok(deleteByIds(id));
        // Once the order is deleted, getDetail answers with a refusal instead of the order.
        fails(detail(id), "WMS_CAB250B8");
    }

    @Test
    void submitCreatesPutawayTaskAndReceivingStock() throws Exception {
        String box = uid("B");
        String id = saveOrder(order("PROJECT01", line(box, 5)));
        // submit takes the full getDetail answer as its body and returns the order id.
        assertEquals(id, ok(postJson(ORDER + "submit", detail(id))));

        JsonNode d = detail(id);
        assertEquals(1, d.get("state").asInt());
        assertEquals(1, d.at("/detailList/0/state").asInt());
        // The single line yields one putaway task that carries the whole quantity of 5.
        List<WmsInPutaway> tasks = putawayManager.listByInOrderDetailIds(List.of(d.at("/detailList/0/id").asText()));
        assertEquals(1, tasks.size());
        assertEquals(5L, tasks.get(0).getTotalQty());
        List<WmsStock> stock = stockClient.queryCurrentProjectByBoxNo(box).getValue();
        assertEquals(1, stock.size());
        assertEquals(5L, stock.get(0).getTotalQty());
        // The stock row sits at location code RCVC-01, not at the RCV-01 given as the order's
        // receive location.
        assertEquals("RCVC-01", stock.get(0).getLocationCode());
    }

    @Test
    void stateChecksOnSubmitBatchSubmitAndDelete() throws Exception {
        String a = saveOrder(order("PROJECT01", line(uid("B"), 2)));
        String b = saveOrder(order("PROJECT01", line(uid("B"), 3)));
        // Duplicate ids in one batch are accepted and the order is submitted once, leaving one
        // putaway task rather than two.
        ok(postJson(ORDER + "batchSubmit", List.of(a, a)));
        assertEquals(1, detail(a).get("state").asInt());
        assertEquals(1, detail(a).at("/detailList/0/state").asInt());
        assertEquals(1, putawayManager.listByInOrderDetailIds(List.of(detail(a).at("/detailList/0/id").asText())).size());

        // a is already submitted, so a batch holding a and b is refused as a whole; b is still at
        // state 0 afterwards.
        fails(postJson(ORDER + "batchSubmit", List.of(a, b)), "WMS_5E436C23");
        // An empty id list is refused with its own code.
        fails(postJson(ORDER + "batchSubmit", List.of()), "WMS_83BA99FF");
        // Submitting a submitted order again and re-saving it both fail with the same code.
        fails(postJson(ORDER + "submit", detail(a)), "WMS_51D6CCF7");
        fails(postJson(ORDER + "saveOrder", detail(a)), "WMS_51D6CCF7");
        // The pair delete is refused because a is submitted, and b survives it: its state is still
        // 0, and deleting b alone then succeeds.
        fails(deleteByIds(a, b), "WMS_B56A1915");
        assertEquals(0, detail(b).get("state").asInt());
        ok(deleteByIds(b));
    }

    @Test
    void saveOrderChecks() throws Exception {
        // Each case changes one field of an otherwise valid line: quantity 0, ownerBatchNo A_1,
        // goodsState 99, an unknown goods code, and no sub inventory; each is expected to fail
        // with a different code.
        Map<String, Object> zero = line(uid("B"), 0);
        fails(postJson(ORDER + "saveOrder", order("PROJECT01", zero)), "WMS_0DDFC481");
        Map<String, Object> batch = line(uid("B"), 1);
        batch.put("ownerBatchNo", "A_1");
        fails(postJson(ORDER + "saveOrder", order("PROJECT01", batch)), "WMS_2A8315AF");
        Map<String, Object> bad = line(uid("B"), 1);
        bad.put("goodsState", "99");
        fails(postJson(ORDER + "saveOrder", order("PROJECT01", bad)), "WMS_AB6582AA");
        Map<String, Object> unknown = line(uid("B"), 1);
        unknown.put("goodsCode", "NOPE");
        fails(postJson(ORDER + "saveOrder", order("PROJECT01", unknown)), "WMS_F1DAB70B");
        Map<String, Object> noSub = line(uid("B"), 1);
        noSub.remove("subInventory");
        fails(postJson(ORDER + "saveOrder", order("PROJECT01", noSub)), "WMS_F28B0CB0");
    }

    @Test
    void onceReceiveStrategyAndStockedBoxChecks() throws Exception {
        String poNo = uid("PO");
        String boxA = uid("B");
        // Two boxes are planned under one purchase order number, and the order below brings only
        // boxA.
        poDetailManager.save(poDetail(poNo, boxA, 5));
        poDetailManager.save(poDetail(poNo, uid("B"), 5));
        Map<String, Object> vo = order("PROJECT02", line(boxA, 5));
        // PROJECT02 receives at once, so the whole purchase order has to be present.
        vo.put("poNo", poNo);
        // PROJECT02 receives at once: a user not allowed to batch must bring every box of the purchase order
        fails(call(post(ORDER + "submit").contentType(MediaType.APPLICATION_JSON)
                .content(json.writeValueAsString(vo)).header("X-User-Id", "u9")), "WMS_E9ABA54C");
        // The same body passes for user admin and stocks boxA.
        ok(call(post(ORDER + "submit").contentType(MediaType.APPLICATION_JSON)
                .content(json.writeValueAsString(vo)).header("X-User-Id", "admin")));

        // A second order for boxA, which is already in stock, is refused, and the remark query
        // then shows that no order was left behind.
        Map<String, Object> again = order("PROJECT02", line(boxA, 1));
        fails(call(post(ORDER + "submit").contentType(MediaType.APPLICATION_JSON)
                .content(json.writeValueAsString(again)).header("projectId", "PROJECT02")), "WMS_AA41C91B");
        assertEquals(0, postJson(ORDER + "query", filter("remark", (String) again.get("remark"))).get("total").asInt());
    }

    /**
     * Builds a purchase order line in status 10 whose ticket number is T followed by the box
     * number.
     */
    private static WmsPurchaseOrderDetail poDetail(String poNo, String box, long planQty) {
        WmsPurchaseOrderDetail d = new WmsPurchaseOrderDetail();
        d.setPoNo(poNo);
        d.setBoxNo(box);
        d.setTicketNo("T" + box);
        d.setGoodsId("GOODS01");
        d.setGoodsCode("G001");
        d.setPlanQty(BigDecimal.valueOf(planQty));
        d.setStatus(10);
        return d;
    }

    /**
     * One import row with fixed owner, supplier and receive location codes; sn also serves as the
     * remark, so the created order can be found by it.
     */
    private static OrderExcelVO excelRow(String sn, String projectCode, String goodsCode, Long qty) {
        OrderExcelVO v = new OrderExcelVO();
        v.setSn(sn);
        v.setOwnerCode("OW01");
        v.setProjectCode(projectCode);
        v.setInTypeName("FGI");
        v.setSupplierCode("SP01");
        v.setReceiveLocationCode("RCV-01");
        v.setRemark(sn);
        v.setGoodsCode(goodsCode);
        v.setQty(qty);
        v.setGoodsStateDesc("00");
        return v;
    }

    @Test
    void importExcelCreatesOrders() throws Exception {
        String sn = uid("SN");
        // Both rows share sn and project, and they become one order with two lines, as checked
        // below.
        ok(upload(ORDER + "importExcel", xlsx(OrderExcelVO.class,
                List.of(excelRow(sn, "PRJ01", "G001", 3L), excelRow(sn, "PRJ01", "G002", 4L)))));
        JsonNode row = postJson(ORDER + "query", filter("remark", sn)).at("/rows/0");
        assertEquals("FGI", row.get("inType").asText());
        // The import turns supplier code SP01 into supplier id SUPPLIER01.
        assertEquals("SUPPLIER01", row.get("supplierId").asText());
        JsonNode lines = detail(row.get("id").asText()).get("detailList");
        assertEquals(2, lines.size());
        assertEquals("00", lines.get(0).get("goodsState").asText());
    }

    @Test
    void importExcelChecks() throws Exception {
        String sn = uid("SN");
        // A row with no project code and quantity 0 gets one answer that carries both refusal
        // codes, so the checks are collected rather than stopping at the first one.
        JsonNode r = upload(ORDER + "importExcel", xlsx(OrderExcelVO.class, List.of(excelRow(sn, null, "G001", 0L))));
        fails(r, "WMS_D430C529");
        fails(r, "WMS_9DD39FB5");
        OrderExcelVO owner = excelRow(sn, "PRJ01", "G001", 1L);
        owner.setOwnerCode("OWX");
        // An owner code that does not exist is refused.
        fails(upload(ORDER + "importExcel", xlsx(OrderExcelVO.class, List.of(owner))), "WMS_91B93007");
        // None of the refused imports left an order with this remark.
        assertEquals(0, postJson(ORDER + "query", filter("remark", sn)).get("total").asInt());
    }

    @Test
    void createPutawayOrderBatchReceivesAndPutsAway() throws Exception {
        String out = uid("OUT");
        // No projectId is given; the created order reports PROJECT02, state 2 and 3 put away, so
        // one call receives and puts away.
        Map<String, Object> vo = map("outOrderNo", out, "ownerId", "OWNER01", "whcenterId", "WH01",
                "detailList", List.of(line(uid("B"), 3)));
        JsonNode d = detail(ok(postJson(ORDER + "createPutawayOrderBatch", List.of(vo))));
        assertEquals(2, d.get("state").asInt());
        assertEquals("PROJECT02", d.get("projectId").asText());
        assertEquals(3, d.at("/putawayDetailOverviewList/0/putawayedQty").asLong());

        Map<String, Object> open = map("outOrderNo", uid("OUT"), "ownerId", "OWNER01", "whcenterId", "WH01",
                "detailList", List.of(map("goodsId", "GOODS01", "goodsCode", "G001", "goodsName", "螺丝",
                        "goodsState", "00", "realityQty", 4, "subInventory", "SUB02")));
        // The open route takes realityQty, and the order shows it as receivedQty 4.
        d = detail(ok(postJson("/openApi/in/order/v1/createPutawayOrderBatch", List.of(open))));
        assertEquals(2, d.get("state").asInt());
        assertEquals(4, d.at("/detailList/0/receivedQty").asLong());

        // Reusing an outOrderNo is refused, and leaving it out is refused with another code.
        fails(postJson(ORDER + "createPutawayOrderBatch", List.of(vo)), "WMS_7EA541A0");
        vo.remove("outOrderNo");
        fails(postJson(ORDER + "createPutawayOrderBatch", List.of(vo)), "WMS_40644939");
    }

    @Test
    void createPutawayOrderBatchDistributesALocationPerProject() throws Exception {
        // a PROJECT02 lot stored at F-01-03, a location of PROJECT02 alone
        String lot = uid("LOT");
        // Saves a PROJECT02 purchase order with one line of 1, then puts that line away under lot
        // at F-01-03 to place the lot there.
        String poId = ok(postJson("/in/wmsPurchaseOrder/v1/savePurchaseOrder?operate=1", map("poEntity", "OWNER01", "supplierCode", "SP01",
                "poType", 1, "whcenterId", "WH01", "projectId", "PROJECT02",
                "details", List.of(map("goodsCode", "G001", "goodsName", "n", "subInvCode", "SUB02", "planQty", 1, "boxNo", uid("B"))))));
        WmsPurchaseOrderDetail po = poDetailManager.getOne(new LambdaQueryWrapper<WmsPurchaseOrderDetail>().eq(WmsPurchaseOrderDetail::getPoId, poId));
        ok(call(post("/in/wmsPurchaseOrderDetail/v1/putaway").contentType(MediaType.APPLICATION_JSON).header("projectId", "PROJECT02")
                .content(json.writeValueAsString(map("id", po.getId(), "qty", 1, "goodsId", "GOODS01", "goodsCode", "G001", "goodsName", "螺丝",
                        "unit", "个", "poNo", po.getPoNo(), "boxNo", po.getBoxNo(), "ownerBatchNo", lot, "locationCode", "F-01-03")))));
        // the transfer order of that lot goes to F-01-03; the PROJECT01 order after it in the batch gets its own location
        Map<String, Object> lotLine = line(uid("B"), 1);
        lotLine.put("ownerBatchNo", lot);
        Map<String, Object> own = order("PROJECT01", line(uid("B"), 1));
        own.put("transfer", false);
        // The answer lists the created order ids in batch order, separated by commas; own keeps
        // its PROJECT01 project and is marked as not a transfer.
        String[] ids = ok(postJson(ORDER + "createPutawayOrderBatch", List.of(map("outOrderNo", uid("OUT"), "ownerId", "OWNER01",
                "whcenterId", "WH01", "detailList", List.of(lotLine)), own))).split(",");
        // The lot's order is put away where the lot already is.
        assertEquals("F-01-03", detail(ids[0]).at("/putawayDetailOverviewList/0/realLocationCode").asText());
        JsonNode d = detail(ids[1]);
        assertEquals(2, d.get("state").asInt());
        // The PROJECT01 order is still put away, but not at the PROJECT02 location.
        assertNotEquals("F-01-03", d.at("/putawayDetailOverviewList/0/realLocationCode").asText());
    }

    @Test
    void exportsAreWorkbooksOfTheOrders() throws Exception {
        String id = saveOrder(order("PROJECT01", line(uid("B"), 1)));
        String orderNo = detail(id).get("orderNo").asText();
        // Each of the three export routes must produce a workbook containing the order number.
        for (String route : List.of("exportByFilter", "exportReceivingWarehousingByFilter", "exportEntryReceivingWarehousingByFilter")) {
            assertTrue(cells(download(ORDER + route, filter("id", id))).contains(orderNo), route);
        }
        // every matching order is exported, whatever the page size, also one without an owner
        Map<String, Object> owned = order("PROJECT01", line(uid("B"), 1));
        // An order with no owner and no lines, sharing the remark of owned so that the remark
        // filter matches both.
        String ownerless = detail(saveOrder(map("inType", "FGI", "projectId", "PROJECT01", "whcenterId", "WH01",
                "remark", owned.get("remark"), "detailList", List.of()))).get("orderNo").asText();
        String ownedNo = detail(saveOrder(owned)).get("orderNo").asText();
        Map<String, Object> byRemark = filter("remark", (String) owned.get("remark"));
        // A page size of 1 with two matches: the export must still contain both order numbers.
        byRemark.put("pageBean", map("page", 1, "pageSize", 1));
        String cells = cells(download(ORDER + "exportReceivingWarehousingByFilter", byRemark));
        assertTrue(cells.contains(ownerless) && cells.contains(ownedNo), cells);
    }

    @Test
    void packageSaveAndSubmit() throws Exception {
        // A receipt plan of 100 for product P001 built from component G001, with nothing received
        // yet.
        WmsReceiptPlan plan = new WmsReceiptPlan();
        plan.setGoodsCode("P001");
        plan.setComponentCode("G001");
        plan.setPlanQty(BigDecimal.valueOf(100));
        plan.setPlanReceiveQty(BigDecimal.valueOf(100));
        plan.setActualReceivedQty(BigDecimal.ZERO);
        plan.setSubInventory("SUB02");
        plan.setPlanReceiveDate(LocalDate.of(2000, 1, 1));
        planManager.save(plan);
        // The line has no box number and is tied to the plan through planId and productCode.
        Map<String, Object> line = line(null, 10);
        line.putAll(map("productCode", "P001", "planId", plan.getId(), "planReceiveQty", 100, "actualReceivedQty", 0));
        Map<String, Object> vo = order("PROJECT01", line);

        JsonNode saved = detail(ok(postJson(ORDER + "savePackage", vo)));
        assertEquals(1, saved.get("needPack").asInt());
        // The saved line reports bomQty 5, which the request did not send.
        assertEquals(5, saved.at("/detailList/0/bomQty").asInt());

        String id = ok(postJson(ORDER + "submitPackage", vo));
        assertEquals(1, detail(id).at("/detailList/0/packState").asInt());
        // Submitting adds the line's 10 to the plan's actual received quantity (0 + 10 = 10) and
        // creates one packtask plan for the order.
        assertEquals(0, BigDecimal.TEN.compareTo(planManager.getById(plan.getId()).getActualReceivedQty()));
        assertEquals(1, packtaskPlanManager.count(new LambdaQueryWrapper<WmsPacktaskPlan>().eq(WmsPacktaskPlan::getInOrderId, id)));

        // 101 exceeds the plan's receive quantity of 100, and saving is refused.
        line.put("receivedQty", 101);
        fails(postJson(ORDER + "savePackage", vo), "WMS_9FDF5877");
    }

    @Test
    void receiptStorageSaveGetByPoNoAndSubmit() throws Exception {
        String box = uid("B");
        // a purchase order saved without allowArrival
        String poId = ok(postJson("/in/wmsPurchaseOrder/v1/savePurchaseOrder?operate=1", map("poEntity", "OWNER01", "supplierCode", "SP01",
                "poType", 1, "whcenterId", "WH01", "projectId", "PROJECT01",
                "details", List.of(map("goodsCode", "G001", "goodsName", "n", "subInvCode", "SUB02", "planQty", 10, "boxNo", box)))));
        WmsPurchaseOrderDetail po = poDetailManager.getOne(new LambdaQueryWrapper<WmsPurchaseOrderDetail>().eq(WmsPurchaseOrderDetail::getPoId, poId));
        String poNo = po.getPoNo();
        Map<String, Object> line = line(box, 4);
        line.putAll(map("poNo", poNo, "ticketNo", po.getTicketNo()));
        String id = ok(postJson(ORDER + "saveReceiptStorage", order("PROJECT01", line)));
        // Saving the same line a second time is refused.
        fails(postJson(ORDER + "saveReceiptStorage", order("PROJECT01", line)), "WMS_BC134317");

        // getByPoNo returns the saved order, with planQty 10 taken from the purchase order line.
        JsonNode found = getJson(ORDER + "getByPoNo", "poNo", poNo).get("value");
        assertEquals(id, found.get("id").asText());
        assertEquals(10, found.at("/detailList/0/planQty").asInt());
        // After submit, the purchase order line shows 4 received and status 30.
        assertEquals(id, ok(postJson(ORDER + "submitReceiptStorage", found)));
        assertEquals(1, detail(id).get("state").asInt());
        WmsPurchaseOrderDetail after = poDetailManager.getById(po.getId());
        assertEquals(0, BigDecimal.valueOf(4).compareTo(after.getReceiveQty()));
        assertEquals(30, after.getStatus());

        // Submitting 7 more on a new box is refused; with 4 already received, that would total 11
        // against the planned 10.
        line.putAll(map("receivedQty", 7, "boxNo", uid("B")));
        fails(postJson(ORDER + "submitReceiptStorage", order("PROJECT01", line)), "WMS_1F50A614");
    }
}
