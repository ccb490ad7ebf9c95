package com.branovik.in.dto;

import com.branovik.wcs.model.WmsWcsTask;

/**
 * 开放接口 WCS任务：与 WmsWcsTask 同形，直接交给管理器的 WmsWcsTask 方法
 */
public class WmsWcsTaskOpenDto extends WmsWcsTask {
}
