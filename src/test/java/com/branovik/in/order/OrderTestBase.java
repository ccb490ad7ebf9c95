/*
 * Supplies order tests with request-body builders and Excel helpers on top of WebTestBase. order
 * and line build nested maps that postJson serializes into order JSON, always for owner OWNER01,
 * warehouse WH01 and good G001, while uid makes box numbers and remarks unique per run. ok asserts
 * a successful answer and returns its value. xlsx writes rows into an upload workbook, and cells
 * flattens a downloaded workbook into one string for contains checks.
 */
package com.branovik.in.order;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import com.branovik.in.WebTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * In orders of owner OWNER01 with good G001 lines, and the Excel files the order routes read and write.
 */
abstract class OrderTestBase extends WebTestBase {
    static final String ORDER = "/in/wmsInOrder/v1/";
    /**
     * A base-36 upper-case millisecond stamp separates runs and seq separates calls within a run,
     * so uid("B") gives B, then this stamp, then 1, and later calls end in 2, 3 and so on.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36).toUpperCase();
    private static int seq;

    static String uid(String prefix) {
        return prefix + RUN + (++seq);
    }

    static Map<String, Object> map(Object... kv) {
        // LinkedHashMap keeps insertion order, so the serialized JSON follows the argument order;
        // kv must alternate String keys and values, and an odd length throws.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> order(String projectId, Map<String, Object> line) {
        // Copied into an ArrayList because List.of is immutable, so the detail list stays
        // modifiable after it is built.
        List<Object> lines = new ArrayList<>(List.of(line));
        // A fresh remark per order lets a test find exactly this order later by filtering on
        // remark.
        return map("inType", "FGI", "ownerId", "OWNER01", "projectId", projectId, "whcenterId", "WH01",
                "receiveLocationCode", "RCV-01", "remark", uid("R"), "detailList", lines);
    }

    static Map<String, Object> line(String boxNo, long qty) {
        return map("goodsId", "GOODS01", "goodsCode", "G001", "goodsName", "螺丝", "goodsState", "00",
                "receivedQty", qty, "unit", "个", "subInventory", "SUB02", "boxNo", boxNo);
    }

    static String ok(JsonNode r) {
        // Fails with the whole answer as the message when state is not true, then returns value as
        // text, which is the new id for the save routes; an answer without a state node throws
        // NullPointerException here instead.
        assertTrue(r.get("state").asBoolean(), r.toString());
        return r.get("value").asText();
    }

    String saveOrder(Map<String, Object> vo) throws Exception {
        return ok(postJson(ORDER + "saveOrder", vo));
    }

    JsonNode detail(String id) throws Exception {
        return getJson(ORDER + "getDetail", "orderId", id);
    }

    JsonNode upload(String url, byte[] file) throws Exception {
        // The part must be named files for the import routes to bind it; the content type is left
        // null.
        return call(multipart(url).file(new MockMultipartFile("files", "f.xlsx", null, file)));
    }

    byte[] download(String url, Object filter) throws Exception {
        // Returns the raw body bytes without checking the status, so an error answer reaches cells
        // and fails its PK check there.
        return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(filter)))
                .andReturn().getResponse().getContentAsByteArray();
    }

    static Map<String, Object> filter(String property, String value) {
        // Page 1 of 10 with one EQUAL condition on a single property; params starts as an empty
        // mutable map that callers may replace, as the sub-warehouse query does.
        return map("pageBean", map("page", 1, "pageSize", 10), "querys",
                List.of(map("property", property, "value", value, "operation", "EQUAL")), "params", map());
    }

    static byte[] xlsx(Class<?> type, List<?> rows) throws Exception {
        // ExcelType.XSSF makes the bytes an .xlsx workbook with sheet name s and no title; rows is
        // copied into an ArrayList for the export call.
        try (Workbook wb = ExcelExportUtil.exportExcel(new ExportParams(null, "s", ExcelType.XSSF), type, new ArrayList<>(rows));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            wb.write(out);
            return out.toByteArray();
        }
    }

    /** Every cell of the first sheet; fails unless the bytes are an .xlsx workbook. */
    static String cells(byte[] xlsx) throws Exception {
        // Every .xlsx file is a zip archive, and zip archives begin with the bytes PK, so a JSON
        // error body fails here rather than inside POI.
        assertEquals("PK", new String(xlsx, 0, 2));
        StringJoiner all = new StringJoiner("|");
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
            for (Row row : wb.getSheetAt(0)) {
                for (Cell cell : row) {
                    // A new DataFormatter is created per cell and the values are joined with |, so
                    // tests can check for a value anywhere in the sheet.
                    all.add(new DataFormatter().formatCellValue(cell));
                }
            }
        }
        return all.toString();
    }
}
