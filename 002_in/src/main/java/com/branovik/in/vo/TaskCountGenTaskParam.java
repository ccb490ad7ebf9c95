/*
 * Carries a request that names a packed table, an assignment target given as a type plus a value,
 * and a collection of selected entries; the chained accessors return the instance, so a caller can
 * fill every field in one expression.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.Collection;

@Data
@Accessors(chain = true)
public class TaskCountGenTaskParam {
    @ApiModelProperty(value = "翻包台")
    private String packedTable;
    /**
     * 分配的类型，user-用户，role-角色
     */
    @ApiModelProperty(value = "分配的类型，user-用户，role-角色")
    private String assignType;
    /**
     * 分配数据的值，如用户名、角色编码等
     */
    @ApiModelProperty(value = "分配数据的值，如用户名、角色编码等")
    private String assignValue;
    /**
     * 选择的数据
     */
    @ApiModelProperty(value = "选择的数据")
    private Collection<DataVO> datas;

    /**
     * One selected entry, pairing a target sub-inventory code with a receiving location code.
     */
    @Data
    @Accessors(chain = true)
    public static class DataVO{
        @ApiModelProperty(value = "目标子库位")
        private String subInvCode;
        @ApiModelProperty(value = "收货库位")
        private String receiveLocationCode;
    }
}
