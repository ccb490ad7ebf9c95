/*
 * Describes one stock operation request: an operate type, quantity and lock modes, identifying
 * numbers, the StockItem lines and a map of request-level context.
 */
package com.branovik.in.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockOperateDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 操作类型，如 INBOUND_BATCH / CONTAINER_INBOUND / UPDATE_LOCATION */
    private String operateType;

    /** 业务类型编码 */
    private String businessType;

    /** 业务单号 */
    private String bizNo;

    /** WMS 任务号 */
    private String wmsTaskCode;

    private String remark;

    /** 锁定模式，如 AUTO */
    private String lockMode;

    /** 数量模式：DELTA / TARGET */
    private String qtyMode;

    /**
     * Stays null for UPDATE_LOCATION requests from the assembler, which set no items.
     */
    private List<StockItem> items;

    /** 由 assembler 回填的弱类型扩展上下文 */
    private Map<String, Object> extensions;
}
