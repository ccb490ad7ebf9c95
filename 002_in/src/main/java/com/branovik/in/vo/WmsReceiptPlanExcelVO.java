package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.in.enums.PoTypeDict;
import com.branovik.in.enums.ReceiptPlanTypeDict;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import poi.easypoi.model.BaseExcelVO;

/**
 * 收货计划导出表格VO
 *
 */
@Data
public class WmsReceiptPlanExcelVO extends BaseExcelVO{

    /**
     * 成品编号
     */
    @Excel(name = "成品编号", width = 20)
    private String goodsCode;

    /**
     * 组件编号
     */
    @Excel(name = "组件编号", width = 20)
    private String componentCode;

    /**
     * 成品名称
     */
    @Excel(name = "成品名称", width = 20)
    private String goodsName;

    /**
     * 成品类别
     */
    @Excel(name = "成品类别", width = 20)
    private String productTypeName;

    /**
     * 是否套件 Y-是 N-否
     */
    @Excel(name = "套件", width = 10, replace = {"是_Y", "否_N"})
    private String kit;

    /**
     * 是否急件 Y-是 N-否
     */
    @Excel(name = "急件", width = 10, replace = {"是_Y", "否_N"})
    private String urgent;

    /**
     * 是否品质检查 Y-是 N-否
     */
    @Excel(name = "品质检查", width = 10, replace = {"是_Y", "否_N"})
    private String qualityInspection;

    /**
     * 采购数量
     */
    @Excel(name = "采购数量", width = 20)
    private BigDecimal planQty;

    /**
     * 已收货数量
     */
    @Excel(name = "已收货数量", width = 20)
    private BigDecimal actualReceivedQty;

    /**
     * 采购子库存 30031-国内 35035-出口
     */
    @Excel(name = "采购子库存", width = 15,
            dict = "30031_国内,35035_出口",
            replace={"国内_30031", "出口_35035"})
    private String subInventory;

    /**
     * 计划收货日期
     */
    @Excel(name = "计划收货时间", width = 20, format = "yyyy-MM-dd")
    private LocalDate planReceiveDate;

    /**
     * 位置号
     */
    @Excel(name = "位置号", width = 20)
    private String positionCode;

    /**
     * 采购类型
     */
    @Excel(name = "采购类型", width = 20)
    private String purchType;

    /**
     * 计划类型
     */
    @Excel(name = "计划类型", width = 20)
    private String planType;

    /**
     * 备注
     */
    @Excel(name = "备注", width = 30)
    private String remark;
}
