/*
 * Exercises the in-order detail endpoints over HTTP: barcode generation and print marking, Excel
 * import parsing, and the receiving query with its export. Each test saves an order through the
 * base helpers and reads it back with detail. It then calls an endpoint under DETAIL and checks
 * success with ok and refusals by error code with fails.
 */
package com.branovik.in.order;

import com.branovik.in.vo.OrderDetailExcelVO;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WmsInOrderDetailControllerTest extends OrderTestBase {
    private static final String DETAIL = "/in/wmsInOrderDetail/v1/";

    @Test
    void generateBarcodeAndSetPrinted() throws Exception {
        String box = uid("B");
        String id = saveOrder(order("PROJECT01", line(box, 5)));
        JsonNode line = detail(id).at("/detailList/0");
        String lineId = line.get("id").asText();
        // The response maps each line id to its barcode, so the barcode is read back by the same
        // lineId that was sent.
        String barcode = postJson(DETAIL + "generateBarcode", List.of(map("id", lineId, "quantity", 5))).get(lineId).asText();
        // The barcode joins goods code, quantity, owner batch number and box number with pipes and
        // ends with a trailing pipe, so a quantity of 5 gives G001|5|batch|box|.
        assertEquals("G001|5|" + line.get("ownerBatchNo").asText() + "|" + box + "|", barcode);
        // A zero quantity is refused with its own code.
        fails(postJson(DETAIL + "generateBarcode", List.of(map("id", lineId, "quantity", 0))), "WMS_CE977579");

        ok(postJson(DETAIL + "setPrinted", List.of(map("id", lineId, "ownerCode", "OW01", "barcode", barcode))));
        // Reloading the order shows that setPrinted stored the flag as 1 on the line.
        assertEquals(1, detail(id).at("/detailList/0/printed").asInt());
    }

    private static OrderDetailExcelVO row(String goodsCode, long qty, String state) {
        OrderDetailExcelVO v = new OrderDetailExcelVO();
        v.setGoodsCode(goodsCode);
        v.setQty(qty);
        v.setGoodsStateDesc(state);
        return v;
    }

    @Test
    void parseImportExcelAndItsChecks() throws Exception {
        // The workbook is built from OrderDetailExcelVO rows, so its columns follow that class.
        byte[] file = xlsx(OrderDetailExcelVO.class, List.of(row("G001", 6, "良品"), row("G002", 7, "良品")));
        JsonNode lines = upload(DETAIL + "parseImportExcel?ownerId=OWNER01&inType=FGI", file);
        assertEquals(2, lines.size());
        // The import resolves the goods code to a goods id and the state text to the code 00, and
        // carries qty over as receivedQty.
        assertEquals("GOODS01", lines.get(0).get("goodsId").asText());
        assertEquals("00", lines.get(0).get("goodsState").asText());
        assertEquals(7, lines.get(1).get("receivedQty").asLong());

        // The same file is refused for another in type and for another owner, each with its own
        // code.
        fails(upload(DETAIL + "parseImportExcel?ownerId=OWNER01&inType=NGI", file), "WMS_6DF92A6D");
        fails(upload(DETAIL + "parseImportExcel?ownerId=OWNER02&inType=FGI", file), "WMS_9723CB51");
        byte[] bad = xlsx(OrderDetailExcelVO.class, List.of(row("G001", 0, "坏")));
        JsonNode r = upload(DETAIL + "parseImportExcel?ownerId=OWNER01&inType=RI", bad);
        // Both checks run against one response, so a single upload has to report both codes.
        fails(r, "WMS_9DD39FB5");
        fails(r, "WMS_88AAF0FA");
    }

    @Test
    void queryByReceivingAndExport() throws Exception {
        String box = uid("B");
        String orderNo = detail(saveOrder(order("PROJECT01", line(box, 2)))).get("orderNo").asText();
        JsonNode page = postJson(DETAIL + "queryByReceiving", filter("orderNo", orderNo));
        assertEquals(1, page.get("total").asInt());
        assertEquals(box, page.at("/rows/0/boxNo").asText());
        assertEquals(orderNo, page.at("/rows/0/orderNo").asText());
        String cells = cells(download(DETAIL + "exportByReceivingFilter", filter("orderNo", orderNo)));
        assertTrue(cells.contains(orderNo) && cells.contains(box), cells);
        cells = cells(download(DETAIL + "exportByReceivingFilter?ignoreFields=boxNo", filter("orderNo", orderNo)));
        // With ignoreFields=boxNo the export drops the box column entirely: neither the box number
        // nor the 箱号 text appears in any cell.
        assertTrue(cells.contains(orderNo) && !cells.contains(box) && !cells.contains("箱号"), cells);
    }
}
