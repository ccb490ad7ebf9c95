// Stand-in for the store service's project in/out strategy model.
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsProjectIoStrategy {
    private String id;
    private String projectId;
    /** IoTypeStrategyEnum type */
    private String ioType;
    private String strategyContent;
}
