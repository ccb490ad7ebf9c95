/*
 * Drives pack task details through a kit's whole life. A pushed order yields one plan per
 * component, and genTask makes a detail for a number of kits. Packing rounds then turn component
 * pieces into finished kits, and packedCheck loads the kits into a container and raises putaway
 * details. State lives in the database and in the stock service, so each step is checked by
 * reading rows with plan and detail and stock totals with stockQty. The steps of each test run in
 * a fixed order, each reading the state the previous step left.
 */
package com.branovik.in.packtask;

import com.branovik.store.model.WmsGoods;
import com.branovik.store.model.WmsGoodsBom;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Pack task details: lists, opening, packing rounds, finishing and the check into a container. */
class PacktaskDetailTest extends PacktaskTestSupport {

    @Test
    void kitIsPackedInRoundsFinishedAndChecked() throws Exception {
        String o = unique("DK");
        // 7 G001 and 9 G002 are received for P001 (2 G001 + 3 G002 a kit), which is enough for
        // min(7/2, 9/3) = 3 kits.
        push(o, "SUB01", new Object[]{G001, "P001", 7}, new Object[]{G002, "P001", 9});
        String a = planId(o, "G001"), b = planId(o, "G002");
        String stockA = (String) plan(a).get("STOCK_ID_"), stockB = (String) plan(b).get("STOCK_ID_");
        // The task asks for 3 kits with exactly 3 * 2 = 6 G001 from plan a and 3 * 3 = 9 G002 from
        // plan b.
        ok(postJson(PLAN + "genTask", Map.of("id", a, "goodsId", P001, "packageQty", 3,
                "bomDetails", List.of(bom(G001, 6, a), bom(G002, 9, b)))));
        String d = detailOf(a);

        // The filter JSON is left open so each query can append more conditions before closing the
        // array and the object.
        String byOrder = "{\"querys\":[{\"property\":\"inOrderNo\",\"value\":\"RK" + o + "\"}";
        // Filtering on component code G002 still finds the one detail, while product code P002
        // matches none because the task packs P001.
        assertThat(postJson(DETAIL + "pcQuery", byOrder + ",{\"property\":\"componentGoodsCode\",\"value\":\"G002\"}]}").path("rows")).hasSize(1);
        assertThat(postJson(DETAIL + "pcQuery", byOrder + ",{\"property\":\"goodsCode\",\"value\":\"P002\"}]}").path("rows")).isEmpty();
        // a user sees the tasks of their own projects only
        assertThat(pcQueryAs("PROJECT01", byOrder + "]}").path("rows")).hasSize(1);
        assertThat(pcQueryAs("PROJECT02", byOrder + "]}").path("rows")).isEmpty();

        JsonNode opened = ok(getJson(DETAIL + "pcDetail", "id", d)).path("value");
        assertThat(opened.path("status").asInt()).isEqualTo(1);
        assertThat(opened.path("packageQty").asInt()).isEqualTo(3);
        JsonNode lines = opened.path("bomDetails");
        assertThat(lines).hasSize(2);
        assertThat(detail(d)).containsEntry("STATUS_", 1);

        // each component must come in whole kits
        fails(postJson(DETAIL + "startPacked", round(d, lines, 2, 4, 1)), "WMS_832BE1D6");
        ok(postJson(DETAIL + "startPacked", round(d, lines, 2, 3, 1)));
        assertThat(detail(d)).containsEntry("PACKED_QTY_", 1).containsEntry("STATUS_", 1);
        // plans count pieces: one kit packs 2 of G001
        assertThat(plan(a)).containsEntry("PACKED_QTY_", 2L).containsEntry("TAG_QTY_", 1L).containsEntry("STATUS_", 2);
        // Component stock is still 7 after the first round; the 6 pieces have left it only by the
        // finish below.
        assertThat(stockQty(stockA)).isEqualTo(7);
        // One kit of 3 is packed, so a round of 6 and 9 (3 more kits) would bring the total to 4
        // and is refused.
        fails(postJson(DETAIL + "startPacked", round(d, lines, 6, 9, 1)), "WMS_94CD5F4B2");

        // The finishing round packs the remaining 2 kits (4 G001, 6 G002), taking the detail to 3
        // kits and 2 tags, one tag per round.
        ok(postJson(DETAIL + "finishedPacked", round(d, lines, 4, 6, 1)));
        Map<String, Object> finished = detail(d);
        assertThat(finished).containsEntry("STATUS_", 2).containsEntry("PACKED_QTY_", 3).containsEntry("TAG_QTY_", 2L);
        // 6 of 7 G001 packed leaves plan a partly packed, all 9 G002 packed finish plan b
        assertThat(plan(a)).containsEntry("PACKED_QTY_", 6L).containsEntry("STATUS_", 4);
        assertThat(plan(b)).containsEntry("PACKED_QTY_", 9L).containsEntry("STATUS_", 5);
        // One goods line per component holds the pieces packed over both rounds: 2 + 4 = 6 G001
        // and 3 + 6 = 9 G002.
        assertThat(jdbc.queryForList("SELECT PACKED_QTY_ FROM WMS_PACKTASK_GOODS WHERE TASK_DETAIL_ID_ = ? ORDER BY GOODS_CODE_", Long.class, d))
                .containsExactly(6L, 9L);
        // the components leave their stock, the kits of both rounds come in
        assertThat(stockQty(stockA)).isEqualTo(1);
        assertThat(stockQty(stockB)).isZero();
        // The kits' own stock is the detail's STOCK_ID_, holding 1 + 2 = 3.
        assertThat(stockQty((String) finished.get("STOCK_ID_"))).isEqualTo(3);

        String lpn = container();
        // Accepting 4 kits when only 3 are packed is refused.
        fails(postJson(DETAIL + "packedCheck", Map.of("id", d, "acceptedQty", 4, "containerNo", lpn)), "WMS_91EE62B73");
        // without a putaway cache location the check is refused and the container stays free
        fails(withoutPutawayCache(() -> postJson(DETAIL + "packedCheck", Map.of("id", d, "acceptedQty", 3, "containerNo", lpn))), "WMS_20D0BE6D");
        assertThat(store.first(store.getContainers(), c -> lpn.equals(c.getCode())).getLoadStatus()).isEqualTo("0");
        ok(postJson(DETAIL + "packedCheck", Map.of("id", d, "acceptedQty", 3, "containerNo", lpn)));
        assertThat(detail(d)).containsEntry("STATUS_", 3).containsEntry("ACCEPTED_QTY_", 3L).containsEntry("CONTAINER_NO_", lpn);
        assertThat(stockQty((String) finished.get("STOCK_ID_"))).isZero();
        assertThat(plan(a)).containsEntry("STATUS_", 6);
        assertThat(plan(b)).containsEntry("STATUS_", 6);
        // The task was made from plan a, yet plan b's packed view lists the putaway too: one line
        // for the 3 kits on the container, with a task number.
        JsonNode putaway = ok(getJson(PLAN + "getPackedDetail", "id", b)).path("value").path("inPutawayDetails");
        assertThat(putaway).hasSize(1);
        assertThat(putaway.get(0).path("qty").asLong()).isEqualTo(3);
        assertThat(putaway.get(0).path("lpnNo").asText()).isEqualTo(lpn);
        assertThat(putaway.get(0).path("wmsTaskNo").asText()).isNotBlank();
        // All 3 kits are already accepted, so even 1 more is refused, whatever the container.
        fails(postJson(DETAIL + "packedCheck", Map.of("id", d, "acceptedQty", 1, "containerNo", container())), "WMS_7002E8AA");
        // completing the putaway detail finishes its putaway task
        ok(postJson("/in/wmsInPutawayDetail/v1/completePacktask", List.of(putaway.get(0).path("id").asText())));
        // The putaway, reached through its detail, shows both its total and its putawayed quantity
        // at 3.
        assertThat(jdbc.queryForMap("SELECT P.TOTAL_QTY_, P.PUTAWAYED_QTY_ FROM WMS_IN_PUTAWAY P JOIN WMS_IN_PUTAWAY_DETAIL D ON D.PUTAWAY_ID_ = P.ID_ WHERE D.ID_ = ?",
                putaway.get(0).path("id").asText())).containsEntry("TOTAL_QTY_", 3L).containsEntry("PUTAWAYED_QTY_", 3L);
    }

    @Test
    void appFinishesInOneStep() throws Exception {
        String o = unique("DA");
        // Pushes 2 G001 for P002 (5 G001 a kit) as the order's only line.
        push(o, "SUB02", new Object[]{G001, "P002", 2});
        String p = planId(o, "G001");
        // genBatchTask gives this detail a package quantity of 2, the received count, rather than
        // 2/5 = 0 whole kits; packing then counts 2 * 5 = 10 pieces on the plan.
        ok(postJson(PLAN + "genBatchTask", Map.of("ids", List.of(p))));
        String d = detailOf(p);

        // appQuery lists the detail under its product code P002.
        JsonNode rows = postJson(DETAIL + "appQuery", query("inOrderNo", "RK" + o)).path("rows");
        assertThat(rows).hasSize(1);
        assertThat(rows.get(0).path("goodsCode").asText()).isEqualTo("P002");
        JsonNode opened = ok(getJson(DETAIL + "appDetail", "id", d)).path("value");
        assertThat(opened.path("status").asInt()).isEqualTo(1);
        assertThat(opened.path("packageQty").asInt()).isEqualTo(2);
        assertThat(opened.path("materialDetails").get(0).path("qty").asLong()).isEqualTo(2);

        // Without packageQty the call is refused, with state false.
        assertThat(postJson(DETAIL + "packedFinished", Map.of("id", d, "tagQty", 1)).path("state").asBoolean()).isFalse();
        // 3 packages exceed the task's 2.
        fails(postJson(DETAIL + "packedFinished", Map.of("id", d, "tagQty", 1, "packageQty", 3)), "WMS_94CD5F4B2");
        // An unknown container code is refused; a container from container() is then accepted.
        fails(postJson(DETAIL + "packedFinished", Map.of("id", d, "tagQty", 1, "packageQty", 2, "containerNo", "NOPE")), "WMS_62E0985D");
        String lpn = container();
        // Here packing, finishing and assigning the container happen in one packedFinished call,
        // with no separate rounds.
        ok(postJson(DETAIL + "packedFinished", Map.of("id", d, "tagQty", 1, "packageQty", 2, "containerNo", lpn)));
        assertThat(detail(d)).containsEntry("STATUS_", 2).containsEntry("PACKED_QTY_", 2).containsEntry("CONTAINER_NO_", lpn);
        // all received packed: the plan is packed, its component line used 5 a package
        assertThat(plan(p)).containsEntry("STATUS_", 5).containsEntry("PACKED_QTY_", 10L);
        assertThat(jdbc.queryForObject("SELECT PACKED_QTY_ FROM WMS_PACKTASK_GOODS WHERE TASK_DETAIL_ID_ = ?", Long.class, d)).isEqualTo(10);

        // accepted in two parts: each moves its own quantity off the packed stock
        String packed = (String) detail(d).get("STOCK_ID_");
        // The first check reuses the packing container and the second takes a new one; each leaves
        // its own putaway detail of 1.
        ok(postJson(DETAIL + "packedCheck", Map.of("id", d, "acceptedQty", 1, "containerNo", lpn)));
        assertThat(stockQty(packed)).isEqualTo(1);
        ok(postJson(DETAIL + "packedCheck", Map.of("id", d, "acceptedQty", 1, "containerNo", container())));
        assertThat(stockQty(packed)).isZero();
        assertThat(jdbc.queryForList("SELECT QTY_ FROM WMS_IN_PUTAWAY_DETAIL WHERE PACKTASK_DETAIL_ID_ = ?", Long.class, d)).containsExactly(1L, 1L);
    }

    @Test
    void halfUnitBomPacksTwoKitsAPiece() throws Exception {
        // Builds a kit goods whose only BOM line needs 0.5 G001 per kit.
        String kit = unique("HK");
        WmsGoods goods = new WmsGoods();
        goods.setId(kit);
        goods.setOwnerId("OWNER01");
        goods.setGoodsCode(kit);
        WmsGoodsBom half = new WmsGoodsBom();
        half.setParentGoodsId(kit);
        half.setGoodsId(G001);
        half.setQty(new BigDecimal("0.5"));
        // The goods and its BOM line are added while holding the store's lock, so both lists
        // change in one step.
        synchronized (store) {
            store.getGoods().add(goods);
            store.getGoodsBoms().add(half);
        }
        String o = unique("DH");
        push(o, "SUB01", new Object[]{G001, kit, 2});
        String p = planId(o, "G001");
        // 4 kits at 0.5 each need 4 * 0.5 = 2 G001.
        ok(postJson(PLAN + "genTask", Map.of("id", p, "goodsId", kit, "packageQty", 4, "bomDetails", List.of(bom(G001, 2, p)))));
        String d = detailOf(p);
        String line = ok(getJson(DETAIL + "pcDetail", "id", d)).path("value").path("bomDetails").get(0).path("id").asText();
        // A round of 1 G001 packs 1 / 0.5 = 2 kits.
        ok(postJson(DETAIL + "startPacked", Map.of("id", d, "goodsId", kit,
                "bomDetails", List.of(Map.of("id", line, "goodsId", G001, "packtaskPlanId", p, "qty", 1)))));
        assertThat(detail(d)).containsEntry("PACKED_QTY_", 2);
    }

    /**
     * Sends pcQuery as the non-admin user u5, whose projects come from a header, so the results
     * are limited to those projects; push stores orders under PROJECT01.
     */
    JsonNode pcQueryAs(String projects, String filter) throws Exception {
        return call(post(DETAIL + "pcQuery").contentType(MediaType.APPLICATION_JSON).content(filter)
                .header("X-User-Id", "u5").header("X-User-Admin", "false").header("X-User-Projects", projects));
    }

    /** one packing round of the two kit lines of the detail (G001 and G002 quantities) */
    static Map<String, Object> round(String id, JsonNode lines, long g001, long g002, long tags) {
        List<Map<String, Object>> bom = new java.util.ArrayList<>();
        // Each opened line keeps its id and plan id; only its quantity is chosen, by whether the
        // line is G001 or any other component, which gets the G002 amount.
        for (JsonNode l : lines) {
            String goods = l.path("goodsId").asText();
            bom.add(Map.of("id", l.path("id").asText(), "goodsId", goods, "packtaskPlanId", l.path("packtaskPlanId").asText(),
                    "qty", G001.equals(goods) ? g001 : g002));
        }
        // goodsId is always the kit P001, and tagQty counts the tags of this round alone.
        return Map.of("id", id, "goodsId", P001, "tagQty", tags, "bomDetails", bom);
    }
}
