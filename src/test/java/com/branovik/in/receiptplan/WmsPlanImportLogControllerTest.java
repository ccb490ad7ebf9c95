/*
 * Tests the plan import log routes against its table. `saveLog` stores one row per test under a
 * file name built from `ts`, and ids and causes are then checked straight in WMS_PLAN_IMPORT_LOG.
 * The first test covers detail, update, copy and field update. The second exports the row, edits
 * the workbook and imports it back: a row that keeps its key updates the stored row, and a row
 * without a key is added.
 */
package com.branovik.in.receiptplan;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Plan import log rows kept, copied, changed, exported and imported again. */
class WmsPlanImportLogControllerTest extends PlanTestBase {
    static final String BASE = "/wmsPlanImportLog/v1/";

    /**
     * Saves one log with cause c1 and a fixed receive time, checks the success message, and
     * returns the id found by file name; the file name contains `ts`, so it finds only this test's
     * row.
     */
    private String saveLog(String fileName) throws Exception {
        JsonNode r = postJson(BASE + "save", Map.of("fileName", fileName, "goodsCode", "P001", "componentCode", "G001",
                "planType", "initial", "cause", "c1", "planReceiveDate", "2096-04-01T00:00:00"));
        assertEquals("WMS_C7EFDD6D", r.get("message").asText());
        return ids("SELECT ID_ FROM WMS_PLAN_IMPORT_LOG WHERE FILE_NAME_=?", fileName).get(0);
    }

    @Test
    void saveGetCopyAndUpdate() throws Exception {
        String file = "log-" + ts + ".xlsx";
        String id = saveLog(file);
        JsonNode got = getJson(BASE + "getDetail", "id", id).get("value");
        assertEquals("c1", got.get("cause").asText());
        // The date-time comes back in the same ISO form it was sent in.
        assertEquals("2096-04-01T00:00:00", got.get("planReceiveDate").asText());

        assertEquals("WMS_2423BC38", postJson(BASE + "save", Map.of("id", id, "fileName", file, "cause", "c2")).get("message").asText());
        assertEquals("c2", getJson(BASE + "getDetail", "id", id).get("value").get("cause").asText());

        // Copies the row without its cause, leaving two rows for the file.
        assertEquals("WMS_20A49536", getJson(BASE + "copy", "id", id, "ignoreFields", "cause").get("message").asText());
        assertEquals("WMS_7C6E9C1C", getJson(BASE + "copy", "id", "none" + ts).get("message").asText());
        List<String> both = ids("SELECT ID_ FROM WMS_PLAN_IMPORT_LOG WHERE FILE_NAME_=? ORDER BY CAUSE_", file);
        assertEquals(2, both.size());

        // Sets CAUSE_ to c3 on both ids, so the copy's missing cause is filled too.
        assertEquals("WMS_33130F5C", getJson(BASE + "updateData", "ids", String.join(",", both), "field", "CAUSE_", "value", "c3").get("message").asText());
        assertEquals(List.of("c3", "c3"), ids("SELECT CAUSE_ FROM WMS_PLAN_IMPORT_LOG WHERE FILE_NAME_=?", file));
        // A field text holding an expression, not a bare column, makes the update fail.
        assertFalse(getJson(BASE + "updateData", "ids", id, "field", "CAUSE_ = 'x'", "value", "c3").get("state").asBoolean());
    }

    @Test
    void exportedLogImportsBackOntoTheSameRows() throws Exception {
        String file = "exp-" + ts + ".xlsx";
        String id = saveLog(file);
        String filter = "{\"querys\":[{\"property\":\"fileName\",\"value\":\"" + file + "\",\"operation\":\"EQUAL\",\"relation\":\"AND\"}]}";
        // `ignoreFields` leaves the warehouse id column out of the export, as the header check
        // below confirms.
        byte[] xlsx = download(post(BASE + "exportByFilter").param("ignoreFields", "whcenterId")
                .contentType(MediaType.APPLICATION_JSON).content(filter));
        List<List<String>> rows = read(xlsx).values().iterator().next();
        // One header row plus the one saved log.
        assertEquals(2, rows.size());
        List<String> header = rows.get(0);
        assertFalse(header.contains("仓库id"), "ignored field left out");
        // The key column holds the stored id, and the next import uses it to match rows.
        assertEquals(id, rows.get(1).get(header.indexOf("主键")));
        assertEquals("c1", rows.get(1).get(header.indexOf("失败原因")));

        // the same file with another cause and one new row
        List<String> changed = new ArrayList<>(rows.get(1));
        // The edited row keeps its key, so the import updates the stored row in place.
        changed.set(header.indexOf("失败原因"), "edited");
        List<String> added = new ArrayList<>(changed);
        // A null key is written as no cell, so this row imports as a new log with the edited
        // cause.
        added.set(header.indexOf("主键"), null);
        JsonNode r = upload(BASE + "importData", file, xlsx(header.toArray(), changed.toArray(), added.toArray()));
        assertEquals("WMS_B6D16A81", r.get("message").asText());
        // Both rows for the file read "edited": the updated original and the added one.
        assertEquals(List.of("edited", "edited"), ids("SELECT CAUSE_ FROM WMS_PLAN_IMPORT_LOG WHERE FILE_NAME_=?", file));
        // The original id still exists exactly once, so the import updated it rather than
        // replacing it.
        assertEquals(1, ids("SELECT ID_ FROM WMS_PLAN_IMPORT_LOG WHERE ID_=?", id).size());
    }
}
