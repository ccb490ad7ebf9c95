/*
 * Identifies a repacking table by id, code and name; the chained setters return this, so a query
 * can be built in one expression.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 翻包台（查询条件与结果）
 */
@Data
@Accessors(chain = true)
public class PackedTableVO {

    @ApiModelProperty(value = "翻包台id")
    private String id;

    @ApiModelProperty(value = "翻包台编码")
    private String code;

    @ApiModelProperty(value = "翻包台名称")
    private String name;
}
