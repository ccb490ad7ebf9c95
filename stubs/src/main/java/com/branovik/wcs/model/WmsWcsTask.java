// Stand-in for the WCS (device control) server's task model: the task it answers with and the
// task it reports back when done.
package com.branovik.wcs.model;

import lombok.Data;

@Data
public class WmsWcsTask {
    private String wmsTaskCode;
    private String wmsBizTaskId;
    private String wmsBizOrderNo;
    private String containerNo;
    private String putLocationNo;
}
