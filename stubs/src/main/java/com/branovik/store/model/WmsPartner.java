// Stand-in for the store service's partner model (owners and suppliers).
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsPartner {
    private String id;
    private String partnerCode;
    private String partnerName;
    private String whcenterId;
    /** 1 marks the default partner of its warehouse centre */
    private Integer isDefault;
}
