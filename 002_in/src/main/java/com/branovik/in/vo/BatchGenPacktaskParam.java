/*
 * Holds a batch request that takes packing plan IDs for non-kit items, a packing table and an
 * assignment target; Lombok makes the setters chainable.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.Collection;

@Data
@Accessors(chain = true)
public class BatchGenPacktaskParam {

    @ApiModelProperty(value = "非套件的包装任务计划ID")
    private Collection<String> ids;

    @ApiModelProperty(value = "翻包台")
    private String packedTable;

    /**
     * Nothing here checks this value, so a caller must send user or role and set assignValue to
     * match.
     */
    @ApiModelProperty(value = "分配的类型，user-用户，role-角色")
    private String assignType;

    @ApiModelProperty(value = "分配数据的值，如用户名、角色编码等")
    private String assignValue;
}
