/*
 * Tests the purchase-order routes against saved orders. Orders are made through savePo and read
 * back through po. Where a test needs a receiving state, the DAO sets it directly so no real
 * receiving has to run first. Order numbers come from unique, so each query finds only this run's
 * order.
 */
package com.branovik.in.purchase;

import com.branovik.in.dao.WmsPurchaseOrderDao;
import com.branovik.in.enums.PoStatusDict;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;

/**
 * WmsPurchaseOrderController: saving (draft, submit, the draft-only edit rule), reading, cancelling,
 * removing and exporting purchase orders.
 */
class PurchaseOrderTest extends PurchaseTestSupport {
    /**
     * Used only to force order statuses that would otherwise need receiving first.
     */
    @Autowired
    WmsPurchaseOrderDao purchaseOrderDao;

    @Test
    void saveQueryAndGetDetailWithItsDetails() throws Exception {
        String box = unique("BXA");
        // operate 0 saves a draft with two details.
        String id = savePo(0, "G001:100:" + box, "G002:50:" + box + "b");
        JsonNode po = po(id);
        assertThat(po.get("status").asInt()).isEqualTo(PoStatusDict.DRAFT.getCode());
        assertThat(po.get("poEntityName").asText()).isEqualTo("一号货主");
        assertThat(po.get("ownerId").asText()).isEqualTo("OWNER01");
        JsonNode first = po.get("details").get(0);
        // The prefix covers both goods, whatever order the details come back in.
        assertThat(first.get("goodsId").asText()).startsWith("GOODS0");
        assertThat(first.get("unit").asText()).isEqualTo("个");
        assertThat(first.get("ticketNo").asText()).isNotBlank();
        assertThat(first.get("poNo").asText()).isEqualTo(po.get("poNo").asText());

        JsonNode page = postJson(PO + "query", "{\"pageBean\":{\"page\":1,\"pageSize\":10,\"showTotal\":true},"
                + filter("poNo", po.get("poNo").asText()).substring(1));
        assertThat(page.get("total").asInt()).isEqualTo(1);
        assertThat(page.get("rows").get(0).get("id").asText()).isEqualTo(id);
    }

    @Test
    void onlyADraftMayBeEditedAndSubmittingReplacesItsDetails() throws Exception {
        String box = unique("BXE");
        String id = savePo(0, "G001:10:" + box);
        String poNo = po(id).get("poNo").asText();
        // The body changes poNo to "other" and replaces the single detail with goods G002.
        String body = "{\"id\":\"" + id + "\",\"poNo\":\"other\",\"poEntity\":\"OWNER01\",\"whcenterId\":\"WH01\","
                + "\"projectId\":\"PROJECT01\",\"details\":[{\"goodsCode\":\"G002\",\"goodsName\":\"n\",\"planQty\":5}]}";
        // Submitting moves the draft to SUBMIT. It keeps the old poNo and replaces the details
        // with the one in the body.
        ok(postJson(PO + "savePurchaseOrder?operate=1", body));
        JsonNode po = po(id);
        assertThat(po.get("status").asInt()).isEqualTo(PoStatusDict.SUBMIT.getCode());
        assertThat(po.get("poNo").asText()).isEqualTo(poNo);
        assertThat(po.get("details")).hasSize(1);
        assertThat(po.get("details").get(0).get("goodsCode").asText()).isEqualTo("G002");

        // Once the order is submitted, a draft save of it is refused.
        fails(postJson(PO + "savePurchaseOrder?operate=0", body), "WMS_3FE2C9B3");
        fails(postJson(PO + "savePurchaseOrder", "{\"id\":\"nope\",\"poEntity\":\"OWNER01\"}"), "WMS_7B4269D1");
        fails(getJson(PO + "getDetail", "id", "nope"), "WMS_7B4269D1");
    }

    @Test
    void cancelFollowsTheReceivingStatus() throws Exception {
        String box = unique("BXC");
        String submitted = savePo(1, "G001:10:" + box);
        String partly = savePo(1, "G001:10:" + box + "p");
        // Marks the second order as partly received, so the two orders take different cancel
        // paths.
        purchaseOrderDao.updateStatusByIds(List.of(partly), PoStatusDict.RECEIVED_ANY.getCode());
        ok(postJson(PO + "cancelPurchaseOrder", Arrays.asList(submitted, partly)));
        // The untouched order is wholly cancelled and its detail moves to 40, while the partly
        // received one is only partly cancelled.
        assertThat(po(submitted).get("status").asInt()).isEqualTo(PoStatusDict.CANCELED_ALL.getCode());
        assertThat(po(submitted).get("details").get(0).get("status").asInt()).isEqualTo(40);
        assertThat(po(partly).get("status").asInt()).isEqualTo(PoStatusDict.CANCELED_ANY.getCode());

        String all1 = savePo(1, "G001:10:" + box + "a1");
        String all2 = savePo(1, "G001:10:" + box + "a2");
        purchaseOrderDao.updateStatusByIds(List.of(all1, all2), PoStatusDict.RECEIVED_ALL.getCode());
        // Fully received orders are refused both in a batch and alone. The detail still at 10
        // shows the refused batch left nothing changed.
        fails(postJson(PO + "cancelPurchaseOrder", Arrays.asList(all1, all2)), "WMS_BBC03862");
        fails(postJson(PO + "cancelPurchaseOrder", List.of(all1)), "WMS_BBC03862");
        assertThat(po(all1).get("details").get(0).get("status").asInt()).isEqualTo(10);
    }

    @Test
    void removeByIdsDeletesTheOrderWithItsDetails() throws Exception {
        String box = unique("BXR");
        String id = savePo(0, "G001:10:" + box);
        JsonNode result = call(delete(PO + "removeByIds").contentType("application/json").content("[\"" + id + "\"]"));
        // The delete returns a null value.
        assertThat(ok(result).isNull()).isTrue();
        fails(getJson(PO + "getDetail", "id", id), "WMS_7B4269D1");
        // The order's details are gone as well; this route returns a bare array.
        assertThat(getJson(DETAIL + "getByBoxNo", "boxNo", box)).isEmpty();
        // An id that matches nothing fails with a message containing "Delete failed".
        fails(call(delete(PO + "removeByIds").contentType("application/json").content("[\"nope\"]")), "Delete failed");
    }

    @Test
    void exportDataWritesTheFilteredOrders() throws Exception {
        String id = savePo(0, "G001:10:" + unique("BXX"));
        String poNo = po(id).get("poNo").asText();
        List<List<String>> rows = export(PO + "exportData", filter("poNo", poNo));
        // Exactly one exported row holds this order number, and a header row is present as well.
        assertThat(rows.stream().filter(r -> r.contains(poNo)).count()).isEqualTo(1);
        assertThat(rows.stream().anyMatch(r -> r.contains("采购订单号"))).isTrue();
    }
}
