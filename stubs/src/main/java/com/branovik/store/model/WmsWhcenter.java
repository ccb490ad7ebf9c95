// Stand-in for the store service's warehouse centre model.
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsWhcenter {
    private String id;
    private String whCode;
    private String whName;
}
