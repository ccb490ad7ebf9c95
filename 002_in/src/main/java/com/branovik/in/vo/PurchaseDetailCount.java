/*
 * Pairs an identifier with its plan and receive counts; both counts start at zero when built with
 * no arguments.
 */
package com.branovik.in.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class PurchaseDetailCount {

    String no;
    private Integer planCount = 0;
    private Integer receiveCount = 0;
}
