/*
 * Holds the filters for a component plan query: owner, project, a list of component codes and a
 * quantity match mode; Lombok adds a builder and both constructors.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ComponentPlanQueryVO implements Serializable {

    @ApiModelProperty(value = "货主ID")
    private String ownerId;

    @ApiModelProperty(value = "项目ID")
    private String projectId;

    @ApiModelProperty(value = "组件编号")
    private List<String> componentCodes;

    /**
     * This is a plain string, and nothing here rejects values other than all or equal.
     */
    @ApiModelProperty(value = "数量查询类型：all：全部，equal：相等")
    private String qtyQueryType;
}
