// Stand-in for the WCS (device control) server's task creation request.
package com.branovik.wcs.vo;

import com.branovik.wcs.enums.TaskTypeEnum;
import com.branovik.wcs.enums.WcsTaskBizTypeEnum;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CreateWcsTaskVo {
    private TaskTypeEnum taskType;
    private WcsTaskBizTypeEnum wcsTaskBizType;
    private String wmsBizOrderNo;
    private String wmsBizTaskId;
    private String containerNo;
    private String projectId;
    private String ownerId;
    private String whcenterId;
    private String putChannelNo;
    private String putChannelName;
    private String putLocationNo;
    private Integer putFloorNo;
    private Integer putShelfNo;
    private Integer putColumnNo;
    private Integer putDepth;
}
