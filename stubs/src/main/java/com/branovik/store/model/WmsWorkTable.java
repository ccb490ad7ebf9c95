// Stand-in for the store service's work table model.
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsWorkTable {
    private String id;
    private String code;
    private String name;
    /** WorkTableTypeDict code */
    private String type;
    private Integer enabled;
}
