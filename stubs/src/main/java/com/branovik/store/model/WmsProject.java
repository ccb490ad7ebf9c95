// Stand-in for the store service's project model.
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsProject {
    private String id;
    private String projectCode;
    private String projectName;
}
