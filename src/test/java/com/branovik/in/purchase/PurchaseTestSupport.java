/*
 * Holds the route prefixes and helpers shared by the purchase tests. ok unwraps a successful
 * envelope, savePo and po create and read orders, and filter builds an EQUAL query.
 */
package com.branovik.in.purchase;

import com.branovik.in.WebTestBase;
import com.fasterxml.jackson.databind.JsonNode;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Purchase orders made through their routes (the test database outlives one run: codes are unique).
 */
abstract class PurchaseTestSupport extends WebTestBase {
    static final String PO = "/in/wmsPurchaseOrder/v1/";
    static final String DETAIL = "/in/wmsPurchaseOrderDetail/v1/";

    /**
     * path makes a missing state read as false, so any envelope without a true state fails the
     * assertion and prints the whole response.
     */
    static JsonNode ok(JsonNode result) {
        assertThat(result.path("state").asBoolean()).as(result.toString()).isTrue();
        return result.get("value");
    }


    /** Saves an order of OWNER01 in PROJECT01 with one detail per "goodsCode:planQty:boxNo" line. */
    String savePo(int operate, String... lines) throws Exception {
        StringBuilder details = new StringBuilder();
        for (String line : lines) {
            // Each line must have three ":" separated fields, so a box number cannot contain ":".
            String[] p = line.split(":");
            // Puts a comma before every detail except the first.
            details.append(details.length() == 0 ? "" : ",").append("{\"goodsCode\":\"").append(p[0])
                    .append("\",\"goodsName\":\"n\",\"subInvCode\":\"SUB02\",\"planQty\":").append(p[1])
                    .append(",\"boxNo\":\"").append(p[2]).append("\"}");
        }
        // Returns the id of the new order; operate 0 saves it as a draft and 1 submits it.
        return ok(postJson(PO + "savePurchaseOrder?operate=" + operate, "{\"poEntity\":\"OWNER01\",\"supplierCode\":\"SP01\","
                + "\"poType\":1,\"whcenterId\":\"WH01\",\"projectId\":\"PROJECT01\",\"details\":[" + details + "]}")).asText();
    }

    JsonNode po(String id) throws Exception {
        return ok(getJson(PO + "getDetail", "id", id));
    }

    /**
     * Callers either post this as is or strip its opening brace to merge it into a larger object.
     */
    static String filter(String property, String value) {
        return "{\"querys\":[{\"property\":\"" + property + "\",\"value\":\"" + value
                + "\",\"operation\":\"EQUAL\",\"relation\":\"AND\"}],\"params\":{}}";
    }
}
