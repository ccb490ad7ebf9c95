/*
 * Tests pallet composing for putaway. Goods are bound to a container, the bind is finished to
 * create a task, and that task is then driven through the apply-location, complete and cancel
 * callbacks by both the internal and open routes. bindQty and putawayedQty on the putaway, read
 * back through putaway, show how each step moves the quantities. A pallet with no putaway order is
 * also pushed again and completed, and its stock is checked in the store.
 */
package com.branovik.in.putaway;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** Pallets to the stand store: compose, WCS task, its callbacks, cancel and unbind, re-push. */
class ComposePalletTest extends PutawayTestSupport {
    static final String OPEN = "/openApi/in/putaway/v1/";
    static final String OPEN_DETAIL = "/openApi/in/putawayDetail/v1/";

    /**
     * Map.of rejects null values, so a missing location is sent as an empty string.
     */
    JsonNode compose(String lpnNo, boolean finish, String location, Map<String, Object> row) throws Exception {
        return postJson(BASE + "saveComposePallet", Map.of("lpnNo", lpnNo, "finishBind", finish,
                "locationCode", location == null ? "" : location, "list", List.of(row)));
    }

    /**
     * Looks the putaway up by goods and batch with query type 2 and returns its first row.
     */
    JsonNode putaway(String batch) throws Exception {
        return getJson(BASE + "getDataByGoodsCode", "goodsCode", "G001||" + batch, "queryType", "2").get(0);
    }

    JsonNode onPallet(String lpnNo) throws Exception {
        return getJson(DETAIL + "getBeforeDeliveringList", "containerCode", lpnNo);
    }

    /**
     * Returns the overview rows for one task, newest compose first.
     */
    JsonNode byTask(String wmsTaskNo) throws Exception {
        return postJson(DETAIL + "queryOverview", "{\"querys\":[{\"property\":\"wmsTaskNo\",\"value\":\"" + wmsTaskNo
                + "\",\"operation\":\"EQUAL\",\"relation\":\"AND\"}],\"sorter\":[{\"property\":\"composeTime\",\"direction\":\"DESC\"}]}")
                .path("rows");
    }

    @Test
    void composeFinishApplyAndComplete() throws Exception {
        String batch = unique("BP");
        String putawayId = order(8, batch).path("putawayId").asText();
        String lpn = container();
        // The first bind of 3 of the 8 is left unfinished.
        ok(compose(lpn, false, null, row("putawayId", putawayId, "qty", 3)));
        JsonNode bound = getJson(DETAIL + "getGoodsInfoByLpnNo", "lpnNo", lpn, "queryType", "2");
        assertThat(bound).hasSize(1);
        // The same pallet queried with type 3 is refused.
        fails(getJson(DETAIL + "getGoodsInfoByLpnNo", "lpnNo", lpn, "queryType", "3"), "WMS_45F14014");
        assertThat(getJson(DETAIL + "listUnFinishByLpnNo", "lpnNo", lpn).get(0).path("qty").asLong()).isEqualTo(3);

        String location = standLocation();
        // Finishing with 6 on the same putaway detail leaves bindQty at 6, not 3 + 6.
        ok(compose(lpn, true, location, row("putawayId", putawayId, "putawayDetailId",
                bound.get(0).path("putawayDetailId").asText(), "qty", 6)));
        assertThat(putaway(batch).path("bindQty").asLong()).isEqualTo(6);
        String wmsTaskNo = onPallet(lpn).get(0).path("wmsTaskNo").asText();
        assertThat(wmsTaskNo).startsWith("WT");
        assertThat(getJson(DETAIL + "getInfoByWmsTaskNo", "wmsTaskNo", wmsTaskNo).get(0).path("qty").asLong()).isEqualTo(6);
        assertThat(postJson(DETAIL + "queryGoodsSumByWmsTaskCodes", List.of(wmsTaskNo)).get(0).path("qty").asLong()).isEqualTo(6);
        assertThat(byTask(wmsTaskNo).get(0).path("putawayedQty").asLong()).isEqualTo(6);
        // The open routes wrap the list one level deeper, so after ok the list sits under value.
        assertThat(ok(getJson(OPEN_DETAIL + "getInfoByWmsTaskNo", "wmsTaskNo", wmsTaskNo)).path("value")).hasSize(1);
        assertThat(ok(getJson(OPEN_DETAIL + "getBeforeDeliveringList", "containerCode", lpn)).path("value")).hasSize(1);
        assertThat(ok(getJson(OPEN_DETAIL + "listUnFinishByLpnNo", "lpnNo", lpn)).path("value")).hasSize(1);
        assertThat(ok(postJson(OPEN_DETAIL + "queryGoodsSumByWmsTaskCodes", List.of(wmsTaskNo))).path("value")).hasSize(1);
        // the chosen location is locked for the task, and the pallet is taken
        fails(postJson(DETAIL + "finishComposePallet", Map.of("lpnNo", container(), "locationCode", location,
                "list", List.of(row("goodsId", "GOODS01", "ownerId", "OWNER01", "qty", 1)))), "WMS_BEC758B2");
        fails(compose(lpn, false, null, row("putawayId", putawayId, "qty", 1)), "WMS_2E5B7292");

        // Applying for a location moves the task to state 2, and completing it moves it to state 3
        // with the real location set.
        ok(postJson(BASE + "noticeApplyLocation?wmsTaskNo=" + wmsTaskNo, ""));
        assertThat(byTask(wmsTaskNo).get(0).path("state").asInt()).isEqualTo(2);
        ok(postJson(BASE + "noticeCompleteTask", Map.of("wmsTaskCode", wmsTaskNo, "putLocationNo", location)));
        JsonNode done = byTask(wmsTaskNo).get(0);
        assertThat(done.path("state").asInt()).isEqualTo(3);
        assertThat(done.path("realLocationCode").asText()).isEqualTo(location);
        // a repeated completion, also through the open API, changes nothing
        ok(postJson(OPEN + "noticeCompleteTask", Map.of("wmsTaskCode", wmsTaskNo, "putLocationNo", location)));
        JsonNode task = putaway(batch);
        assertThat(task.path("putawayedQty").asLong()).isEqualTo(6);
        assertThat(task.path("bindQty").asLong()).isZero();
        // a finished task cannot be cancelled
        fails(postJson(BASE + "cancelTask?wmsTaskNo=" + wmsTaskNo, ""), wmsTaskNo);
        fails(postJson(BASE + "noticeCompleteTask", Map.of("wmsTaskCode", unique("WT"), "putLocationNo", location)), "WMS_BE0D7D22");
        fails(postJson(OPEN + "noticeApplyLocation?wmsTaskNo=" + unique("WT"), ""), "WMS_2F466D93");
    }

    @Test
    void cancelAndUnbindReleaseTheBoundQuantity() throws Exception {
        String batch = unique("BC");
        String putawayId = order(6, batch).path("putawayId").asText();
        String lpnA = container();
        // 4 of the 6 are bound and finished, so adding 3 more on another pallet exceeds the order
        // and is refused.
        ok(compose(lpnA, true, null, row("putawayId", putawayId, "qty", 4)));
        fails(compose(container(), false, null, row("putawayId", putawayId, "qty", 3)), "WMS_A95E9DFA");
        String wmsTaskNo = onPallet(lpnA).get(0).path("wmsTaskNo").asText();
        ok(postJson(OPEN + "noticeApplyLocation?wmsTaskNo=" + wmsTaskNo, ""));
        // Cancelling after the location was applied moves the task to state 4 and frees the bound
        // 4. A second cancel through the internal route still succeeds and leaves 0.
        ok(postJson(OPEN + "cancelTask?wmsTaskNo=" + wmsTaskNo, ""));
        assertThat(byTask(wmsTaskNo).get(0).path("state").asInt()).isEqualTo(4);
        assertThat(putaway(batch).path("bindQty").asLong()).isZero();
        ok(postJson(BASE + "cancelTask?wmsTaskNo=" + wmsTaskNo, ""));
        assertThat(putaway(batch).path("bindQty").asLong()).isZero();
        fails(postJson(BASE + "cancelTask?wmsTaskNo=" + unique("WT"), ""), "WMS_BE0D7D22");
        // the pallet stays taken in the store until it is freed there
        fails(compose(lpnA, false, null, row("putawayId", putawayId, "qty", 1)), "WMS_435B7570");

        String lpnB = container();
        // Unbinding an unfinished pallet releases its full 6, whether through the internal route
        // or the open one.
        ok(compose(lpnB, false, null, row("putawayId", putawayId, "qty", 6)));
        ok(getJson(BASE + "unbindByContainerCode", "containerCode", lpnB));
        assertThat(putaway(batch).path("bindQty").asLong()).isZero();
        assertThat(getJson(DETAIL + "listUnFinishByLpnNo", "lpnNo", lpnB)).isEmpty();
        String lpnC = container();
        ok(compose(lpnC, false, null, row("putawayId", putawayId, "qty", 6)));
        ok(getJson(OPEN + "unbindByContainerCode", "containerCode", lpnC));
        assertThat(putaway(batch).path("bindQty").asLong()).isZero();
    }

    @Test
    void palletWithoutOrderIsPushedAgainAndCompleted() throws Exception {
        String lpn = container();
        Map<String, Object> goods = row("goodsId", "GOODS01", "goodsCode", "G001", "ownerId", "OWNER01", "qty", 5);
        // This bind names the goods and owner directly, with no putaway order.
        ok(postJson(DETAIL + "finishComposePallet", Map.of("lpnNo", lpn, "finishBind", true, "agvTransport", true, "list", List.of(goods))));
        // The same pallet cannot be finished again.
        fails(postJson(DETAIL + "finishComposePallet", Map.of("lpnNo", lpn, "list", List.of(goods))), "WMS_805AD562");
        JsonNode detail = onPallet(lpn).get(0);
        String id = detail.path("id").asText();

        ok(postJson(DETAIL + "wcsTaskPushAgain", List.of(id)));
        String again = onPallet(lpn).get(0).path("wmsTaskNo").asText();
        // Pushing again gives the detail a new task number.
        assertThat(again).isNotEqualTo(detail.path("wmsTaskNo").asText());
        fails(postJson(DETAIL + "wcsTaskPushAgain", List.of()), "WMS_BD3D09C0");

        // The cargo location set here becomes the task's real location on completion, and the
        // store holds 5 for this pallet there.
        ok(postJson(DETAIL + "saveCargoLocation", Map.of("id", id, "cargoLocationCode", "S-01-02-01")));
        ok(postJson(DETAIL + "completePacktask", List.of(id)));
        JsonNode done = byTask(again).get(0);
        assertThat(done.path("state").asInt()).isEqualTo(3);
        assertThat(done.path("realLocationCode").asText()).isEqualTo("S-01-02-01");
        assertThat(store.find(store.getStocks(), s -> lpn.equals(s.getLpnNo()) && "S-01-02-01".equals(s.getLocationCode())))
                .extracting(s -> s.getTotalQty()).containsExactly(5L);
        // A completed detail cannot be pushed again, and completing an empty list is refused.
        fails(postJson(DETAIL + "wcsTaskPushAgain", List.of(id)), "WMS_AF271AC9");
        fails(postJson(DETAIL + "completePacktask", List.of()), "WMS_A9F3A235");
    }
}
