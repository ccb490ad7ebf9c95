/*
 * Holds one row of a receipt-plan spreadsheet for easypoi: each @Excel field is bound to the sheet
 * column whose header equals its name, and Lombok's @Data supplies the getters and setters. A row
 * carries project, owner, goods and component codes, then thirty-one integer quantity columns, a
 * remark and position, and three yes/no flags stored as Y or N.
 */
package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;
import com.branovik.in.enums.PoTypeDict;

import lombok.Data;

/**
 * @description: 收货计划导入VO
 */
@I18nModelProperty(value ="WmsReceiptPlanImportVO", title ="收货计划")
@Data
public class WmsReceiptPlanImportVO {

    /**
     * On import only name is used, to find the matching header; width sets the column width when
     * this class drives an export.
     */
    @Excel(name = "项目编码",width = 20)
    private String projectCode;

    @Excel(name = "货主编码",width = 20)
    private String partnerCode;

    @Excel(name = "成品编码", width = 20)
    private String goodsCode;

    @Excel(name = "组件编码", width = 20)
    private String componentCode;

    @Excel(name = "成品名称", width = 20)
    private String goodsName;

    @Excel(name = "采购分类", width = 20)
    private String purchType;

    @Excel(name = "子库存", width = 10)
    private String subInvCode;

    /**
     * Columns headed 1号 through 31号 bind to qty1 through qty31 in order; Integer rather than int
     * lets an empty cell stay null instead of reading as 0.
     */
    @Excel(name = "1号", width = 20)
    private Integer qty1;

    @Excel(name = "2号", width = 20)
    private Integer qty2;

    @Excel(name = "3号", width = 20)
    private Integer qty3;

    @Excel(name = "4号", width = 20)
    private Integer qty4;

    @Excel(name = "5号", width = 20)
    private Integer qty5;

    @Excel(name = "6号", width = 20)
    private Integer qty6;

    @Excel(name = "7号", width = 20)
    private Integer qty7;

    @Excel(name = "8号", width = 20)
    private Integer qty8;

    @Excel(name = "9号", width = 20)
    private Integer qty9;

    @Excel(name = "10号", width = 20)
    private Integer qty10;

    @Excel(name = "11号", width = 20)
    private Integer qty11;

    @Excel(name = "12号", width = 20)
    private Integer qty12;

    @Excel(name = "13号", width = 20)
    private Integer qty13;

    @Excel(name = "14号", width = 20)
    private Integer qty14;

    @Excel(name = "15号", width = 20)
    private Integer qty15;

    @Excel(name = "16号", width = 20)
    private Integer qty16;

    @Excel(name = "17号", width = 20)
    private Integer qty17;

    @Excel(name = "18号", width = 20)
    private Integer qty18;

    @Excel(name = "19号", width = 20)
    private Integer qty19;

    @Excel(name = "20号", width = 20)
    private Integer qty20;

    @Excel(name = "21号", width = 20)
    private Integer qty21;

    @Excel(name = "22号", width = 20)
    private Integer qty22;

    @Excel(name = "23号", width = 20)
    private Integer qty23;

    @Excel(name = "24号", width = 20)
    private Integer qty24;

    @Excel(name = "25号", width = 20)
    private Integer qty25;

    @Excel(name = "26号", width = 20)
    private Integer qty26;

    @Excel(name = "27号", width = 20)
    private Integer qty27;

    @Excel(name = "28号", width = 20)
    private Integer qty28;

    @Excel(name = "29号", width = 20)
    private Integer qty29;

    @Excel(name = "30号", width = 20)
    private Integer qty30;

    /**
     * qty31 ends the quantity block, so a sheet with no 31号 column leaves this field null.
     */
    @Excel(name = "31号", width = 20)
    private Integer qty31;

    private String planType;

    @Excel(name = "备注", width = 30)
    private String remark;

    @Excel(name = "位置号", width = 20)
    private String positionCode;

    /**
     * replace holds text_value pairs: a cell reading 是 is stored as Y and 否 as N, and on export Y
     * prints as 是; urgent and qualityInspection use the same pairs.
     */
    @Excel(name = "套件", width = 10,replace ={"是_Y","否_N"})
    private String kit;

    @Excel(name = "急件", width = 10,replace ={"是_Y","否_N"})
    private String urgent;

    @Excel(name = "品质检查", width = 10,replace ={"是_Y","否_N"})
    private String qualityInspection;

}
