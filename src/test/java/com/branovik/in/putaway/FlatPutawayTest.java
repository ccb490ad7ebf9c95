/*
 * Drives the flat-store putaway routes over HTTP and checks what they book. The helper `stock`
 * sums store stock rows for a batch and location. Each test first makes its own in order or scans
 * goods, then posts putaways and checks quantities and rejections. The task test splits a 10-piece
 * order into 4 + 3 + 3 over two locations and then finds nothing left to scan. The goods test puts
 * away scanned goods with no task. The quantity test shows that refused calls, including a
 * rolled-back batch, book nothing, because the full 5 still go through afterwards.
 */
package com.branovik.in.putaway;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/** Flat-store putaway: by task and by goods, the stock it books, and its quantity rules. */
class FlatPutawayTest extends PutawayTestSupport {
    @Autowired
    JdbcTemplate jdbc;

    /**
     * Sums the total quantity of every stock row whose batch and location both match, so several
     * rows at one place add up, and no match gives 0.
     */
    long stock(String batch, String location) {
        return store.find(store.getStocks(), s -> batch.equals(s.getOwnerBatchNo()) && location.equals(s.getLocationCode()))
                .stream().mapToLong(s -> s.getTotalQty()).sum();
    }

    @Test
    void taskPutawayBooksStockAndFinishesTheTask() throws Exception {
        String batch = unique("BF"), box = unique("BOXF");
        // `order` submits an in order of 10 pieces of G001 for this batch and returns its single
        // putaway task; only the task's id is kept.
        String putawayId = order(10, batch).path("putawayId").asText();
        // The scan string joins goods code and batch with "||", and query type 0 is the one that
        // returns a suggested location.
        JsonNode scanned = getJson(BASE + "getDataByGoodsCode", "goodsCode", "G001||" + batch, "queryType", "0");
        assertThat(scanned.get(0).path("suggestedLocationCode").asText()).contains("F-01-01");

        // Puts away 4 of the 10, with a box number that the next check finds on the stored detail
        // row.
        ok(postJson(BASE + "task/putaway", row("putawayId", putawayId, "qty", 4, "locationCode", "F-01-01", "boxNo", box)));
        // the scanned box is the detail's box
        assertThat(jdbc.queryForObject("SELECT QTY_ FROM WMS_IN_PUTAWAY_DETAIL WHERE BOX_NO_ = ?", Long.class, box)).isEqualTo(4);
        // Posts two rows in one batch call: 3 to F-01-02 and 3 to F-01-01. With the 4 above, this
        // uses all 10.
        ok(postJson(BASE + "task/putawayBatch", List.of(row("putawayId", putawayId, "qty", 3, "locationCode", "F-01-02"),
                row("putawayId", putawayId, "qty", 3, "locationCode", "F-01-01"))));

        // 4 from the single call plus 3 from the batch gives 7 at F-01-01; F-01-02 holds only the
        // 3 from the batch.
        assertThat(stock(batch, "F-01-01")).isEqualTo(7);
        assertThat(stock(batch, "F-01-02")).isEqualTo(3);
        // None of the batch remains at RCVC-01 once it has been put away.
        assertThat(stock(batch, "RCVC-01")).isZero();
        // nothing is left to put away
        fails(getJson(BASE + "getDataByGoodsCode", "goodsCode", "G001||" + batch, "queryType", "0"), "WMS_A7A15438");
    }

    @Test
    void goodsPutawayTakesScannedGoodsWithoutTask() throws Exception {
        String batch = unique("BG"), box = unique("BOX");
        // Query type 1 looks goods up by code within owner code OW01, and the result carries the
        // owner id OWNER01 used below.
        JsonNode goods = getJson(BASE + "getDataByGoodsCode", "goodsCode", "G001", "queryType", "1", "ownerCode", "OW01").get(0);
        assertThat(goods.path("ownerId").asText()).isEqualTo("OWNER01");
        // Goods putaway needs no task id: goods, owner, batch, quantity, location and box are sent
        // directly, here 5 pieces to F-01-02.
        ok(postJson(BASE + "goods/putaway", row("goodsId", goods.path("goodsId").asText(), "goodsCode", "G001",
                "ownerId", goods.path("ownerId").asText(), "ownerBatchNo", batch, "qty", 5, "locationCode", "F-01-02", "boxNo", box)));
        // a box already in stock is refused and leaves no second putaway detail
        fails(postJson(BASE + "goods/putaway", row("goodsId", "GOODS01", "ownerId", "OWNER01", "qty", 1, "locationCode", "F-01-02", "boxNo", box)),
                "WMS_AA41C91B");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM WMS_IN_PUTAWAY_DETAIL WHERE BOX_NO_ = ?", Integer.class, box)).isEqualTo(1);
        // The batch goods route adds 2 more to the same batch and location.
        ok(postJson(BASE + "goods/putawayBatch", List.of(row("goodsId", "GOODS01", "goodsCode", "G001", "ownerId", "OWNER01",
                "ownerBatchNo", batch, "qty", 2, "locationCode", "F-01-02"))));
        // 5 from the first goods putaway plus 2 from the batch gives 7; the refused call with the
        // repeated box added nothing.
        assertThat(stock(batch, "F-01-02")).isEqualTo(7);

        // Query type 3 is refused by the scan route.
        fails(getJson(BASE + "getDataByGoodsCode", "goodsCode", "G001", "queryType", "3"), "WMS_932A2678");
        // A goods putaway to S-01-01-01, not one of the F- locations used above, is refused.
        fails(postJson(BASE + "goods/putaway", row("goodsId", "GOODS01", "ownerId", "OWNER01", "qty", 1, "locationCode", "S-01-01-01")),
                "WMS_BD824EA7");
    }

    @Test
    void quantityRules() throws Exception {
        String batch = unique("BQ");
        // A task of 5 pieces, so 0 and 6 both fall outside what may be put away.
        String putawayId = order(5, batch).path("putawayId").asText();
        // A zero quantity is refused.
        fails(postJson(BASE + "task/putaway", row("putawayId", putawayId, "qty", 0, "locationCode", "F-01-01")), "WMS_FE7A9E37");
        // 6 is more than the task's 5, so this is refused with the same code the rolled-back batch
        // below gets.
        fails(postJson(BASE + "task/putaway", row("putawayId", putawayId, "qty", 6, "locationCode", "F-01-01")), "WMS_A95E9DFA");
        // the second row exceeds what the first left, so the whole batch rolls back
        fails(postJson(BASE + "task/putawayBatch", List.of(row("putawayId", putawayId, "qty", 3, "locationCode", "F-01-01"),
                row("putawayId", putawayId, "qty", 3, "locationCode", "F-01-01"))), "WMS_A95E9DFA");
        // a task row must not go through the goods route, nor a goods row without goods
        fails(postJson(BASE + "goods/putawayBatch", List.of(row("putawayId", putawayId, "goodsId", "GOODS01", "qty", 1,
                "locationCode", "F-01-01"))), "WMS_BA78D56B");
        // A goods row with no goods id is refused.
        fails(postJson(BASE + "goods/putaway", row("ownerId", "OWNER01", "qty", 1, "locationCode", "F-01-01")), "WMS_A7BDA3DC");
        // The full 5 still go through, which shows that none of the refused calls above, including
        // the 3 of the rolled-back batch, was booked.
        ok(postJson(BASE + "task/putaway", row("putawayId", putawayId, "qty", 5, "locationCode", "F-01-01")));
    }
}
