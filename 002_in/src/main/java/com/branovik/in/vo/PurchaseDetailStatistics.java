/*
 * Groups a plan-number counter and a purchase-order-number counter, both created non-null.
 */
package com.branovik.in.vo;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class PurchaseDetailStatistics {

    private PurchaseDetailCount planNo = new PurchaseDetailCount();
    private PurchaseDetailCount poNo = new PurchaseDetailCount();
}
