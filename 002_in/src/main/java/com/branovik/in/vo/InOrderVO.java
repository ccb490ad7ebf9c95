package com.branovik.in.vo;

import cn.hutool.core.util.StrUtil;

import com.branovik.in.enums.InOrderStateEnum;
import com.branovik.in.enums.InTypeDict;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.store.enums.GoodsStateEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * 入库单（主表及明细）
 */
@ApiModel(description = "入库单")
@Data
@NoArgsConstructor
public class InOrderVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "主键")
    private String id;

    @ApiModelProperty(value = "入库单号")
    private String orderNo;

    /**
     * Only read by createPutawayOrderBatch: a transfer needs an out order number and goes to the
     * default project as FGI. True when the JSON omits it, as in the open DTO.
     */
    @ApiModelProperty(value = "是否调拨入库")
    private boolean transfer = true;

    @ApiModelProperty(value = "外部单号")
    private String outOrderNo;

    @ApiModelProperty(value = "采购单号")
    private String poNo;

    @ApiModelProperty(value = "计划号")
    private String planNo;

    @ApiModelProperty(value = "收货时间")
    private LocalDateTime receiveTime;

    @ApiModelProperty(value = "入库类型，字典项：FGI良品入库、NGI不良品入库、RI退货入库")
    private String inType;

    @ApiModelProperty(value = "收货库位id")
    private String receiveLocationId;

    @ApiModelProperty(value = "收货库位编号")
    private String receiveLocationCode;

    @ApiModelProperty(value = "收货库位名称")
    private String receiveLocationName;

    @ApiModelProperty(value = "收货库区id")
    private String receiveRegionId;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "货主id")
    private String ownerId;

    @ApiModelProperty(value = "项目id")
    private String projectId;

    @ApiModelProperty(value = "仓库id")
    private String whcenterId;

    @ApiModelProperty(value = "项目名称")
    private String projectName;

    @ApiModelProperty(value = "货主编码")
    private String ownerCode;

    @ApiModelProperty(value = "货主名称")
    private String ownerName;

    @ApiModelProperty(value = "仓库名称")
    private String whcenterName;

    @ApiModelProperty(value = "订单状态：0新单，1上架中，2已完成，3已注销")
    private Integer state;

    private LocalDateTime createTime;

    private String creatorName;

    @ApiModelProperty(value = "上架完成时间")
    private LocalDateTime finishTime;

    @ApiModelProperty(value = "供应商id")
    private String supplierId;

    @ApiModelProperty(value = "供应商编码")
    private String supplierCode;

    @ApiModelProperty(value = "供应商名称")
    private String supplierName;

    @ApiModelProperty(value = "是否需要翻包（1：是，0：否）")
    private Integer needPack;

    /**
     * True once the receiving checks have run, so submitCheck skips them.
     */
    @ApiModelProperty(value = "是否已经做过校验")
    private Boolean checked = Boolean.FALSE;

    @ApiModelProperty(value = "入库单明细")
    private List<InOrderDetailVO> detailList = new ArrayList<>();

    @ApiModelProperty(value = "上架明细")
    private List<PutawayDetailOverview> putawayDetailOverviewList;

    /**
     * A NEW FGI order for one received purchase detail: the header from the purchase detail (as
     * putawayBatch builds it), the single line from the receiving goods info
     * with the purchase detail's sub-inventory.
     */
    public InOrderVO(PurchaseOrderDetailGoodsInfo goodsInfo, WmsPurchaseOrderDetail orderDetail) {
        this.receiveTime = LocalDateTime.now();
        this.inType = InTypeDict.FGI.getCode();
        this.ownerId = orderDetail.getOwnerId();
        this.projectId = orderDetail.getProjectId();
        this.whcenterId = orderDetail.getWhcenterId();
        this.projectName = orderDetail.getProjectName();
        this.ownerName = goodsInfo.getOwnerName();
        this.state = InOrderStateEnum.NEW.getState();
        this.poNo = orderDetail.getPoNo();
        addDetail(goodsInfo);
        detailList.get(0).setSubInventory(orderDetail.getSubInvCode());
    }

    /**
     * Adds one line received against a purchase detail; the purchase detail id goes to
     * purchaseDetailId, not to the line's own id. A blank goods state is taken as GOOD.
     */
    public void addDetail(PurchaseOrderDetailGoodsInfo goodsInfo) {
        InOrderDetailVO detail = new InOrderDetailVO();
        detail.setGoodsId(goodsInfo.getGoodsId());
        detail.setGoodsCode(goodsInfo.getGoodsCode());
        detail.setGoodsName(goodsInfo.getGoodsName());
        detail.setGoodsState(StrUtil.isNotBlank(goodsInfo.getGoodsState()) ? goodsInfo.getGoodsState() : GoodsStateEnum.GOOD.getState());
        detail.setUnit(goodsInfo.getUnit());
        detail.setReceivedQty(goodsInfo.getQty());
        detail.setOwnerBatchNo(goodsInfo.getOwnerBatchNo());
        detail.setPoNo(goodsInfo.getPoNo());
        detail.setTicketNo(goodsInfo.getTicketNo());
        detail.setBoxNo(goodsInfo.getBoxNo());
        detail.setPlanQty(goodsInfo.getPlanQty());
        detail.setPurchaseDetailId(goodsInfo.getId());
        detailList.add(detail);
    }
}
