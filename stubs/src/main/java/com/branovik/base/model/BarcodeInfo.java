// Stand-in for the base framework's BarcodeInfo (outside this module): what a scanned goods label
// holds, as BarcodeParserService reads it.
package com.branovik.base.model;

import lombok.Data;

@Data
public class BarcodeInfo {

    /** The scanned text as it was read. */
    private String source;

    private String ownerCode;

    private String goodsCode;

    private String ownerBatchNo;

    private String boxNo;

    private String uniqueCode;

    /** Quantity on the label. */
    private Long snp;
}
