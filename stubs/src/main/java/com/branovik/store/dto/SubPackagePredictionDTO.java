// Stand-in for the store service's DTO: one material's use in a month for one sub-inventory
// (a row of the package prediction export; the columns are written in field order).
package com.branovik.store.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class SubPackagePredictionDTO {
    private String productName;
    private String materialCode;
    private String materialName;
    private String measure;
    private BigDecimal total;
}
