// Stand-in for the WCS (device control) server's task types.
package com.branovik.wcs.enums;

public enum TaskTypeEnum {
    IN
}
