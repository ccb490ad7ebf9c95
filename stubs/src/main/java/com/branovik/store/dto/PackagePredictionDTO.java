// Stand-in for the store service's DTO: one material's use in a month over all sub-inventories
// (a row of the package prediction export; the columns are written in field order).
package com.branovik.store.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class PackagePredictionDTO {
    private String materialCode;
    private String materialName;
    private String measure;
    private BigDecimal total;

    public PackagePredictionDTO(SubPackagePredictionDTO item) {
        this.materialCode = item.getMaterialCode();
        this.materialName = item.getMaterialName();
        this.measure = item.getMeasure();
        this.total = item.getTotal();
    }
}
