/*
 * Tests the receipt plan routes against WMS_RECEIPT_PLAN, with plans built by `plan`. One test
 * covers save, duplicate check, update, copy, field update and delete. Another reads an export
 * whose sort names a derived field. Two tests set up three plans of component G001 on a date
 * derived from `ts`, plus a purchase order detail (a "ticket") inserted straight into the table.
 * They then compare what the ticket query and the component query return for quantity types "all"
 * and "equal".
 */
package com.branovik.in.receiptplan;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Receipt plans kept, copied, changed, deleted, exported and queried by ticket or component. */
class WmsReceiptPlanControllerTest extends PlanTestBase {
    static final String BASE = "/wmsReceiptPlan/v1/";

    /**
     * Plan and receive quantities are both `qty`, and `received` is the quantity already received.
     * A mutable map is returned so the test can add an id or remove fields.
     */
    static Map<String, Object> plan(String component, LocalDate date, String type, int qty, int received) {
        Map<String, Object> p = new HashMap<>();
        p.put("ownerId", "OWNER01");
        p.put("projectId", "PROJECT01");
        p.put("goodsCode", "P001");
        p.put("goodsName", "螺丝螺母套件");
        p.put("componentCode", component);
        p.put("subInventory", "SUB02");
        p.put("planType", type);
        p.put("planReceiveDate", date.toString());
        p.put("planQty", qty);
        p.put("planReceiveQty", qty);
        p.put("actualReceivedQty", received);
        p.put("remark", "r");
        return p;
    }

    @Test
    void saveGetCopyUpdateAndDelete() throws Exception {
        String comp = "C" + ts;
        Map<String, Object> body = plan(comp, LocalDate.of(2098, 1, 1), "initial", 10, 0);
        assertEquals("WMS_3F75A1B9", postJson(BASE + "save", body).get("message").asText());
        String id = ids("SELECT ID_ FROM WMS_RECEIPT_PLAN WHERE COMPONENT_CODE_=?", comp).get(0);

        JsonNode got = getJson(BASE + "getDetail", "id", id).get("value");
        // Product type is not sent in `plan`, so the "1" read back comes from the goods master.
        assertEquals("1", got.get("productType").asText(), "product type from the goods master");
        assertEquals("2098-01-01", got.get("planReceiveDate").asText());

        // the same owner/project/goods/component/sub-inventory/day/type twice is refused; the stored row itself saves
        JsonNode twice = postJson(BASE + "save", body);
        // A second save of the same body, with no id, is refused.
        assertFalse(twice.get("state").asBoolean());
        assertEquals("WMS_0D0337CE", twice.get("message").asText());
        body.put("id", id);
        body.put("planQty", 20);
        // With the stored row's id added, the same key is accepted, and plan quantity changes to
        // 20.
        assertEquals("WMS_D27DC96D", postJson(BASE + "save", body).get("message").asText());
        body.remove("componentCode");
        // Saving without a component code gives its own message.
        assertEquals("WMS_931D117E", postJson(BASE + "save", body).get("message").asText());

        assertEquals("WMS_20A49536", getJson(BASE + "copy", "id", id, "ignoreFields", "remark").get("message").asText());
        assertEquals("WMS_7C6E9C1C", getJson(BASE + "copy", "id", "none" + ts).get("message").asText());
        List<String> both = ids("SELECT ID_ FROM WMS_RECEIPT_PLAN WHERE COMPONENT_CODE_=? ORDER BY REMARK_", comp);
        assertEquals(2, both.size());
        // The copy carries plan quantity 20 but not the ignored remark, and exactly one row
        // matches that.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM WMS_RECEIPT_PLAN WHERE COMPONENT_CODE_=? AND REMARK_ IS NULL AND PLAN_QTY_=20", Integer.class, comp));

        String joined = String.join(",", both);
        assertTrue(getJson(BASE + "updateData", "ids", joined, "field", "PURCH_TYPE_", "value", "X").get("state").asBoolean());
        assertEquals(List.of("X", "X"), ids("SELECT PURCH_TYPE_ FROM WMS_RECEIPT_PLAN WHERE COMPONENT_CODE_=?", comp));
        // A field name with extra text after the column is refused.
        assertFalse(getJson(BASE + "updateData", "ids", joined, "field", "PURCH_TYPE_=1;", "value", "X").get("state").asBoolean());

        // Deleting both ids leaves no row for the component.
        assertTrue(call(delete(BASE + "deleteByIds").param("ids", joined)).get("state").asBoolean());
        assertTrue(ids("SELECT ID_ FROM WMS_RECEIPT_PLAN WHERE COMPONENT_CODE_=?", comp).isEmpty());
    }

    @Test
    void exportByFilterWritesTheChosenPlans() throws Exception {
        String comp = "E" + ts;
        // One plan for this component on 2098-01-02.
        postJson(BASE + "save", plan(comp, LocalDate.of(2098, 1, 2), "initial", 10, 0));
        // a sort on productTypeName (not a column) is turned into one on productType
        String filter = "{\"querys\":[{\"property\":\"componentCode\",\"value\":\"" + comp + "\",\"operation\":\"EQUAL\",\"relation\":\"AND\"}],"
                + "\"sorter\":[{\"property\":\"productTypeName\",\"direction\":\"DESC\"}]}";
        byte[] file = download(post(BASE + "exportByFilter").contentType(MediaType.APPLICATION_JSON).content(filter));
        List<List<String>> rows = read(file).values().iterator().next();
        // Index 0 is a row above the header; the header is row 1 and the one plan is row 2, for 3
        // rows in all.
        List<String> header = rows.get(1);
        List<String> row = rows.get(2);
        assertEquals(3, rows.size());
        assertEquals(comp, row.get(header.indexOf("组件编号")));
        // Product type 1 from the goods master is exported as its text label.
        assertEquals("成品", row.get(header.indexOf("成品类别")));
        assertEquals("2098-01-02", row.get(header.indexOf("计划收货时间")));
    }

    /** Plans of component G001 on day d: matching the ticket's quantity, another quantity, and one fully received. */
    private List<String> plansOn(LocalDate d) throws Exception {
        // Two plans on day d, 5 initial and 6 additional, and one plan on day d+1 with all 5
        // received. Together they separate "equal" from "all" and exclude fully received plans.
        postJson(BASE + "save", plan("G001", d, "initial", 5, 0));
        postJson(BASE + "save", plan("G001", d, "additional", 6, 0));
        postJson(BASE + "save", plan("G001", d.plusDays(1), "initial", 5, 5));
        List<String> ids = new ArrayList<>();
        // Finds each plan by date and quantity: (d,5), (d,6), (d+1,5). The list order therefore
        // matches the three saves.
        for (Object[] q : new Object[][]{{d, 5}, {d, 6}, {d.plusDays(1), 5}}) {
            ids.add(ids("SELECT ID_ FROM WMS_RECEIPT_PLAN WHERE COMPONENT_CODE_='G001' AND PLAN_RECEIVE_DATE_=? AND PLAN_QTY_=?", q).get(0));
        }
        return ids;
    }

    private void ticket(String ticketNo, LocalDate d, int status) {
        // The ticket is one detail row: G001, quantity 5, sub-inventory SUB02, arrival at 08:00 on
        // day d, with the given status. Its ticket number also makes the PO number unique.
        jdbc.update("INSERT INTO WMS_PURCHASE_ORDER_DETAIL (ID_, PO_NO_, TICKET_NO_, GOODS_CODE_, PLAN_ARRIVAL_DATE_, PLAN_QTY_, SUB_INV_CODE_,"
                + " STATUS_, ORDER_TYPE_, OWNER_ID_, PROJECT_ID_, WHCENTER_ID_) VALUES (?, ?, ?, 'G001', ?, 5, 'SUB02', ?, '1', 'OWNER01', 'PROJECT01', 'WH01')",
                ticketNo, "PO" + ticketNo, ticketNo, d.atTime(8, 0), status);
    }

    private static List<String> planIds(JsonNode result) {
        List<String> ids = new ArrayList<>();
        // Collects the `planId` of each returned entry in reply order.
        result.get("value").forEach(r -> ids.add(r.get("planId").asText()));
        return ids;
    }

    private JsonNode pcQuery(String ticketNo, String qtyQueryType) throws Exception {
        return postJson(BASE + "pc/planQuery", Map.of("ownerId", "OWNER01", "projectId", "PROJECT01", "ticketNo", ticketNo, "qtyQueryType", qtyQueryType));
    }

    @Test
    void pcPlanQueryByTicketAndQuantityType() throws Exception {
        // Each test gets its own date, so plans of earlier runs do not match. For example, ts
        // 1700000012345 gives 17000000123 after dividing by 100, then 123 after the modulo, which
        // is 2200-05-04.
        LocalDate d = LocalDate.of(2200, 1, 1).plusDays(Long.parseLong(ts) / 100 % 1_000_000);
        List<String> plans = plansOn(d);
        String tk = "TK" + ts;
        // The ticket has quantity 5 on day d, in SUB02.
        ticket(tk, d, 10);

        JsonNode all = pcQuery(tk, "all");
        assertTrue(all.get("state").asBoolean());
        assertTrue(planIds(all).containsAll(plans.subList(0, 2)));
        // The plan on d+1 has all 5 received, so it is left out even though the ticket also
        // matches it.
        assertFalse(planIds(all).contains(plans.get(2)), "fully received plans are left out");
        assertEquals(tk, all.get("value").get(0).get("ticketNo").asText());

        List<String> equal = planIds(pcQuery(tk, "equal"));
        assertTrue(equal.contains(plans.get(0)));
        // Plan (d,6) differs from the ticket's quantity 5, so "equal" drops it.
        assertFalse(equal.contains(plans.get(1)), "equal keeps only plans with a detail of the same day, quantity and sub-inventory");

        // An unknown ticket number gives its own message.
        assertEquals("WMS_33BBF980", pcQuery("NO" + ts, "all").get("message").asText());
        // A ticket with status 40 makes the query fail with a different code than the status-10
        // ticket.
        ticket("TC" + ts, d, 40);
        JsonNode cancelled = pcQuery("TC" + ts, "all");
        assertFalse(cancelled.get("state").asBoolean());
        assertEquals("WMS_D4099989", cancelled.get("message").asText());
    }

    @Test
    void queryByComponentCodeAndQuantityType() throws Exception {
        // The extra 1,100,000 days put this test's dates in a range apart from the other test's 0
        // to 999,999, so the two never share a day.
        LocalDate d = LocalDate.of(2200, 1, 1).plusDays(1_100_000 + Long.parseLong(ts) / 100 % 1_000_000);
        List<String> plans = plansOn(d);
        ticket("TQ" + ts, d, 10);
        String url = BASE + "queryByComponentCode";

        JsonNode all = postJson(url, Map.of("ownerId", "OWNER01", "componentCodes", List.of("G001"), "qtyQueryType", "all"));
        assertTrue(planIds(all).containsAll(plans.subList(0, 2)));
        assertFalse(planIds(all).contains(plans.get(2)));
        // Queried by component, not by ticket, so `ticketNo` comes back null.
        assertTrue(all.get("value").get(0).get("ticketNo").isNull());

        List<String> equal = planIds(postJson(url, Map.of("ownerId", "OWNER01", "componentCodes", List.of("G001"), "qtyQueryType", "equal")));
        assertTrue(equal.contains(plans.get(0)));
        assertFalse(equal.contains(plans.get(1)));

        // A component with no plans gives success with an empty list, not an error.
        JsonNode none = postJson(url, Map.of("ownerId", "OWNER01", "componentCodes", List.of("Z" + ts)));
        assertTrue(none.get("state").asBoolean());
        assertEquals(0, none.get("value").size());
    }
}
