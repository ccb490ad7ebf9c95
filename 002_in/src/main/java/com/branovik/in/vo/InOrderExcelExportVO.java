/*
 * Row model for exporting inbound orders to Excel with EasyPOI. Each field's @Excel annotation
 * makes it one column, headed by its name and 20 characters wide. Lombok generates the accessors,
 * a builder and both constructors, so rows can be filled before export. During export, coded
 * fields are shown as readable labels and times as formatted text.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@I18nModelProperty(value = "InOrderExcelExportVO", title = "入库单")
public class InOrderExcelExportVO implements Serializable {
    @ApiModelProperty(value = "入库单号")
    @Excel(name = "入库单号", width = 20)
    private String orderNo;

    @Excel(name = "入库仓库", width = 20)
    private String whcenterName;

    @ApiModelProperty(value = "入库类型，字典项：FGI良品入库、NGI不良品入库、RI退货入库")
    @NotBlank(message = "入库类型不能为空")
    @Excel(name = "入库类型", width = 20, replace = {"良品入库_FGI", "不良品入库_NGI", "退货入库_RI"})
    private String inType;

    @ApiModelProperty(value = "项目名称")
    @Excel(name = "项目名称", width = 20)
    private String projectName;

    @ApiModelProperty(value = "货主名称")
    @Excel(name = "货主名称", width = 20)
    private String ownerName;

    @ApiModelProperty(value = "操作人")
    @Excel(name = "操作人", width = 20)
    private String creatorName;

    @ApiModelProperty(value = "订单状态：0新单，1上架中，2已完成，3已注销")
    @Excel(name = "订单状态", width = 20, replace = {"新单_0", "上架中_1", "已完成_2", "已注销_3"})
    private Integer state;

    @ApiModelProperty(value = "收货时间")
    @NotNull(message = "收货时间不能为空")
    @Excel(name = "到货时间", format = "yyyy-MM-dd HH:mm:ss", width = 20)
    private LocalDateTime receiveTime;

    @ApiModelProperty(value = "上架完成时间")
    @Excel(name = "入库完成时间", format = "yyyy-MM-dd HH:mm:ss", width = 20)
    private LocalDateTime finishTime;
}
