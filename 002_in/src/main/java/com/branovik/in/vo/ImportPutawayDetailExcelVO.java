/*
 * Row model for importing putaway tasks from a spreadsheet: fields marked with @Excel are bound to
 * columns by their Chinese header names and a width of 40, while the remaining fields hold IDs and
 * extra attributes.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import poi.easypoi.model.BaseExcelVO;

/**
 * Lombok generates getters, setters that return this for chaining, and equals/hashCode that ignore
 * the BaseExcelVO fields.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
@I18nModelProperty(value = "ImportPutawayDetailExcelVO",title = "上架任务")
public class ImportPutawayDetailExcelVO extends BaseExcelVO{

    @Excel(name = "项目编码", width = 40)
    private String projectCode;

    @Excel(name = "货主编码", width = 40)
    private String ownerCode;

    @Excel(name = "供应商编码", width = 40)
    private String supplierCode;

    @Excel(name = "物料编码", width = 40)
    private String goodsCode;

    @Excel(name = "物料名称", width = 40)
    private String goodsName;

    @Excel(name = "批次号", width = 40)
    private String ownerBatchNo;

    /**
     * The received quantity is kept as text, unlike the putaway quantity below, which is typed as
     * Long.
     */
    @Excel(name = "收货数量", width = 40)
    private String receiveQty;

    @Excel(name = "上架数量", width = 40)
    private Long qty;

    @Excel(name = "上架库位", width = 40)
    private String realLocationCode;

    @Excel(name = "容器编号", width = 40)
    private String lpnNo;

    @Excel(name = "箱号", width = 40)
    private String boxNo;


    private String goodsId;

    private String goodsState;

    private String unit;

    private Integer regionType;

    private String realLocationId;

    private String realRegionId;

    private String ownerId;

    private String projectId;

    private String supplierId;

    private String supplierName;
}
