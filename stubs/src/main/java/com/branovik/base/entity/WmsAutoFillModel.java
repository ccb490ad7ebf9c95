// Stand-in for the base framework's WmsAutoFillModel (outside this module): the audit, warehouse
// centre, owner and project fields that every inbound entity inherits, filled by AutoFillMetaObjectHandler.
package com.branovik.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import lombok.Getter;
import lombok.Setter;

import java.time.LocalDateTime;

@Getter
@Setter
public abstract class WmsAutoFillModel<T extends Model<?>> extends Model<T> {

    @TableField(value = "WHCENTER_ID_", fill = FieldFill.INSERT)
    private String whcenterId;

    @TableField("OWNER_ID_")
    private String ownerId;

    @TableField("PROJECT_ID_")
    private String projectId;

    @TableField(value = "CREATE_BY_", fill = FieldFill.INSERT)
    private String createBy;

    @TableField(value = "CREATOR_NAME_", fill = FieldFill.INSERT)
    private String creatorName;

    @TableField(value = "CREATE_TIME_", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_BY_", fill = FieldFill.INSERT_UPDATE)
    private String updateBy;

    @TableField(value = "UPDATER_NAME_", fill = FieldFill.INSERT_UPDATE)
    private String updaterName;

    @TableField(value = "UPDATE_TIME_", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
