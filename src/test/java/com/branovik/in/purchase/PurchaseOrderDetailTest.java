/*
 * Exercises the purchase-order-detail routes end to end: details are saved directly or through
 * savePo, then found, received, put away, cancelled, removed and exported. Receiving and putaway
 * effects are checked in the StoreData bean's stock list through stock, and detail state is
 * checked through detail. Each test takes its box and order numbers from unique so they cannot
 * clash with rows left by earlier runs.
 */
package com.branovik.in.purchase;

import com.branovik.store.feignclient.impl.StoreData;
import com.branovik.store.model.WmsStock;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * WmsPurchaseOrderDetailController and the open getByBoxNo: saving and finding details, receiving and
 * putaway into the store stand-in's stock, the batch-receive strategy, cancelling, removing, export.
 */
class PurchaseOrderDetailTest extends PurchaseTestSupport {
    /**
     * Holds the stock rows that receive and putaway write, which the tests read back.
     */
    @Autowired
    StoreData store;

    /**
     * body is appended after the fixed members, so it must be non-empty. A key repeated there,
     * such as planQty, comes after the default, and the update test expects that later value to be
     * the one saved.
     */
    String saveDetail(String body) throws Exception {
        return ok(postJson(DETAIL + "save", "{\"goodsCode\":\"G001\",\"goodsName\":\"螺丝\",\"goodsId\":\"GOODS01\","
                + "\"planQty\":30,\"whcenterId\":\"WH01\",\"ownerId\":\"OWNER01\",\"projectId\":\"PROJECT01\"," + body + "}")).asText();
    }

    JsonNode detail(String id) throws Exception {
        return ok(getJson(DETAIL + "get", "id", id));
    }

    /**
     * Copies the matching rows while holding the store's monitor. Rows with a zero total are
     * dropped, so only stock still present in the box counts.
     */
    List<WmsStock> stock(String boxNo) {
        synchronized (store) {
            return store.getStocks().stream().filter(s -> boxNo.equals(s.getBoxNo()) && s.getTotalQty() > 0).collect(Collectors.toList());
        }
    }

    /**
     * One received-goods line. An empty id leaves the detail to be found by the ticketNo passed in
     * extra, and ownerBatchNo B1 is later read back as batchCode.
     */
    static String goods(String id, String poNo, String boxNo, long qty, String extra) {
        return "{\"id\":\"" + id + "\",\"qty\":" + qty + ",\"goodsId\":\"GOODS01\",\"goodsCode\":\"G001\",\"goodsName\":\"螺丝\","
                + "\"unit\":\"个\",\"poNo\":\"" + poNo + "\",\"boxNo\":\"" + boxNo + "\",\"ownerBatchNo\":\"B1\"" + extra + "}";
    }

    @Test
    void saveGetAndTheLookups() throws Exception {
        String box = unique("BD");
        String poNo = unique("PN");
        String id = saveDetail("\"boxNo\":\"" + box + "\",\"poNo\":\"" + poNo + "\",\"planNo\":\"" + poNo + "P\"");
        JsonNode saved = detail(id);
        String ticketNo = saved.get("ticketNo").asText();
        assertThat(saved.get("status").asInt()).isEqualTo(10);
        assertThat(saved.get("ticketNo").asText()).isNotBlank();

        // filter returns a whole JSON object, and substring(1) drops its opening brace so its
        // members join the object that holds pageBean.
        JsonNode page = postJson(DETAIL + "query", "{\"pageBean\":{\"page\":1,\"pageSize\":10,\"showTotal\":true},"
                + filter("boxNo", box).substring(1));
        assertThat(page.get("rows").get(0).get("ownerName").asText()).isEqualTo("一号货主");
        assertThat(page.get("rows").get(0).get("whcenterName").asText()).isEqualTo("一号仓库");

        // Takes a comma-separated list of boxes; "other" matches nothing, so only this detail
        // comes back. This route returns a bare array with no envelope.
        assertThat(getJson(DETAIL + "getByBoxNo", "boxNo", box + ",other").get(0).get("id").asText()).isEqualTo(id);
        assertThat(ok(getJson("/openApi/in/purchaseOrder/v1/getByBoxNo", "boxNo", box)).get(0).get("ticketNo").asText()).isEqualTo(ticketNo);
        assertThat(ok(getJson(DETAIL + "getOneByTicketNoOrBoxNo", "ticketNo", ticketNo)).get("id").asText()).isEqualTo(id);
        assertThat(ok(getJson(DETAIL + "getByPoNoAndGoodsCode", "poNo", poNo, "goodsCode", "G001", "ownerId", "OWNER01")).get("id").asText()).isEqualTo(id);
        JsonNode count = ok(getJson(DETAIL + "countPlanNo", "ticketNo", ticketNo));
        // The count comes in two sections, one for the plan number and one for the order number.
        assertThat(count.get("planNo").get("planCount").asInt()).isEqualTo(1);
        assertThat(count.get("poNo").get("no").asText()).isEqualTo(poNo);

        // Blank or missing keys and an unknown ticket are each refused.
        fails(getJson(DETAIL + "getByBoxNo", "boxNo", ""), "WMS_15E4CD5E");
        fails(getJson("/openApi/in/purchaseOrder/v1/getByBoxNo", "boxNo", ""), "箱子号不能为空");
        fails(getJson(DETAIL + "getOneByTicketNoOrBoxNo"), "WMS_9C7BAAE9");
        fails(getJson(DETAIL + "countPlanNo", "ticketNo", unique("NT")), "WMS_A2D97FF7");
    }

    @Test
    void saveKeepsTicketBoxAndPoPlanPairsUnique() throws Exception {
        String box = unique("BU");
        String poNo = unique("PU");
        String id = saveDetail("\"boxNo\":\"" + box + "\",\"poNo\":\"" + poNo + "\",\"planNo\":\"A\"");
        String ticketNo = detail(id).get("ticketNo").asText();
        // Saving again with the same id and the same box, order and plan is an update rather than
        // a clash, and it returns the same id.
        assertThat(saveDetail("\"id\":\"" + id + "\",\"boxNo\":\"" + box + "\",\"poNo\":\"" + poNo + "\",\"planNo\":\"A\",\"planQty\":40")).isEqualTo(id);
        assertThat(detail(id).get("planQty").asInt()).isEqualTo(40);
        // New details are refused when they reuse the box, the ticket, or the order number with
        // another plan, in that order.
        fails(postJson(DETAIL + "save", "{\"goodsCode\":\"G001\",\"boxNo\":\"" + box + "\"}"), "WMS_2FAB5103");
        fails(postJson(DETAIL + "save", "{\"goodsCode\":\"G001\",\"ticketNo\":\"" + ticketNo + "\"}"), "WMS_588E78CE");
        fails(postJson(DETAIL + "save", "{\"goodsCode\":\"G001\",\"poNo\":\"" + poNo + "\",\"planNo\":\"B\"}"), "重复使用");
    }

    @Test
    void confirmReceiveByTicketNoCreatesAnInOrderAndReceivingStock() throws Exception {
        String box = unique("BR");
        JsonNode d = po(savePo(1, "G001:100:" + box)).get("details").get(0);
        // This is passed as extra, so a goods line with an empty id is matched to the detail by
        // its ticket number.
        String ticket = ",\"ticketNo\":\"" + d.get("ticketNo").asText() + "\"";
        ok(postJson(DETAIL + "confirmReceive", "[" + goods("", d.get("poNo").asText(), box, 40, ticket) + "]"));
        JsonNode received = detail(d.get("id").asText());
        assertThat(received.get("receiveQty").asInt()).isEqualTo(40);
        // Receiving 40 of the 100 planned moves the detail to status 30.
        assertThat(received.get("status").asInt()).isEqualTo(30);
        assertThat(received.get("batchCode").asText()).isEqualTo("B1");
        List<WmsStock> stock = stock(box);
        assertThat(stock).hasSize(1);
        assertThat(stock.get(0).getTotalQty()).isEqualTo(40L);
        // SUB02 comes from savePo, and prop2 carries the order number.
        assertThat(stock.get(0).getSubInventory()).isEqualTo("SUB02");
        assertThat(stock.get(0).getProp2()).isEqualTo(d.get("poNo").asText());
        // saving the received detail again keeps its receiving status
        saveDetail("\"id\":\"" + d.get("id").asText() + "\",\"planQty\":100,\"receiveQty\":40");
        assertThat(detail(d.get("id").asText()).get("status").asInt()).isEqualTo(30);

        // 61 is one more than the 60 still open (100 planned minus 40 received).
        fails(postJson(DETAIL + "confirmReceive", "[" + goods(d.get("id").asText(), "x", box + "x", 61, "") + "]"), "WMS_A39C1CEC");
        // A line with neither an id nor a ticket to match is refused.
        fails(postJson(DETAIL + "confirmReceive", "[" + goods("", "x", box, 1, "") + "]"), "WMS_903577FB");
    }

    @Test
    void putawayWithALocationStoresTheGoodsThere() throws Exception {
        String box = unique("BP");
        JsonNode d = po(savePo(1, "G001:20:" + box)).get("details").get(0);
        ok(postJson(DETAIL + "putaway", goods(d.get("id").asText(), d.get("poNo").asText(), box, 20,
                ",\"locationCode\":\"F-01-01\",\"receiveLocationCode\":\"RCV-01\"")));
        List<WmsStock> stock = stock(box);
        // The goods end up only at F-01-01; nothing with a positive total stays at the receiving
        // location.
        assertThat(stock).extracting(WmsStock::getLocationCode).containsExactly("F-01-01");
        assertThat(stock.get(0).getTotalQty()).isEqualTo(20L);
        assertThat(detail(d.get("id").asText()).get("receiveQty").asInt()).isEqualTo(20);
    }

    @Test
    void putawayBatchReceivesEveryLineOfAnOrderInFull() throws Exception {
        String box = unique("BB");
        JsonNode details = po(savePo(1, "G001:10:" + box + "a", "G001:5:" + box + "b")).get("details");
        String poNo = details.get(0).get("poNo").asText();
        // Each line's quantity equals its planQty, so the whole order is received.
        String body = "[" + goods(details.get(0).get("id").asText(), poNo, box + "a", details.get(0).get("planQty").asLong(), ",\"locationCode\":\"F-01-02\"")
                + "," + goods(details.get(1).get("id").asText(), poNo, box + "b", details.get(1).get("planQty").asLong(), ",\"locationCode\":\"F-01-02\"") + "]";
        ok(postJson(DETAIL + "putawayBatch", body));
        // The two boxes together hold 10 + 5 = 15.
        assertThat(stock(box + "a").get(0).getTotalQty() + stock(box + "b").get(0).getTotalQty()).isEqualTo(15L);
        assertThat(detail(details.get(1).get("id").asText()).get("status").asInt()).isEqualTo(30);
        // An unknown id is refused with an error whose text contains "null key".
        fails(postJson(DETAIL + "putawayBatch", "[{\"id\":\"x\",\"qty\":1}]"), "null key");
    }

    @Test
    void canBatchReceiveFollowsTheProjectStrategyAndItsUsers() throws Exception {
        // PROJECT01 allows batch receiving for any caller. PROJECT02 allows it only for the user
        // sent in the X-User-Id header as admin. An unknown project gives false.
        assertThat(ok(getJson(DETAIL + "canBatchReceive", "projectId", "PROJECT01")).asBoolean()).isTrue();
        assertThat(ok(call(get(DETAIL + "canBatchReceive").param("projectId", "PROJECT02").header("X-User-Id", "admin"))).asBoolean()).isTrue();
        assertThat(ok(call(get(DETAIL + "canBatchReceive").param("projectId", "PROJECT02").header("X-User-Id", "u9"))).asBoolean()).isFalse();
        assertThat(ok(getJson(DETAIL + "canBatchReceive", "projectId", "NONE")).asBoolean()).isFalse();
    }

    @Test
    void cancellingDetailsMarksTheOrderPartlyThenWhollyCancelled() throws Exception {
        String box = unique("BC");
        String id = savePo(1, "G001:1:" + box + "a", "G001:2:" + box + "b");
        JsonNode details = po(id).get("details");
        String first = details.get(0).get("id").asText();
        ok(postJson(DETAIL + "cancelPurchaseOrderDetail", List.of(first)));
        // With one of the two details cancelled the order reads 40, and after both it reads 50.
        assertThat(po(id).get("status").asInt()).isEqualTo(40);
        // Cancelling a detail that is already cancelled is refused.
        fails(postJson(DETAIL + "cancelPurchaseOrderDetail", List.of(first)), "WMS_EE262895");
        ok(postJson(DETAIL + "cancelPurchaseOrderDetail", List.of(details.get(1).get("id").asText())));
        assertThat(po(id).get("status").asInt()).isEqualTo(50);
    }

    @Test
    void removeByIdsRefusesReceivedDetails() throws Exception {
        String box = unique("BM");
        JsonNode details = po(savePo(1, "G001:10:" + box + "a", "G001:10:" + box + "b")).get("details");
        String received = details.get(0).get("id").asText();
        // Receiving a single unit is enough for the remove below to be refused.
        ok(postJson(DETAIL + "confirmReceive", "[" + goods(received, "x", box + "a", 1, "") + "]"));
        fails(call(delete(DETAIL + "removeByIds").contentType("application/json").content("[\"" + received + "\"]")), "WMS_7A528952");
        String fresh = details.get(1).get("id").asText();
        ok(call(delete(DETAIL + "removeByIds").contentType("application/json").content("[\"" + fresh + "\"]")));
        // After the delete, get answers with a null value rather than an error.
        assertThat(getJson(DETAIL + "get", "id", fresh).get("value").isNull()).isTrue();
    }

    @Test
    void getByBarcodeReadsTheLabelAndItsDetail() throws Exception {
        String box = unique("BG");
        String id = saveDetail("\"boxNo\":\"" + box + "\"");
        // Fields are separated by "|": the second field, 5, comes back as snp, and the fourth is
        // the box used to find the detail.
        JsonNode found = ok(getJson(DETAIL + "getByBarcode", "ownerCode", "OW01", "barcode", "G001|5|B7|" + box + "|"));
        assertThat(found).hasSize(1);
        assertThat(found.get(0).get("id").asText()).isEqualTo(id);
        assertThat(found.get(0).get("barcodeInfo").get("snp").asInt()).isEqualTo(5);
        // The same barcode under another owner is refused, and the owner code appears in the
        // message.
        fails(getJson(DETAIL + "getByBarcode", "ownerCode", "OW02", "barcode", "G001|5|B7|" + box + "|"), "OW02");
        fails(getJson(DETAIL + "getByBarcode", "ownerCode", "OW01", "barcode", " "), "WMS_37C7D2A9");
    }

    @Test
    void exportDataWritesTheFilteredDetails() throws Exception {
        String box = unique("BE");
        saveDetail("\"boxNo\":\"" + box + "\"");
        List<List<String>> rows = export(DETAIL + "exportData", filter("boxNo", box));
        // The exported row for this box carries the goods code, a status label and the owner name.
        assertThat(rows.stream().filter(r -> r.contains(box)).findFirst().orElseThrow()).contains("G001", "新单", "一号货主");
    }
}
