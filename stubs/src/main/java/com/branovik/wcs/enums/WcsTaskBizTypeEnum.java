// Stand-in for the WCS (device control) server's task business types.
package com.branovik.wcs.enums;

public enum WcsTaskBizTypeEnum {
    /** 空容器入库 */
    CONTAINER_IN,
    /** 有单入库 */
    ORDER_IN,
    /** 无单入库 */
    NOT_ORDER_IN
}
