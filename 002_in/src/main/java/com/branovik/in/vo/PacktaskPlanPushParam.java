/*
 * Payload that pushes a packing task plan for one inbound order: order-level identifiers plus a
 * list of detail lines, each describing a received component. No field carries validation
 * constraints, so any of them, the detail list included, may be null, and chained setters return
 * the object itself.
 */
package com.branovik.in.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.List;

@Getter
@Setter
@Accessors(chain = true)
@EqualsAndHashCode
@ToString
public class PacktaskPlanPushParam {
    @ApiModelProperty("入库单号")
    private String orderNo;
    @ApiModelProperty("入库单ID")
    private String orderId;
    private String whcenterId;
    private String ownerId;
    private String projectId;
    /**
     * Each detail ties a received component back to its receipt plan, inbound order line, batches
     * and stock record.
     */
    @ApiModelProperty("包装任务计划明细")
    private List<PacktaskDetail> details;

    @Getter
    @Setter
    @Accessors(chain = true)
    @EqualsAndHashCode
    @ToString
    public static class PacktaskDetail {
        @ApiModelProperty("收货计划ID")
        private String receiptPlanId;
        @ApiModelProperty("组件ID")
        private String goodsId;
        @ApiModelProperty("组件编码")
        private String goodsCode;
        @ApiModelProperty("组件名称")
        private String goodsName;
        @ApiModelProperty("单位")
        private String measure;
        @ApiModelProperty("成品编码")
        private String productGoodsCode;
        /**
         * Held as a Long, while the packing request counts are Integer.
         */
        @ApiModelProperty("收货数量")
        private Long receivedQty;
        @ApiModelProperty("子库存编码")
        private String subInvCode;
        @ApiModelProperty("入库单明细行ID")
        private String inOrderDetailId;
        @ApiModelProperty("系统批次号")
        private String systemBatchNo;
        @ApiModelProperty("货主批次")
        private String ownerBatchNo;
        @ApiModelProperty("库存ID")
        private String stockId;
    }
}
