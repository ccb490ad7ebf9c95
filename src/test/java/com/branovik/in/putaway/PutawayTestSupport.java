/*
 * Base class for the putaway tests. `order` submits an in order and fetches its only putaway task;
 * `standLocation` adds a free cargo location to the store, built from LOC-S01; `row` builds
 * request bodies with a default barcode; `ok` asserts a successful reply and passes it on. Routes
 * are given by the `BASE` and `DETAIL` prefixes.
 */
package com.branovik.in.putaway;

import com.branovik.in.WebTestBase;
import com.branovik.store.feignclient.impl.StoreData;
import com.branovik.store.model.WmsCargoLocations;
import com.fasterxml.jackson.databind.JsonNode;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** Test data: in orders through their routes; fresh containers and locations in the store stand-in. */
abstract class PutawayTestSupport extends WebTestBase {
    static final String BASE = "/in/wmsInPutaway/v1/";
    static final String DETAIL = "/in/wmsInPutawayDetail/v1/";


    /** the putaway task of a new in order of qty G001 in this batch */
    JsonNode order(long qty, String batch) throws Exception {
        // Submits the in order as checked, with one detail line whose received quantity is `qty`,
        // so the task it creates carries that quantity.
        ok(postJson("/in/wmsInOrder/v1/submit", "{\"inType\":\"PGI\",\"ownerId\":\"OWNER01\",\"ownerCode\":\"OW01\","
                + "\"projectId\":\"PROJECT01\",\"whcenterId\":\"WH01\",\"supplierId\":\"SUPPLIER01\",\"checked\":true,"
                + "\"detailList\":[{\"goodsId\":\"GOODS01\",\"goodsCode\":\"G001\",\"goodsName\":\"螺丝\",\"goodsState\":\"GOOD\","
                + "\"receivedQty\":" + qty + ",\"unit\":\"个\",\"subInventory\":\"SUB02\",\"ownerBatchNo\":\"" + batch + "\"}]}"));
        // Query type 2 returns tasks for the goods-and-batch scan string, and exactly one is
        // expected for the batch.
        JsonNode tasks = getJson(BASE + "getDataByGoodsCode", "goodsCode", "G001||" + batch, "queryType", "2");
        assertThat(tasks).hasSize(1);
        return tasks.get(0);
    }


    /**
     * Builds the new location from the store's LOC-S01 entry, then gives it a new id and code and
     * sets usage and load status to "0".
     */
    String standLocation() {
        WmsCargoLocations l = StoreData.copy(store.first(store.getCargoLocations(), x -> "LOC-S01".equals(x.getId())));
        l.setId(unique("LOC-T"));
        l.setCode(unique("S-T-"));
        l.setUsageStatus("0");
        l.setLoadStatus("0");
        // The add is done while holding the store's monitor, so it does not interleave with other
        // code that locks the same object.
        synchronized (store) {
            store.getCargoLocations().add(l);
        }
        return l.getCode();
    }

    /**
     * Reads the arguments as key, value pairs into an insertion-ordered map; an odd count throws
     * on the missing value.
     */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        // Every row gets a G001 barcode unless the caller gave `barcodeInfo` itself.
        m.putIfAbsent("barcodeInfo", Map.of("source", "G001", "goodsCode", "G001"));
        return m;
    }

    static JsonNode ok(JsonNode result) {
        // The whole reply is the assertion description, so a failure shows its message.
        assertThat(result.path("state").asBoolean()).as(result.toString()).isTrue();
        return result;
    }
}
