/*
 * Carries one goods line of a putaway detail to callers of the open interface as a serializable
 * bean. Lombok generates its accessors, equals, hashCode and toString. Jackson skips unknown JSON
 * properties when reading, so extra fields from a caller do not make binding fail.
 */
package com.branovik.in.controller.openController.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 开放接口 待上架明细的货物信息
 */
@Schema(description = "PutawayDetailGoodsDataVO对外Dto")
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class PutawayDetailGoodsDataOpenDto implements Serializable {

	/**
	 * A fixed serial version keeps serialized forms readable across builds for as long as the
	 * field types stay the same.
	 */
	private static final long serialVersionUID = 1L;

	@Schema(description = "上架任务ID")
	private String putawayId;

	@Schema(description = "上架任务明细ID")
	private String putawayDetailId;

	@Schema(description = "上架任务明细的状态")
	private Integer putawayDetailState;

	@Schema(description = "订单编号")
	private String orderNo;

	@Schema(description = "入库时间")
	private LocalDateTime inTime;

	/**
	 * A string key shared by lines created in one grouping action, not a category of goods.
	 */
	@Schema(description = "同一次组盘操作视为同一组")
	private String group;

	@Schema(description = "货物id")
	private String goodsId;

	@Schema(description = "货物编号")
	private String goodsCode;

	@Schema(description = "货物名称")
	private String goodsName;

	@Schema(description = "货物状态")
	private String goodsState;

	@Schema(description = "货主批次")
	private String ownerBatchNo;

	/**
	 * A whole-number Long, whereas the purchase order line DTO holds its quantities as BigDecimal.
	 */
	@Schema(description = "数量")
	private Long qty;

	@Schema(description = "单位")
	private String unit;

	@Schema(description = "包装号")
	private String boxNo;

	@Schema(description = "货主id")
	private String ownerId;

	@Schema(description = "货主名称")
	private String ownerName;

	@Schema(description = "项目id")
	private String projectId;

	@Schema(description = "仓库id")
	private String whcenterId;

	@Schema(description = "子库存")
	private String subInventory;
}
