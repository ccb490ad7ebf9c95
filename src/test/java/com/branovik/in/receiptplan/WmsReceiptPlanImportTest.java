/*
 * Builds spreadsheets in memory, uploads them to the receipt-plan import endpoint, and checks the
 * saved plans, the error messages, the import log and the exported package prediction workbook.
 * Each sheet is a head() row followed by line() rows, sent by importPlans. qtyByDay then reads the
 * stored initial plans straight from WMS_RECEIPT_PLAN, one entry per day. All tests use the same
 * project, owner and goods codes, so each one either works in its own year-month or first deletes
 * the months it reads.
 */
package com.branovik.in.receiptplan;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Monthly plan sheets imported (one plan per day cell), their checks and import log, and the package prediction. */
class WmsReceiptPlanImportTest extends PlanTestBase {
    /**
     * The import and the export endpoints are both reached under this prefix.
     */
    static final String BASE = "/wmsReceiptPlan/v1/";

    /**
     * Six fixed columns followed by the day columns 1号 to 31号, 37 in all, which matches the length
     * of a line() row.
     */
    static Object[] head() {
        List<Object> h = new ArrayList<>(List.of("项目编码", "货主编码", "成品编码", "组件编码", "成品名称", "子库存"));
        for (int d = 1; d <= 31; d++) {
            h.add(d + "号");
        }
        return h.toArray();
    }

    /** A sheet row; dayQty: day, quantity, day, quantity ... */
    static Object[] line(String project, String partner, String goods, String component, int... dayQty) {
        // Day d goes to index 5 + d, so day 1 lands in column 6 and day 31 in column 36; cells
        // left unset stay null. dayQty must hold an even count, with days from 1 to 31, or the
        // loop indexes out of range.
        Object[] r = new Object[37];
        r[0] = project;
        r[1] = partner;
        r[2] = goods;
        r[3] = component;
        r[4] = goods + " name";
        // Every row uses the same sub-inventory that importPlans sends as the subInventory
        // parameter.
        r[5] = "SUB02";
        for (int i = 0; i < dayQty.length; i += 2) {
            r[5 + dayQty[i]] = dayQty[i + 1];
        }
        return r;
    }

    private JsonNode importPlans(String fileName, String planType, String yearMonth, Object[]... lines) throws Exception {
        // Row 0 is the header and the given lines follow it in order, so an error reported for a
        // row refers to its position in the sheet.
        Object[][] rows = new Object[lines.length + 1][];
        rows[0] = head();
        System.arraycopy(lines, 0, rows, 1, lines.length);
        return upload(BASE + "importData", fileName, xlsx(rows), "planType", planType, "yearMonth", yearMonth, "subInventory", "SUB02");
    }

    /**
     * Keys are the date values' toString, for initial plans only. A TreeMap is used, but
     * Map.equals ignores order, so assertions can compare it with Map.of.
     */
    private Map<String, Integer> qtyByDay(String goods, String component, String from, String to) {
        Map<String, Integer> m = new TreeMap<>();
        jdbc.queryForList("SELECT PLAN_RECEIVE_DATE_ D, PLAN_QTY_ Q FROM WMS_RECEIPT_PLAN WHERE GOODS_CODE_=? AND COMPONENT_CODE_=?"
                + " AND PLAN_TYPE_='initial' AND PLAN_RECEIVE_DATE_ BETWEEN ? AND ?", goods, component, from, to)
                .forEach(r -> m.put(r.get("D").toString(), ((Number) r.get("Q")).intValue()));
        return m;
    }

    @Test
    void importMakesOnePlanPerDayCellAndOverwritesOnReimport() throws Exception {
        // April has 30 days: the 31号 cell is not read; a zero cell gives no plan
        JsonNode r = importPlans("plan.xlsx", "initial", "2096-04", line("PRJ01", "OW01", "P001", "G001", 1, 5, 2, 0, 30, 7, 31, 9));
        assertTrue(r.get("state").asBoolean(), r.toString());
        // The range runs to May 31 so that a plan made from the 31号 cell would show up; only days
        // 1 and 30 may exist, and day 2 (quantity 0) gives none.
        assertEquals(Map.of("2096-04-01", 5, "2096-04-30", 7), qtyByDay("P001", "G001", "2096-04-01", "2096-05-31"));
        importPlans("plan.xlsx", "initial", "2096-04", line("PRJ01", "OW01", "P001", "G001", 1, 6, 30, 7));
        // Day 1 reads 6 after the re-import, not 5 + 6 = 11, so a second import of the same month
        // replaces the plans instead of adding to them.
        assertEquals(Map.of("2096-04-01", 6, "2096-04-30", 7), qtyByDay("P001", "G001", "2096-04-01", "2096-05-31"));
    }

    @Test
    void importChecksRowsLogsTheirErrorsAndSavesNothing() throws Exception {
        Object[] good = line("PRJ01", "OW01", "P001", "G002", 3, 4);
        // The same valid row is rejected once for an unknown plan type and once for a month
        // written without the leading zero.
        assertEquals("WMS_B1491A9E", importPlans("a.xlsx", "weekly", "2097-05", good).get("message").asText());
        assertEquals("WMS_D815077C", importPlans("a.xlsx", "initial", "2097-5", good).get("message").asText());

        // The timestamp makes the file name unique, so the log query below finds only this run's
        // entries.
        String file = "bad-" + ts + ".xlsx";
        JsonNode r = importPlans(file, "initial", "2097-05",
                line("PRJ01", null, "P001", "G001", 3, 1),      // no partner code
                line("PRJ01", "OW99", "P001", "G001", 3, 2),    // unknown partner
                line("NOPRJ", "OW01", "P001", "G001", 4, 3),    // unknown project
                line("PRJ01", "OW01", "P001", "G001", 3, 0),    // only zero quantities
                good);
        assertFalse(r.get("state").asBoolean());
        // The codes are joined with <br> in sheet order, one for each of the four bad rows; the
        // good row adds none.
        assertEquals("WMS_8D166255<br>WMS_C109C150<br>WMS_C109C150<br>WMS_8D166255", r.get("message").asText());
        assertTrue(qtyByDay("P001", "G002", "2097-05-01", "2097-05-31").isEmpty(), "one bad row stops the whole import");
        // The log rows are ordered by CAUSE_, not by sheet row, so the expected list is sorted.
        assertEquals(List.of("WMS_2F717785", "WMS_2F717785", "WMS_8D166255", "WMS_8D166255"),
                ids("SELECT CAUSE_ FROM WMS_PLAN_IMPORT_LOG WHERE FILE_NAME_=? AND PLAN_TYPE_='initial' ORDER BY CAUSE_", file));

        // two lines with the same goods, component, sub-inventory and day
        JsonNode dup = importPlans("dup.xlsx", "initial", "2097-06", good, line("PRJ01", "OW01", "P001", "G002", 3, 5));
        // The second row clashes with the first on day 3 even though the quantities differ (4 and
        // 5).
        assertEquals("WMS_C109C150", dup.get("message").asText());
    }

    @Test
    void monthPackagePredictionSumsTheMonthsPlansTimesPackageQuantities() throws Exception {
        // Old plans for January to March would add to the February totals, so they are deleted
        // before the imports.
        jdbc.update("DELETE FROM WMS_RECEIPT_PLAN WHERE PLAN_RECEIVE_DATE_ BETWEEN '2096-01-01' AND '2096-03-31'");
        // The January 31 and March 1 plans sit just outside February; their large quantities would
        // show clearly in the totals if they were counted.
        importPlans("jan.xlsx", "initial", "2096-01", line("PRJ01", "OW01", "P001", "G001", 31, 1000));
        importPlans("mar.xlsx", "initial", "2096-03", line("PRJ01", "OW01", "P001", "G001", 1, 100));
        // 2096 is a leap year: the 29th counts, the 30th is not read
        JsonNode r = importPlans("feb.xlsx", "initial", "2096-02",
                line("PRJ01", "OW01", "P001", "G001", 1, 2, 29, 3, 30, 50),
                line("PRJ01", "OW01", "P001", "G002", 1, 1),
                line("PRJ01", "OW01", "P002", "G001", 1, 4));
        assertTrue(r.get("state").asBoolean(), r.toString());

        byte[] file = download(get(BASE + "exportMonthPackagePrediction").param("yearMonth", "2096-02"));
        Map<String, List<List<String>>> sheets = read(file);
        // P001: the larger component total (5, not 1) times 1 pallet; P002: 4 times 2 pallets
        List<List<String>> total = sheets.values().iterator().next();
        // The first sheet holds one row per package material over all goods: 5 × 1 + 4 × 2 = 13.
        // subList(2, …) skips the title and header rows.
        assertEquals(List.of(List.of("TP001", "托盘", "个", "13")), total.subList(2, total.size()));
        List<List<String>> sub02 = sheets.get("物料子库");
        assertEquals(List.of(List.of("P001 name", "TP001", "托盘", "个", "5"), List.of("P002 name", "TP001", "托盘", "个", "8")),
                sub02.subList(2, sub02.size()));
        // Every imported row is in SUB02, so this sheet gets no data rows.
        assertEquals(2, sheets.get("成品子库").size(), "title and header only");
    }
}
