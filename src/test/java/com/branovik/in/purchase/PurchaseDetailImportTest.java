/*
 * Tests purchase-detail import through three routes: an .xlsx upload built in memory by
 * importXlsx, and JSON rows posted by row to the open check and import routes. Each test takes its
 * ticket numbers from unique, so rows from earlier runs of the same database do not collide. Saved
 * rows are read back through getOneByTicketNoOrBoxNo to see which ids and names the import
 * resolved from the codes it was given.
 */
package com.branovik.in.purchase;

import com.fasterxml.jackson.databind.JsonNode;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/**
 * Importing purchase details: the .xlsx route of WmsPurchaseOrderDetailController and the open
 * check and import routes of InImportDataController, with their checks.
 */
class PurchaseDetailImportTest extends PurchaseTestSupport {
    /**
     * Prefix of the open import routes; the route name is appended to it.
     */
    static final String OPEN = "/openApi/in/importData/v1/";
    /**
     * Written as sheet row 0. The data arrays in the tests use the same column order, so index 1
     * holds the ticket and index 10 the plan number, as otherPlan relies on.
     */
    static final String[] HEAD = {"采购订单号", "传票号", "子库存", "物料编码", "物料名称", "供应商编码", "计划接收时间", "计划数量", "项目编码", "货主编码", "计划号"};

    /**
     * Returns the raw response envelope so callers can pass it to either ok or fails.
     */
    JsonNode importXlsx(String[]... rows) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // The array is one slot longer than rows so the header takes index 0; the arraycopy
            // puts rows[r] at sheet row r + 1.
            String[][] all = new String[rows.length + 1][];
            all[0] = HEAD;
            System.arraycopy(rows, 0, all, 1, rows.length);
            Sheet sheet = workbook.createSheet();
            for (int r = 0; r < all.length; r++) {
                Row row = sheet.createRow(r);
                // Loops over each row's own length, so a row shorter than HEAD, like the four-cell
                // row below, leaves its trailing cells absent.
                for (int c = 0; c < all[r].length; c++) {
                    row.createCell(c).setCellValue(all[r][c]);
                }
            }
            workbook.write(out);
            // The bytes go up as the multipart part "file" with no content type.
            return call(multipart(DETAIL + "importData").file(new MockMultipartFile("file", "d.xlsx", null, out.toByteArray())));
        }
    }

    /**
     * Returns one JSON row for the open routes. rowIndex is the key the check route uses in its
     * error map. extra is pasted just before the closing brace, so it must be empty or start with
     * a comma.
     */
    static String row(String index, String ticketNo, String goodsCode, String projectCode, String ownerCode, String extra) {
        return "{\"rowIndex\":\"" + index + "\",\"ticketNo\":\"" + ticketNo + "\",\"goodsCode\":\"" + goodsCode + "\",\"goodsName\":\"n\","
                + "\"planQty\":3,\"planArrivalDate\":\"2025-03-01T08:00:00\",\"projectCode\":\"" + projectCode + "\",\"ownerCode\":\""
                + ownerCode + "\",\"supplierCode\":\"SP01\"" + extra + "}";
    }

    @Test
    void importDataReadsTheSheetAndRefusesRepeatedTickets() throws Exception {
        String t = unique("IT");
        String[] line = {t + "PO", t, "SUB02", "G002", "螺母", "SP01", "2025-02-01 08:00:00", "12", "PRJ01", "OW01", t + "PL"};
        ok(importXlsx(line));
        // Goods G002, project PRJ01 and supplier SP01 from the sheet must come back resolved to
        // their ids and supplier name.
        JsonNode saved = ok(getJson(DETAIL + "getOneByTicketNoOrBoxNo", "ticketNo", t));
        assertThat(saved.get("goodsId").asText()).isEqualTo("GOODS02");
        assertThat(saved.get("projectId").asText()).isEqualTo("PROJECT01");
        assertThat(saved.get("supplierName").asText()).isEqualTo("一号供应商");
        assertThat(saved.get("planQty").asInt()).isEqualTo(12);
        assertThat(saved.get("planArrivalDate").asText()).isEqualTo("2025-02-01 08:00:00");

        // Importing the identical line a second time must be refused.
        fails(importXlsx(line), "WMS_72F048A6");
        // This row has a blank order number and subinventory and stops after the goods code.
        fails(importXlsx(new String[]{"", t + "x", "", "G001"}), "WMS_CEE0B8ED");
        // The clone leaves line unchanged. A new ticket avoids the ticket clash, and the plan
        // becomes OTHER while the order number stays, so only the order-and-plan pair can cause
        // the refusal.
        String[] otherPlan = line.clone();
        otherPlan[1] = t + "y";
        otherPlan[10] = "OTHER";
        fails(importXlsx(otherPlan), "重复使用");
    }

    @Test
    void checkPurchaseDetailImportReportsEachBadRow() throws Exception {
        String t = unique("CT");
        // A fully valid row yields a null value, not an empty map.
        assertThat(ok(postJson(OPEN + "checkPurchaseDetailImport", "[" + row("2", t, "G001", "PRJ01", "OW01", "") + "]")).isNull()).isTrue();
        JsonNode missing = ok(postJson(OPEN + "checkPurchaseDetailImport", "[{\"rowIndex\":\"4\",\"goodsCode\":\"G001\"}]"));
        assertThat(missing.get("4").asText()).isEqualTo("WMS_642BB7F9");
        // Row 2 is valid, row 3 names unknown goods and project codes, and row 5 names an unknown
        // owner. The reply has keys only for bad rows, and row 3 carries both of its codes in one
        // text.
        JsonNode unknown = ok(postJson(OPEN + "checkPurchaseDetailImport", "[" + row("2", t, "G001", "PRJ01", "OW01", "") + ","
                + row("3", t + "b", "G009", "PRJ09", "OW01", "") + "," + row("5", t + "c", "G001", "PRJ01", "OW09", "") + "]"));
        assertThat(unknown.has("2")).isFalse();
        assertThat(unknown.get("3").asText()).contains("WMS_D9B6CD56", "WMS_13F8EFBB");
        assertThat(unknown.get("5").asText()).startsWith("WMS_DE999115");
    }

    @Test
    void importPurchaseDetailDataSavesTheRowsOnce() throws Exception {
        String t = unique("OT");
        ok(postJson(OPEN + "importPurchaseDetailData", "[" + row("2", t, "G001", "PRJ01", "OW01", ",\"boxNo\":\"" + t + "B\"") + "]"));
        JsonNode saved = ok(getJson(DETAIL + "getOneByTicketNoOrBoxNo", "ticketNo", t, "boxNo", t + "B"));
        assertThat(saved.get("ownerId").asText()).isEqualTo("OWNER01");
        // A detail imported through the open route starts at status 10, the same as one saved
        // through the save route.
        assertThat(saved.get("status").asInt()).isEqualTo(10);

        // A new ticket that reuses the box number already saved is refused.
        fails(postJson(OPEN + "importPurchaseDetailData", "[" + row("2", t + "x", "G001", "PRJ01", "OW01", ",\"boxNo\":\"" + t + "B\"") + "]"), "WMS_2549C720");
        fails(postJson(OPEN + "importPurchaseDetailData", "[" + row("2", t + "y", "G001", "PRJ09", "OW01", "") + "]"), "WMS_14011C7C");
        // Not passed through ok: the message is read straight from the failed envelope.
        JsonNode empty = postJson(OPEN + "importPurchaseDetailData", "[]");
        assertThat(empty.get("message").asText()).isEqualTo("WMS_3D8A5F33");
    }
}
