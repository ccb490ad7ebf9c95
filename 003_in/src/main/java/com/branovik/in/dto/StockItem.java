/*
 * One line of a stock operation request, built per stock record by the assembler and carried in
 * StockOperateDto.items; extra record data goes in the extension map.
 */
package com.branovik.in.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Chained accessors make each setter return this, and unknown JSON properties are skipped on read.
 */
@Data
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 库存 id */
    private String stockId;

    /**
     * 本次操作的数量语义：
     * - qtyMode=DELTA：表示增量
     * - qtyMode=TARGET：表示目标绝对值
     */
    private Long totalQty;
    /**
     * Copied unchanged from the matching field of the source stock record; as a Long it may be
     * null.
     */
    private Long outLockQty;
    private Long frozenQty;
    private Long stocktakeQty;

    /** 业务单号 */
    private String bizNo;

    private String remark;

    /** 库存历史类型编码 */
    private String historyType;

    /** 由 assembler 回填的弱类型扩展上下文 */
    private Map<String, Object> extensions;
}
