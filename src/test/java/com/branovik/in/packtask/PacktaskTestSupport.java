/*
 * Supplies the shared fixtures of the pack task tests: endpoint prefixes, goods ids, and helpers
 * that seed data and read it back. push writes an in order row, creates stock for each line
 * through the stock client, and posts the push request. plan, detail, planId and detailOf then
 * read the resulting rows with JdbcTemplate, and stockQty reads totals back from the stock
 * service. ok and fails check the state flag of each JSON response.
 */
package com.branovik.in.packtask;

import com.branovik.in.WebTestBase;
import com.branovik.store.feignclient.WmsStockFeignClient;
import com.branovik.store.model.WmsStock;
import com.fasterxml.jackson.databind.JsonNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** Pack task data: an in order, pushed plans of its components (P001 = 2 G001 + 3 G002, P002 = 5 G001). */
abstract class PacktaskTestSupport extends WebTestBase {
    static final String PLAN = "/in/wmsPacktaskPlan/v1/";
    static final String DETAIL = "/in/wmsPacktaskDetail/v1/";
    /**
     * These are goods ids; requests use the codes G001, G002, P001 and P002.
     */
    static final String G001 = "GOODS01", G002 = "GOODS02", P001 = "GOODS03", P002 = "GOODS04";

    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    WmsStockFeignClient stockClient;

    /** An in order at a location of its own, and the push of its component lines: {component id, product code, qty[, receipt plan]}. */
    String push(String orderId, String subInv, Object[]... lines) throws Exception {
        // The order number and location derive from the order id as "RK" + id and "L" + id, which
        // tests reuse to query by order or location.
        jdbc.update("INSERT INTO WMS_IN_ORDER (ID_, ORDER_NO_, SUPPLIER_ID_, RECEIVE_LOCATION_CODE_) VALUES (?, ?, 'SUPPLIER01', ?)",
                orderId, "RK" + orderId, "L" + orderId);
        List<Map<String, Object>> details = new ArrayList<>();
        for (Object[] l : lines) {
            Map<String, Object> d = new HashMap<>();
            d.put("goodsId", l[0]);
            // Any component other than G001 gets the code G002, so lines can carry only these two
            // goods.
            d.put("goodsCode", G001.equals(l[0]) ? "G001" : "G002");
            d.put("productGoodsCode", l[1]);
            d.put("receivedQty", l[2]);
            d.put("subInvCode", subInv);
            // Each line gets its own stock record holding its received quantity.
            d.put("stockId", stock((String) l[0], ((Number) l[2]).longValue()));
            d.put("receiptPlanId", l.length > 3 ? l[3] : null);
            details.add(d);
        }
        // ok already requires success; the message text is returned so a test can assert its code.
        return ok(postJson(PLAN + "pushPacktaskPlan", Map.of("orderNo", "RK" + orderId, "orderId", orderId, "whcenterId", "WH01",
                "ownerId", "OWNER01", "projectId", "PROJECT01", "details", details))).path("message").asText();
    }

    /**
     * Creates one stock record with a unique id and the given total through the stock client and
     * returns that id.
     */
    String stock(String goodsId, long qty) {
        WmsStock s = new WmsStock();
        s.setId(unique("STK"));
        s.setGoodsId(goodsId);
        s.setTotalQty(qty);
        stockClient.createWmsStockBatch(Collections.singletonList(s));
        return s.getId();
    }

    long stockQty(String id) {
        return stockClient.getDetail(id).getValue().getTotalQty();
    }

    String planId(String orderId, String componentCode) {
        // An order can hold several plans of one component; the one with the largest received
        // quantity is chosen.
        return jdbc.queryForObject("SELECT ID_ FROM WMS_PACKTASK_PLAN WHERE IN_ORDER_ID_ = ? AND COMPONENT_GOODS_CODE_ = ? ORDER BY RECEIVE_QTY_ DESC LIMIT 1",
                String.class, orderId, componentCode);
    }

    Map<String, Object> plan(String id) {
        return jdbc.queryForMap("SELECT * FROM WMS_PACKTASK_PLAN WHERE ID_ = ?", id);
    }

    Map<String, Object> detail(String id) {
        return jdbc.queryForMap("SELECT * FROM WMS_PACKTASK_DETAIL WHERE ID_ = ?", id);
    }

    String detailOf(String planId) {
        // MAX picks one detail when a plan has several and yields null when it has none, which
        // tests assert after a refused generation.
        return jdbc.queryForObject("SELECT MAX(ID_) FROM WMS_PACKTASK_DETAIL WHERE TASK_PLAN_ID_ = ?", String.class, planId);
    }


    /**
     * Builds one bomDetails entry for genTask: a component, its piece quantity and the plan it
     * draws from.
     */
    static Map<String, Object> bom(String goodsId, long qty, String planId) {
        return Map.of("goodsId", goodsId, "goodsCode", G001.equals(goodsId) ? "G001" : "G002", "qty", qty, "packtaskPlanId", planId);
    }

    static JsonNode ok(JsonNode r) {
        assertThat(r.path("state").asBoolean()).as(r.toString()).isTrue();
        return r;
    }

    protected static void fails(JsonNode r, String code) {
        assertThat(r.path("state").asBoolean()).as(r.toString()).isFalse();
        // Only the prefix is checked, so a code followed by more text, such as a product code,
        // still matches.
        assertThat(r.path("message").asText()).startsWith(code);
    }

    static String query(String property, String value) {
        // value is spliced into the JSON unescaped, so it must not contain quotes or backslashes;
        // the page is fixed at page 1 with 20 rows.
        return "{\"pageBean\":{\"page\":1,\"pageSize\":20},\"querys\":[{\"property\":\"" + property + "\",\"value\":\"" + value
                + "\",\"operation\":\"EQUAL\",\"relation\":\"AND\"}]}";
    }
}
