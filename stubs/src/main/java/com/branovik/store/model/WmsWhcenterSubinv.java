// Stand-in for the store service's sub-inventory model (a warehouse centre's sub-inventories).
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsWhcenterSubinv {
    private String id;
    private String whcenterId;
    private String subCode;
    private String subDesc;
    private Integer enabled;
    /** 1 marks the centre's default sub-inventory */
    private Integer isDefault;
}
