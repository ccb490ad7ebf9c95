/*
 * Gives integration tests one booted application context with MockMvc, the Jackson mapper and the
 * StoreData bean, plus helpers that send requests and turn answers into JSON trees or sheet rows.
 * postJson and getJson both pass through call, so every answer is decoded the same way, and fails
 * then checks a refusal. container and withoutPutawayCache change state shared by the whole
 * context: the first adds a pallet, and the second disables one cache location only for the
 * duration of a single call.
 */
package com.branovik.in;

import com.branovik.store.feignclient.impl.StoreData;
import com.branovik.store.model.WmsCargoLocations;
import com.branovik.store.model.WmsContainers;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The whole application on MariaDB (database wms_in_test), driven through its routes.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class WebTestBase {
    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected ObjectMapper json;
    @Autowired
    protected StoreData store;

    /**
     * Appending System.nanoTime keeps ids and codes from repeated calls within one JVM distinct,
     * so tests sharing the database do not collide.
     */
    protected static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /** a new free pallet in the store stand-in */
    protected String container() {
        WmsContainers c = new WmsContainers();
        c.setId(unique("CT"));
        c.setCode(unique("TPT"));
        c.setContainerShapeType("1");
        c.setEnabled(1);
        c.setUsageStatus("0");
        c.setLoadStatus("0");
        // The container list belongs to a context-wide bean, so the add holds the StoreData
        // monitor; other code that locks the same bean sees the addition whole.
        synchronized (store) {
            store.getContainers().add(c);
        }
        return c.getCode();
    }

    /** the answer of the call while the store has no putaway cache location */
    protected JsonNode withoutPutawayCache(Callable<JsonNode> call) throws Exception {
        // get() throws NoSuchElementException if no location with id LOC-C02 exists, which fails
        // the test before the call runs.
        WmsCargoLocations cache = store.getCargoLocations().stream().filter(l -> "LOC-C02".equals(l.getId())).findFirst().get();
        cache.setEnabled(0);
        try {
            return call.call();
        } finally {
            cache.setEnabled(1);
        }
    }

    /** The answer is a refusal whose message holds the given code or text. */
    protected static void fails(JsonNode result, String message) {
        // A missing state node reads as false through path(), so an answer without state also
        // counts as a refusal; as() puts the whole answer into the failure message.
        assertThat(result.path("state").asBoolean()).as(result.toString()).isFalse();
        assertThat(result.path("message").asText()).contains(message);
    }

    protected JsonNode postJson(String url, Object body) throws Exception {
        // A String body is sent unchanged, which lets tests post raw JSON; any other object is
        // serialized with the context's mapper.
        return call(post(url).contentType(MediaType.APPLICATION_JSON)
                .content(body instanceof String ? (String) body : json.writeValueAsString(body)));
    }

    protected JsonNode getJson(String url, String... params) throws Exception {
        MockHttpServletRequestBuilder req = get(url);
        // params alternate name and value, so getJson(url, "orderId", "7") sends orderId=7; an odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return call(req);
    }

    /** Reads answers as UTF-8: they carry Chinese names and messages without a charset. */
    protected JsonNode call(MockHttpServletRequestBuilder req) throws Exception {
        String text = mvc.perform(req).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // An empty body becomes a NullNode rather than a parse error, so callers can still call
        // path() or get() on the result.
        return text.isEmpty() ? json.nullNode() : json.readTree(text);
    }

    /** The rows of an exported sheet, cells as text. */
    protected List<List<String>> export(String url, String filter) throws Exception {
        // The filter string is posted as is, without going through the mapper.
        byte[] bytes = mvc.perform(post(url).contentType("application/json").content(filter))
                .andReturn().getResponse().getContentAsByteArray();
        List<List<String>> rows = new ArrayList<>();
        // WorkbookFactory detects .xls or .xlsx from the bytes; an answer that is not a workbook,
        // such as an error JSON, throws here.
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
            DataFormatter formatter = new DataFormatter();
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                // Row iteration skips cells that were never created, so a row with gaps comes back
                // shorter and its later cells shift left; DataFormatter renders each cell as its
                // displayed text.
                row.forEach(cell -> cells.add(formatter.formatCellValue(cell)));
                rows.add(cells);
            }
        }
        return rows;
    }
}
