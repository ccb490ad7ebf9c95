// Stand-in for the store service's location suggestion query.
package com.branovik.store.vo;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LocationQueryVO {
    private String projectId;
    private Integer regionType;
    /** locations to prefer; null for none */
    private List<String> locationCode;
    private int maxCount;
}
