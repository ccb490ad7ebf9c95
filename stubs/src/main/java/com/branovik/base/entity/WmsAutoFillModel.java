// Stand-in for the base framework's WmsAutoFillModel (outside this module): the warehouse centre,
// owner and project fields beside the audit fields that every inbound entity inherits.
package com.branovik.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class WmsAutoFillModel<T extends Model<?>> extends AutoFillModelExtend<T> {

    @TableField(value = "WHCENTER_ID_", fill = FieldFill.INSERT)
    private String whcenterId;

    @TableField("OWNER_ID_")
    private String ownerId;

    @TableField("PROJECT_ID_")
    private String projectId;
}
