// Stand-in for the store service's stock query by plan numbers (prop1) or purchase order numbers (prop2).
package com.branovik.store.vo;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StockPropQueryVO {
    private List<String> planNos;
    private List<String> poNos;
}
