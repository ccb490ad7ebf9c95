/*
 * Covers putaway details through Excel. A sheet built by `xlsx` from bar-separated lines is
 * uploaded, the stored rows are read back by batch with `rowsOf`, and the export's last row is
 * checked. The open import routes are tested as two steps: a check route that reports errors by
 * Excel row number, and a save route that takes rows with ids already resolved. A file with one
 * bad row saves nothing.
 */
package com.branovik.in.putaway;

import com.fasterxml.jackson.databind.JsonNode;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Putaway details in and out of Excel, and their import through the open API. */
class PutawayExcelTest extends PutawayTestSupport {
    /**
     * Ten bar-separated column titles; the data lines below must split into the same ten cells,
     * with empty cells kept.
     */
    static final String HEAD = "项目编码|货主编码|供应商编码|物料编码|物料名称|批次号|上架数量|上架库位|容器编号|箱号";
    static final String IMPORT = "/openApi/in/importData/v1/";

    /**
     * Each line becomes one row of text cells. The first line creates the sheet and row 0, and
     * each later line is appended after the current last row. Numbers are therefore sent as text
     * too.
     */
    static byte[] xlsx(String... lines) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String line : lines) {
                Row row = wb.getNumberOfSheets() == 0 ? wb.createSheet().createRow(0)
                        : wb.getSheetAt(0).createRow(wb.getSheetAt(0).getLastRowNum() + 1);
                // The -1 limit keeps trailing empty strings, so "…|F-01-02||" still yields ten
                // cells with the last two empty.
                String[] cells = line.split("\\|", -1);
                for (int i = 0; i < cells.length; i++) {
                    row.createCell(i).setCellValue(cells[i]);
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    JsonNode upload(byte[] file) throws Exception {
        // Sends the bytes as multipart part "file" to the detail import route and returns the
        // parsed reply.
        return call(multipart(DETAIL + "importExcel").file(new MockMultipartFile("file", "p.xlsx", null, file)));
    }

    JsonNode rowsOf(String batch) throws Exception {
        // Filters the overview on an exact batch match and returns its `rows` array, which is
        // empty when nothing was stored.
        return postJson(DETAIL + "queryOverview", "{\"querys\":[{\"property\":\"ownerBatchNo\",\"value\":\"" + batch
                + "\",\"operation\":\"EQUAL\",\"relation\":\"AND\"}]}").path("rows");
    }

    @Test
    void importExcelThenExport() throws Exception {
        String batch = unique("BX");
        // The ten cells are: project, owner, supplier, goods G001, empty goods name, batch,
        // quantity 7, location F-01-02, and empty container and box.
        assertThat(ok(upload(xlsx(HEAD, "PRJ01|OW01|SP01|G001||" + batch + "|7|F-01-02||"))).path("message").asText())
                .isEqualTo("WMS_5C21B64F");
        JsonNode saved = rowsOf(batch);
        assertThat(saved).hasSize(1);
        // The imported row is stored with state 1, and its goods id is resolved from code G001 to
        // GOODS01.
        assertThat(saved.get(0).path("state").asInt()).isEqualTo(1);
        assertThat(saved.get(0).path("goodsId").asText()).isEqualTo("GOODS01");
        // one bad row rejects the file
        String bad = unique("BY");
        // The second row names G999, which fails the whole file, so the valid first row is not
        // saved either.
        fails(upload(xlsx(HEAD, "PRJ01|OW01|SP01|G001||" + bad + "|7|F-01-02||", "PRJ01|OW01|SP01|G999||" + bad + "|1|F-01-02||")),
                "WMS_9512D255");
        assertThat(rowsOf(bad)).isEmpty();

        MockHttpServletResponse response = mvc.perform(post(DETAIL + "exportByFilter").contentType(MediaType.APPLICATION_JSON)
                .content("{\"querys\":[{\"property\":\"ownerBatchNo\",\"value\":\"" + batch + "\",\"operation\":\"EQUAL\",\"relation\":\"AND\"}]}"))
                .andReturn().getResponse();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
            // Reads the last sheet row, which here is the only detail of the batch; state 1 is
            // exported as text in column 0 and the goods code in column 1.
            Row last = wb.getSheetAt(0).getRow(wb.getSheetAt(0).getLastRowNum());
            assertThat(last.getCell(0).getStringCellValue()).isEqualTo("待上架");
            assertThat(last.getCell(1).getStringCellValue()).isEqualTo("G001");
        }
    }

    @Test
    void openImportChecksThenSaves() throws Exception {
        String batch = unique("BO");
        Map<String, Object> good = Map.of("excelRowNum", 2, "projectCode", "PRJ01", "ownerCode", "OW01", "supplierCode", "SP01",
                "goodsCode", "G001", "qty", 3, "realLocationCode", "F-01-02", "ownerBatchNo", batch);
        // A valid row comes back with an empty `value`, meaning the check found nothing to report.
        assertThat(ok(postJson(IMPORT + "checkImportInPutawayDetail", List.of(good))).path("value")).isEmpty();
        JsonNode checked = ok(postJson(IMPORT + "checkImportInPutawayDetail", List.of(Map.of("excelRowNum", 3, "projectCode", "PRJ01",
                "ownerCode", "OW09", "supplierCode", "SP01", "goodsCode", "G001", "qty", 3, "realLocationCode", "F-01-02"))));
        // Errors are keyed by the row's `excelRowNum` as text, here "3" for the row with owner
        // OW09.
        assertThat(checked.path("value").path("3").asText()).isEqualTo("WMS_5F6079A3");

        // The save route takes project, owner and goods ids directly, with no codes to resolve.
        ok(postJson(IMPORT + "importInPutawayDetail", List.of(Map.of("projectId", "PROJECT01", "ownerId", "OWNER01", "goodsId", "GOODS01",
                "goodsCode", "G001", "qty", 3, "realLocationCode", "F-01-02", "ownerBatchNo", batch))));
        assertThat(rowsOf(batch)).hasSize(1);
        // An empty list is answered with a message code of its own rather than a saved row.
        assertThat(ok(postJson(IMPORT + "importInPutawayDetail", List.of())).path("message").asText()).isEqualTo("WMS_3D8A5F33");
    }
}
