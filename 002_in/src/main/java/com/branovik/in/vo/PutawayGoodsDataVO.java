/*
 * Goods awaiting putaway as found by a scan, adding to the common goods fields the putaway task,
 * order number, bound and putawayed quantities, owner code, project, sub-inventory, suggested
 * location and barcode. WmsInPutawayDao.getTodoTask returns rows of this type, while the WmsGoods
 * constructor builds one from master data when there is no task.
 */
package com.branovik.in.vo;

import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.GoodsInfo;
import com.branovik.store.model.WmsGoods;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 扫码得到的待上架货物：来自待上架任务（qty 为任务总数）或货物基础信息（无任务）
 */
@ApiModel(description = "待上架货物信息")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class PutawayGoodsDataVO extends GoodsInfo {

    @ApiModelProperty("上架任务ID")
    private String putawayId;

    @ApiModelProperty("入库单号")
    private String orderNo;

    @ApiModelProperty("已绑盘数量")
    private Long bindQty;

    @ApiModelProperty("已上架数量")
    private Long putawayedQty;

    @ApiModelProperty("货主编码")
    private String ownerCode;

    @ApiModelProperty("项目id")
    private String projectId;

    @ApiModelProperty("子库存")
    private String subInventory;

    @ApiModelProperty("建议库位编码")
    private String suggestedLocationCode;

    @ApiModelProperty("条码信息")
    private BarcodeInfo barcodeInfo;

    /**
     * Goods master data only (with its owner id); quantity, owner code and project are set by the caller.
     */
    public PutawayGoodsDataVO(WmsGoods goods) {
        // Only identity, unit and owner are copied here; putawayId, orderNo, the quantities and
        // the barcode stay null.
        setGoodsId(goods.getId());
        setGoodsCode(goods.getGoodsCode());
        setGoodsName(goods.getGoodsName());
        // The goods master's measure becomes the unit shown on the putaway screen.
        setUnit(goods.getMeasure());
        setOwnerId(goods.getOwnerId());
    }
}
