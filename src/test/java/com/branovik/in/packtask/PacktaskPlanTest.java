/*
 * Covers pack task plans, from push through to generated tasks. push inserts an in order and posts
 * its component lines, and the service stores one plan per line. The tests read those plans
 * through the count page, the paged queries split by the kit flag, the detail views, package
 * quantity calculation and printing. Tasks are generated three ways: genBatchTask for plans of
 * single-component products, taskCountGenTaskBatch for location groups, and genTask for a chosen
 * number of whole kits. Each is checked by the plan status it sets and the detail and goods rows
 * it writes, and refused calls are checked to leave the plans as they were.
 */
package com.branovik.in.packtask;

import com.branovik.store.model.WmsGoodsBom;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** Pack task plans: push, counts, pages and details, package quantities, task generation. */
class PacktaskPlanTest extends PacktaskTestSupport {

    @Test
    void pushStoresPlansAndCountsThemPerLocation() throws Exception {
        String o = unique("PA");
        String rp = unique("RP");
        // The receipt plan is linked to both lines through the optional fourth element of each
        // push line.
        jdbc.update("INSERT INTO WMS_RECEIPT_PLAN (ID_, GOODS_CODE_, KIT_, PLAN_QTY_, PLAN_RECEIVE_QTY_) VALUES (?, 'P001', 'Y', 20, 20)", rp);
        // push returns the response message, which on success carries this code.
        assertThat(push(o, "SUB01", new Object[]{G001, "P001", 7, rp}, new Object[]{G002, "P001", 9, rp})).isEqualTo("WMS_3AEFB579");
        Map<String, Object> a = plan(planId(o, "G001"));
        assertThat(a).containsEntry("GOODS_ID_", P001).containsEntry("STATUS_", 1).containsEntry("RECEIVE_QTY_", 7L);
        assertThat((String) a.get("TASK_NO_")).startsWith("PacktaskPlanNo");

        // The order's own location, "L" + o, makes the count page match only this order's group.
        JsonNode count = postJson(PLAN + "taskCountPage", Map.of("page", 1, "pageSize", 10, "locationCode", "L" + o));
        assertThat(count.path("total").asInt()).isEqualTo(1);
        JsonNode row = count.path("rows").get(0);
        assertThat(row.path("lineCount").asInt()).isEqualTo(2);
        // qty sums the received pieces of both lines: 7 + 9 = 16.
        assertThat(row.path("qty").asLong()).isEqualTo(16);
        assertThat(row.path("receiveLineCount").asInt()).isEqualTo(2);
        assertThat(row.path("alreadyLineCount").asInt()).isZero();
        assertThat(row.path("tjLineCount").asInt()).isEqualTo(2);

        // refused pushes store nothing
        String bad = unique("PB");
        // A push without ownerId is refused.
        fails(postJson(PLAN + "pushPacktaskPlan", Map.of("orderId", bad, "details", List.of())), "WMS_D31470A0");
        // A push naming product code PX is refused, with PX itself following the code in the
        // message.
        fails(postJson(PLAN + "pushPacktaskPlan", Map.of("orderId", bad, "ownerId", "OWNER01", "details", List.of(
                Map.of("goodsId", G001, "goodsCode", "G001", "productGoodsCode", "PX", "receivedQty", 1)))), "WMS_31EDF019PX");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM WMS_PACKTASK_PLAN WHERE IN_ORDER_ID_ = ?", Integer.class, bad)).isZero();
    }

    @Test
    void pagesAndDetailsPerKitFlag() throws Exception {
        String kit = unique("PK");
        String rp = unique("RP");
        // The two P001 lines share a receipt plan flagged KIT_ 'Y'; the P002 line of the second
        // order has none.
        jdbc.update("INSERT INTO WMS_RECEIPT_PLAN (ID_, GOODS_CODE_, KIT_) VALUES (?, 'P001', 'Y')", rp);
        push(kit, "SUB02", new Object[]{G001, "P001", 7, rp}, new Object[]{G002, "P001", 9, rp});
        String single = unique("PS");
        push(single, "SUB02", new Object[]{G001, "P002", 10});

        // With kit=1 the order shows as one row of 7 + 9 = 16 received with one BOM line per
        // component, and nothing under kit=0; the single-component order is the reverse.
        JsonNode kitRows = postJson(PLAN + "pageQuery?kit=1", query("inOrderNo", "RK" + kit)).path("rows");
        assertThat(kitRows).hasSize(1);
        assertThat(kitRows.get(0).path("receiveQty").asLong()).isEqualTo(16);
        assertThat(kitRows.get(0).path("bomDetail")).hasSize(2);
        assertThat(postJson(PLAN + "pageQuery?kit=0", query("inOrderNo", "RK" + kit)).path("rows")).isEmpty();
        assertThat(postJson(PLAN + "pageQuery?kit=0", query("inOrderNo", "RK" + single)).path("rows")).hasSize(1);
        assertThat(postJson(PLAN + "pageQuery?kit=1", query("inOrderNo", "RK" + single)).path("rows")).isEmpty();
        // A kit value of 2 is refused.
        fails(postJson(PLAN + "pageQuery?kit=2", query("inOrderNo", "RK" + single)), "WMS_77F0C692");

        // For kit=0 the primary key is a plan id.
        JsonNode one = ok(getJson(PLAN + "getDetail", "primaryKey", planId(single, "G001"), "kit", "0")).path("value");
        // 10 G001 received for P002 give a package quantity of 10 and one BOM line of 10.
        assertThat(one.path("packageQty").asLong()).isEqualTo(10);
        assertThat(one.path("bomDetails").get(0).path("qty").asLong()).isEqualTo(10);
        assertThat(one.path("ownerName").asText()).isNotEmpty();
        assertThat(one.path("materialDetails").get(0).path("goodsCode").asText()).isEqualTo("TP001");

        // kit: the demand of packageQty kits is spread over the component plans
        JsonNode all = ok(getJson(PLAN + "getDetail", "primaryKey", P001, "kit", "1")).path("value");
        long kits = all.path("packageQty").asLong();
        assertThat(kits).isGreaterThanOrEqualTo(3);
        for (String c : List.of(G001, G002)) {
            // For each component, its lines' quantities must add up to eachQty per kit times the
            // kits, for example 2 * kits for G001.
            long sum = 0, each = 0;
            for (JsonNode b : all.path("bomDetails")) {
                if (c.equals(b.path("goodsId").asText())) {
                    sum += b.path("qty").asLong();
                    each = b.path("eachQty").asLong();
                }
            }
            assertThat(sum).isEqualTo(each * kits);
        }
        fails(getJson(PLAN + "getDetail", "primaryKey", P001, "kit", "x"), "WMS_77F0C692");

        // a kit whose first component is not received yet, then too short for one kit, makes none
        String parent = unique("PN");
        synchronized (store) {
            // Adds a product whose kit needs 2 G001 and 3 G002, converted from maps into
            // WmsGoodsBom.
            store.getGoodsBoms().add(json.convertValue(Map.of("parentGoodsId", parent, "goodsId", G001, "qty", 2), WmsGoodsBom.class));
            store.getGoodsBoms().add(json.convertValue(Map.of("parentGoodsId", parent, "goodsId", G002, "qty", 3), WmsGoodsBom.class));
        }
        // These plans are inserted straight into the table with status 1, bypassing push.
        String row = "INSERT INTO WMS_PACKTASK_PLAN (ID_, GOODS_ID_, COMPONENT_GOODS_ID_, RECEIVE_QTY_, STATUS_, CREATE_TIME_) VALUES (?, ?, ?, ?, 1, NOW())";
        // 9 G002 alone make no kit while G001 has no plan.
        jdbc.update(row, unique("PP"), parent, G002, 9);
        assertThat(ok(getJson(PLAN + "getDetail", "primaryKey", parent, "kit", "1")).path("value").path("packageQty").asLong()).isZero();
        // 1 G001 is below the 2 a kit needs, and 1/2 rounds down to 0.
        jdbc.update(row, unique("PP"), parent, G001, 1);
        assertThat(ok(getJson(PLAN + "getDetail", "primaryKey", parent, "kit", "1")).path("value").path("packageQty").asLong()).isZero();
    }

    @Test
    void calcPackageQtyTakesTheScarcestComponent() throws Exception {
        // min(7/2, 9/3) = min(3, 3) = 3.
        Object twoParts = Map.of("goodsId", P001, "bomDetails", List.of(Map.of("goodsId", G001, "qty", 7), Map.of("goodsId", G002, "qty", 9)));
        assertThat(ok(postJson(PLAN + "calcPackageQty", twoParts)).path("value").asLong()).isEqualTo(3);
        // 7/2 = 3 but 5/3 = 1, so G002 limits the result to 1.
        Object short2 = Map.of("goodsId", P001, "bomDetails", List.of(Map.of("goodsId", G001, "qty", 7), Map.of("goodsId", G002, "qty", 5)));
        assertThat(ok(postJson(PLAN + "calcPackageQty", short2)).path("value").asLong()).isEqualTo(1);
        // P002 takes 5 G001, so 12/5 = 2 with 2 pieces left over.
        Object onePart = Map.of("goodsId", P002, "bomDetails", List.of(Map.of("goodsId", G001, "qty", 12)));
        assertThat(ok(postJson(PLAN + "calcPackageQty", onePart)).path("value").asLong()).isEqualTo(2);
        // a component too short for one kit makes none
        Object tooFew = Map.of("goodsId", P001, "bomDetails", List.of(Map.of("goodsId", G001, "qty", 1), Map.of("goodsId", G002, "qty", 15)));
        // 1/2 = 0 for G001 makes the result 0 even though 15 G002 would cover 5 kits.
        assertThat(ok(postJson(PLAN + "calcPackageQty", tooFew)).path("value").asLong()).isZero();
    }

    @Test
    void queryPackedTableListsEnabledPackTables() throws Exception {
        // Without a filter both enabled tables are listed; the code filter narrows them to FBT-01,
        // whose id is WT01.
        assertThat(ok(postJson(PLAN + "queryPackedTable", Map.of())).path("value")).hasSize(2);
        JsonNode one = ok(postJson(PLAN + "queryPackedTable", Map.of("code", "FBT-01"))).path("value");
        assertThat(one).hasSize(1);
        assertThat(one.get(0).path("id").asText()).isEqualTo("WT01");
    }

    @Test
    void genBatchTaskTakesSingleComponentPlansOnly() throws Exception {
        String o = unique("PG");
        // One G001 line goes to single-component P002 (10 pieces) and one to kit P001 (7).
        push(o, "SUB02", new Object[]{G001, "P002", 10}, new Object[]{G001, "P001", 7});
        // planId takes the line with the larger received quantity, here the 10 for P002.
        String single = planId(o, "G001");
        String kit = jdbc.queryForObject("SELECT ID_ FROM WMS_PACKTASK_PLAN WHERE IN_ORDER_ID_ = ? AND GOODS_ID_ = ?", String.class, o, P001);
        // A batch that includes a kit plan is refused as a whole: the single plan keeps status 1
        // and gets no detail.
        fails(postJson(PLAN + "genBatchTask", Map.of("ids", List.of(single, kit))), "WMS_2860A355");
        assertThat(plan(single)).containsEntry("STATUS_", 1);
        assertThat(detailOf(single)).isNull();

        // Alone, the single plan gets a detail for all 10 received, on table WT01 and assigned to
        // the user admin.
        ok(postJson(PLAN + "genBatchTask", Map.of("ids", List.of(single), "packedTable", "WT01", "assignType", "user", "assignValue", "admin")));
        assertThat(plan(single)).containsEntry("STATUS_", 2);
        assertThat(detail(detailOf(single))).containsEntry("QTY_", 10L).containsEntry("STATUS_", 0).containsEntry("PACKED_TABLE_", "WT01");
        assertThat(jdbc.queryForObject("SELECT QTY_ FROM WMS_PACKTASK_GOODS WHERE TASK_DETAIL_ID_ = ?", Long.class, detailOf(single))).isEqualTo(10);

        // a goods that is its own product has no BOM to check against
        String own = unique("PG");
        push(own, "SUB02", new Object[]{G001, "G001", 5});
        fails(postJson(PLAN + "genBatchTask", Map.of("ids", List.of(planId(own, "G001")))), "WMS_2860A355");
    }

    @Test
    void taskCountGenTaskBatchGeneratesPerLocationGroup() throws Exception {
        // Two orders share one sub inventory but each has its own location: a single one (4 G001
        // for P002) and a kit one (9 G002 for P001).
        String o = unique("PC"), kit = unique("PC");
        String subInv = "S" + o;
        push(o, subInv, new Object[]{G001, "P002", 4});
        push(kit, subInv, new Object[]{G002, "P001", 9});
        // more groups than the pool's threads and queue hold, the last two real
        List<Map<String, String>> groups = new ArrayList<>();
        // availableProcessors() * 8 groups at locations with no plans come before the two real
        // ones.
        for (int i = 0; i < Runtime.getRuntime().availableProcessors() * 8; i++) {
            groups.add(Map.of("subInvCode", subInv, "receiveLocationCode", "NONE" + i));
        }
        groups.add(Map.of("subInvCode", subInv, "receiveLocationCode", "L" + o));
        groups.add(Map.of("subInvCode", subInv, "receiveLocationCode", "L" + kit));
        // The call fails with the same code genBatchTask gives for a kit plan, yet the single
        // plan's group still gets its detail of 4 on WT02.
        fails(postJson(PLAN + "taskCountGenTaskBatch", Map.of("packedTable", "WT02", "datas", groups)), "WMS_2860A355");
        String single = planId(o, "G001");
        assertThat(plan(single)).containsEntry("STATUS_", 2);
        assertThat(detail(detailOf(single))).containsEntry("QTY_", 4L).containsEntry("PACKED_TABLE_", "WT02");
        // the kit plan's group fails on its own, and the call with it
        assertThat(plan(planId(kit, "G002"))).containsEntry("STATUS_", 1);
        // An empty group list is refused.
        fails(postJson(PLAN + "taskCountGenTaskBatch", Map.of("datas", List.of())), "WMS_B2D4D831");
    }

    @Test
    void genTaskFromReceiptDetailsNeedsWholeKits() throws Exception {
        String o = unique("PT");
        push(o, "SUB01", new Object[]{G001, "P001", 7}, new Object[]{G002, "P001", 9});
        String a = planId(o, "G001"), b = planId(o, "G002");
        // receiptDetailPage lists each component line with eachQty, the pieces per kit: 2 for G001
        // and 3 for G002.
        JsonNode rows = postJson(PLAN + "receiptDetailPage", query("inOrderNo", "RK" + o)).path("rows");
        assertThat(rows).hasSize(2);
        assertThat(rows.findValuesAsText("eachQty")).containsExactlyInAnyOrder("2", "3");
        assertThat(rows.get(0).path("whcenterName").asText()).isNotEmpty();

        JsonNode gen = ok(getJson(PLAN + "getGenPackTaskDetail", "id", a)).path("value");
        // The generation view of plan a offers its 7 received as package quantity, one line linked
        // to plan a at 2 a kit, and material GP01.
        assertThat(gen.path("packageQty").asLong()).isEqualTo(7);
        assertThat(gen.path("bomDetails").get(0).path("packtaskPlanId").asText()).isEqualTo(a);
        assertThat(gen.path("bomDetails").get(0).path("eachQty").asLong()).isEqualTo(2);
        assertThat(gen.path("materialDetails").get(0).path("id").asText()).isEqualTo("GP01");
        String own = unique("PT");
        push(own, "SUB01", new Object[]{G001, "G001", 5});
        // A goods pushed as its own product has no BOM, so eachQty reads 0.
        assertThat(ok(getJson(PLAN + "getGenPackTaskDetail", "id", planId(own, "G001"))).path("value").path("bomDetails").get(0).path("eachQty").asLong()).isZero();
        assertThat(ids(getJson(PLAN + "queryReceiptComponent", "goodsId", P001, "subInvCode", "SUB01"))).contains(a, b);

        Map<String, Object> task = Map.of("id", a, "goodsId", P001, "packageQty", 3, "packedTable", "WT02",
                "bomDetails", List.of(bom(G001, 6, a), bom(G002, 8, b)));
        // 3 kits need 3 * 3 = 9 G002, so 8 is refused and plan b stays at status 1.
        fails(postJson(PLAN + "genTask", task), "WMS_F9B0DCA6");
        assertThat(plan(b)).containsEntry("STATUS_", 1);
        // 6 and 9 match 3 kits exactly, so both plans move to status 2 under one P001 detail of 3.
        ok(postJson(PLAN + "genTask", Map.of("id", a, "goodsId", P001, "packageQty", 3, "packedTable", "WT02",
                "bomDetails", List.of(bom(G001, 6, a), bom(G002, 9, b)))));
        assertThat(plan(a)).containsEntry("STATUS_", 2);
        assertThat(plan(b)).containsEntry("STATUS_", 2);
        assertThat(detail(detailOf(a))).containsEntry("QTY_", 3L).containsEntry("GOODS_ID_", P001);

        // in packing now: 6 of 7 and 9 of 9, so only plan a keeps a quantity
        List<String> left = ids(getJson(PLAN + "queryReceiptComponent", "goodsId", P001, "subInvCode", "SUB01", "excludeZero", "true"));
        assertThat(left).contains(a).doesNotContain(b);
        // One detail holds the goods lines of both plans, and no putaway exists before a check.
        JsonNode packed = ok(getJson(PLAN + "getPackedDetail", "id", b)).path("value");
        assertThat(packed.path("packtaskDetails")).hasSize(1);
        assertThat(packed.path("packtaskDetails").get(0).path("packtaskGoodsList")).hasSize(2);
        assertThat(packed.path("inPutawayDetails")).isEmpty();
    }

    @Test
    void printInstructionsWritesTheDetailAsAWorkbook() throws Exception {
        String o = unique("PI");
        push(o, "SUB01", new Object[]{G001, "P001", 4}, new Object[]{G002, "P001", 6});
        String a = planId(o, "G001");
        // a plan row: the finished good packs the row's 4 pieces, its one component line and its materials
        List<List<String>> plan = export(PLAN + "printInstructions?primaryKey=" + a + "&kit=0", "");
        assertThat(plan.get(1)).startsWith("P001", "螺丝螺母套件");
        // The fourth cell of that row holds the 4 pieces received on plan a.
        assertThat(plan.get(1).get(3)).isEqualTo("4");
        // Only the plan's own component G001 is printed with its 4, plus material TP001; G002 of
        // the same kit is left out.
        assertThat(plan).anySatisfy(row -> assertThat(row).startsWith("G001").endsWith("4"))
                .noneSatisfy(row -> assertThat(row).startsWith("G002"))
                .anySatisfy(row -> assertThat(row).startsWith("TP001"));
        // a finished good: its BOM lines with their quantity a kit
        List<List<String>> kit = export(PLAN + "printInstructions?primaryKey=" + P001 + "&kit=1", "");
        assertThat(kit.get(1).get(0)).isEqualTo("P001");
        assertThat(kit).anySatisfy(row -> assertThat(row).startsWith("G001", "螺丝", "个", "2"))
                .anySatisfy(row -> assertThat(row).startsWith("G002", "螺母", "个", "3"));

        fails(postJson(PLAN + "printInstructions?primaryKey=" + a + "&kit=9", "{}"), "WMS_77F0C692");
        // A primary key that matches nothing gives state false.
        assertThat(postJson(PLAN + "printInstructions?primaryKey=" + unique("NONE") + "&kit=0", "{}").path("state").asBoolean()).isFalse();
    }

    static List<String> ids(JsonNode page) {
        // findValuesAsText gathers every field named id at any depth under rows, nested ones
        // included, which the contains checks tolerate.
        return page.path("rows").findValuesAsText("id");
    }
}
