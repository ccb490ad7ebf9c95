// Stand-in for the store service's project-owner link model.
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsProjectOwner {
    private String id;
    private String projectId;
    private String ownerId;
}
