/*
 * Shared helpers for the receipt plan tests. `xlsx` builds a one-sheet workbook from arrays,
 * `read` turns any workbook into formatted text per sheet, `upload` and `download` move those
 * bytes through MockMvc, and `ids` fetches one string column by SQL. `xlsx` and `read` round-trip:
 * a null written by `xlsx` is read back as an empty string.
 */
package com.branovik.in.receiptplan;

import com.branovik.in.WebTestBase;
import com.fasterxml.jackson.databind.JsonNode;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/** Helpers of the receipt plan tests: .xlsx made and read in memory, uploads, downloads, row lookups. */
abstract class PlanTestBase extends WebTestBase {
    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Milliseconds at instance creation. JUnit makes a new instance per test method by default, so
     * each test builds its own codes and file names from it.
     */
    protected final String ts = String.valueOf(System.currentTimeMillis());

    /** One sheet: the first array is the header row; numbers become numeric cells. */
    protected static byte[] xlsx(Object[]... rows) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet("s");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    Object v = rows[r][c];
                    // Any Number becomes a numeric cell holding its double value, so an int 5 is
                    // stored as 5.0.
                    if (v instanceof Number) {
                        row.createCell(c).setCellValue(((Number) v).doubleValue());
                    } else if (v != null) {
                        row.createCell(c).setCellValue(v.toString());
                    }
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    /** The sheets of a workbook by name, as rows of formatted cell texts. */
    protected static Map<String, List<List<String>>> read(byte[] bytes) throws Exception {
        Map<String, List<List<String>>> sheets = new LinkedHashMap<>();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
            DataFormatter f = new DataFormatter();
            for (Sheet sheet : wb) {
                List<List<String>> rows = new ArrayList<>();
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    // Cells run from 0 up to the row's last cell number, and missing cells become
                    // "", so a column's position stays in line with the header. A row without
                    // cells gives -1 and so an empty list.
                    for (int c = 0; c < row.getLastCellNum(); c++) {
                        // DataFormatter returns the text as displayed, so a whole-number numeric
                        // cell such as 4.0 reads as "4".
                        cells.add(row.getCell(c) == null ? "" : f.formatCellValue(row.getCell(c)));
                    }
                    rows.add(cells);
                }
                sheets.put(sheet.getSheetName(), rows);
            }
        }
        return sheets;
    }

    protected JsonNode upload(String url, String fileName, byte[] bytes, String... params) throws Exception {
        // The file goes as part "file" with the .xlsx media type.
        MockHttpServletRequestBuilder req = multipart(url).file(new MockMultipartFile("file", fileName,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", bytes));
        // The extra arguments are name, value pairs added as request parameters; an odd count
        // throws.
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return call(req);
    }

    protected byte[] download(MockHttpServletRequestBuilder req) throws Exception {
        // Returns the raw response body whatever the status, for `read` to parse.
        return mvc.perform(req).andReturn().getResponse().getContentAsByteArray();
    }

    /**
     * Maps a single-column query to strings; an empty result gives an empty list.
     */
    protected List<String> ids(String sql, Object... args) {
        return jdbc.queryForList(sql, String.class, args);
    }
}
