package com.branovik.in.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.branovik.base.annotation.I18nModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * <p>
 * 入库单导出对象
 * </p>
 *
 */
@Data
@I18nModelProperty(value = "OrderExcelVO", title = "入库单")
public class OrderExcelVO implements Serializable {
    /**
     * 编号
     */
    @Excel(name = "单号", width = 40)
    private String sn;

    /**
     * 货主编码
     */
    @Excel(name = "货主编码", width = 20)
    private String ownerCode;

    /**
     * 项目编号
     */
    @Excel(name = "项目编码", width = 40)
    private String projectCode;

    /**
     * 入库类型
     */
    @Excel(name = "入库类型", width = 40, replace = {"良品入库_FGI", "不良品入库_NGI", "退货入库_RI"})
    private String inTypeName;

    /**
     * 供应商编号
     */
    @Excel(name = "供应商编码", width = 40)
    private String supplierCode;

    /**
     * 收货时间
     */
    @Excel(name = "收货时间", width = 40)
    private LocalDateTime receiveTime;

    /**
     * 收货库位
     */
    @Excel(name = "收货库位", width = 40)
    private String receiveLocationCode;

    /**
     * 备注
     */
    @Excel(name = "备注", width = 40)
    private String remark;

    /**
     * 物料编码
     */
    @Excel(name = "物料编码", width = 40)
    private String goodsCode;

    /**
     * 数量
     */
    @Excel(name = "数量", width = 40)
    private Long qty;

    /**
     * 批次
     */
    @Excel(name = "批次", width = 40)
    private String ownerBatchNo;

    /**
     * 货物状态描述
     */
    @Excel(name = "货物状态", width = 40, replace = {"良品_00", "不良品_99"})
    private String goodsStateDesc;
}
