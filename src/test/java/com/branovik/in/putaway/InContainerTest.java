/*
 * Tests the empty-container inbound routes. A container is put into store, its WCS task info is
 * fetched, and completion callbacks move both the record and its stock. The same operations are
 * reached through the internal prefix `C` and the open-API prefix `OPEN`. The second test covers
 * record maintenance: save, update, copy, field update, Excel export and import. Records are found
 * again through the container code in the database with `ids`, read back through the detail route
 * with `record`, and stock location is read from the store with `stockLocation`.
 */
package com.branovik.in.putaway;

import com.fasterxml.jackson.databind.JsonNode;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Empty containers into the store: the inbound record, its WCS task and the callbacks. */
class InContainerTest extends PutawayTestSupport {
    static final String C = "/wmsInContainer/v1/";
    static final String OPEN = "/openApi/in/container/v1/";

    @Autowired
    JdbcTemplate jdbc;

    /**
     * Ordered by creation time, then id, so index 0 is the record saved first and index 1 a later
     * copy.
     */
    List<String> ids(String code) {
        return jdbc.queryForList("SELECT ID_ FROM WMS_IN_CONTAINER WHERE CONTAINER_CODE_ = ? ORDER BY CREATE_TIME_, ID_", String.class, code);
    }

    /**
     * Returns the `value` node of the detail response, after `ok` asserts that the call succeeded.
     */
    JsonNode record(String id) throws Exception {
        return ok(getJson(C + "getDetail", "id", id)).path("value");
    }

    /**
     * Takes the location of the first store stock row carrying this container number; it throws if
     * the container has no stock row.
     */
    String stockLocation(String lpn) {
        return store.find(store.getStocks(), s -> lpn.equals(s.getLpnNo())).get(0).getLocationCode();
    }

    @Test
    void putStoreThenComplete() throws Exception {
        String lpn = container();
        // A first put-into-store with stack quantity 3 succeeds and creates the record that the
        // later calls look up.
        ok(postJson(C + "putStore", Map.of("containerCode", lpn, "stackQty", 3, "projectId", "PROJECT01", "ownerId", "OWNER01")));
        // The same container cannot be put into store twice.
        fails(postJson(C + "putStore", Map.of("containerCode", lpn, "stackQty", 3)), "WMS_435B7570");
        // A fresh container sent without stack quantity or owner data is refused.
        fails(postJson(C + "putStore", Map.of("containerCode", container())), "WMS_47018A3E");
        // without a putaway cache location the container is refused and stays free
        String free = container();
        fails(withoutPutawayCache(() -> postJson(C + "putStore", Map.of("containerCode", free, "stackQty", 3))), "WMS_20D0BE6D");
        // The refused container keeps usage status "0", so a failed put-into-store leaves nothing
        // behind.
        assertThat(store.first(store.getContainers(), c -> free.equals(c.getCode())).getUsageStatus()).isEqualTo("0");
        // Right after put-into-store, the container's stock sits at PAC-01 until the completion
        // callback below moves it.
        assertThat(stockLocation(lpn)).isEqualTo("PAC-01");
        String id = ids(lpn).get(0);
        assertThat(record(id).path("inOrderNo").asText()).isNotBlank();

        // The task info for WT1 and this record's id reports goods TP001 with quantity 3, the
        // stack quantity sent above.
        JsonNode info = getJson(C + "getInfoByWmsTaskNo", "wmsTaskNo", "WT1", "wmsBizTaskId", id).get(0);
        assertThat(info.path("goodsCode").asText()).isEqualTo("TP001");
        assertThat(info.path("qty").asLong()).isEqualTo(3);
        assertThat(ok(getJson(OPEN + "getInfoByWmsTaskNo", "wmsTaskNo", "WT1", "wmsBizTaskId", id)).path("value")).hasSize(1);
        // An unknown business task id makes the lookup fail.
        fails(getJson(C + "getInfoByWmsTaskNo", "wmsTaskNo", "WT1", "wmsBizTaskId", unique("X")), "WMS_C93E9E00");

        // Completion writes the put location onto the record and moves the container's stock
        // there.
        ok(postJson(C + "noticeCompleteTask", Map.of("wmsTaskCode", "WT1", "wmsBizTaskId", id, "containerNo", lpn, "putLocationNo", "S-01-02-02")));
        assertThat(record(id).path("locationCode").asText()).isEqualTo("S-01-02-02");
        assertThat(stockLocation(lpn)).isEqualTo("S-01-02-02");
        // A second completion through the open API overrides the first, so the last callback's
        // location wins.
        ok(postJson(OPEN + "noticeCompleteTask", Map.of("wmsTaskCode", "WT1", "wmsBizTaskId", id, "containerNo", lpn, "putLocationNo", "S-01-02-01")));
        assertThat(record(id).path("locationCode").asText()).isEqualTo("S-01-02-01");
        // A completion for a container that has no record is refused.
        fails(postJson(OPEN + "noticeCompleteTask", Map.of("wmsBizTaskId", id, "containerNo", unique("X"), "putLocationNo", "NOPE")), "WMS_480466B2");
    }

    @Test
    void saveCopyUpdateExportImport() throws Exception {
        String code = unique("TPS");
        // Save without an id creates a record; the next save passes the id and so changes the same
        // row.
        ok(postJson(C + "save", Map.of("containerCode", code, "stackQty", 2, "type", "1")));
        String id = ids(code).get(0);
        ok(postJson(C + "save", Map.of("id", id, "containerName", "n1")));
        // The copy leaves out `containerName`, so it is the second id in creation order and its
        // name reads as JSON null.
        ok(getJson(C + "copy", "id", id, "ignoreFields", "containerName"));
        fails(getJson(C + "copy", "id", unique("X")), "WMS_7C6E9C1C");
        List<String> both = ids(code);
        assertThat(both).hasSize(2);
        assertThat(record(both.get(1)).path("containerName").isNull()).isTrue();
        // Sets column STACK_QTY_ to 5 on every listed id; the copy shows the change.
        ok(getJson(C + "updateData", "ids", String.join(",", both), "field", "STACK_QTY_", "value", "5"));
        assertThat(record(both.get(1)).path("stackQty").asLong()).isEqualTo(5);
        // A field text that is not a bare column name is refused with "Unknown field", so nothing
        // extra can ride along into the update.
        fails(getJson(C + "updateData", "ids", id, "field", "STACK_QTY_ = 0, TYPE_", "value", "5"), "Unknown field");

        byte[] file = mvc.perform(post(C + "exportByFilter").contentType(MediaType.APPLICATION_JSON)
                .content("{\"querys\":[{\"property\":\"containerCode\",\"value\":\"" + code + "\",\"operation\":\"EQUAL\",\"relation\":\"AND\"}]}"))
                .andReturn().getResponse().getContentAsByteArray();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            Sheet sheet = wb.getSheetAt(0);
            // The last row index is 3, so the sheet has four rows. Data starts at row 2 (checked
            // next), which leaves rows 2 and 3 for the original and its copy.
            assertThat(sheet.getLastRowNum()).isEqualTo(3);
            assertThat(sheet.getRow(2).getCell(0).getStringCellValue()).isEqualTo(code);
        }

        String imported = unique("TPI");
        // Builds a header row of three columns (container code, stack quantity, location code) and
        // one data row giving this code a stack quantity of 4.
        byte[] upload = PutawayExcelTest.xlsx("容器编码|堆叠数量|库位编码", imported + "|4|S-01-01-01");
        ok(call(multipart(C + "importData").file(new MockMultipartFile("file", "c.xlsx", null, upload))));
        assertThat(record(ids(imported).get(0)).path("stackQty").asLong()).isEqualTo(4);
    }
}
