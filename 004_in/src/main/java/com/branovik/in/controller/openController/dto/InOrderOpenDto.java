/*
 * Holds an inbound order header together with its detail lines as exchanged through the open
 * interface. Jackson skips any JSON property with no matching field. Lombok's @Data generates
 * accessors, equals, hashCode and toString, and @Accessors(chain = true) makes each setter return
 * this so calls can be chained.
 */
package com.branovik.in.controller.openController.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 开放接口 入库单主表 实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
public class InOrderOpenDto implements Serializable {

	private static final long serialVersionUID = 1L;

	@Schema(description = "主键")
	private String id;

	@Schema(description = "入库单号")
	private String orderNo;

	/**
	 * Starts as true, so a JSON body without transfer keeps true; as a primitive it cannot hold
	 * null, and Lombok names its getter isTransfer.
	 */
	private boolean transfer =true;

	@Schema(description = "外部单号")
	private String outOrderNo;

	@Schema(description = "采购单号")
	private String poNo;

	@Schema(description = "收货时间")
	private LocalDateTime receiveTime;

	@Schema(description = "入库类型，字典项：FGI良品入库、NGI不良品入库、RI退货入库")
	private String inType;

	@Schema(description = "收货库位id")
	private String receiveLocationId;

	@Schema(description = "收货库位编号")
	private String receiveLocationCode;

	@Schema(description = "收货库位名称")
	private String receiveLocationName;

	@Schema(description = "收货库区id")
	private String receiveRegionId;

	@Schema(description = "备注")
	private String remark;

	private String ownerId;

	private String projectId;

	private String whcenterId;

	@Schema(description = "项目名称")
	private String projectName;

	@Schema(description = "货主编码")
	private String ownerCode;

	@Schema(description = "货主名称")
	private String ownerName;

	@Schema(description = "仓库名称")
	private String whcenterName;


	@Schema(description = "订单状态：0新单，1上架中，2已完成，3已注销")
	private Integer state;

	private LocalDateTime createTime;

	private String creatorName;

	@Schema(description = "上架完成时间")
	private LocalDateTime finishTime;

	@Schema(description = "供应商id")
	private String supplierId;

	@Schema(description ="供应商编码")
	private String supplierCode;

	@Schema(description ="供应商名称")
	private String supplierName;

	/**
	 * Starts as 0 when the JSON omits needPack, but an explicit null replaces it because the field
	 * is a boxed Integer.
	 */
	@Schema(description = "是否需要翻包（1：是，0：否）")
	private Integer needPack =0;

	/**
	 * Stays null when the JSON has no detailList, so callers must check it before iterating.
	 */
	private List<InOrderDetailOpenDto> detailList;
}
