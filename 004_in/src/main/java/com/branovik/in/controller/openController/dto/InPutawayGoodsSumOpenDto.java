/*
 * Carries one goods item's putaway total under a task number for the open interface, with unknown
 * JSON properties ignored and chained Lombok accessors.
 */
package com.branovik.in.controller.openController.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * 上架货物 实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Accessors(chain = true)
public class InPutawayGoodsSumOpenDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String wmsTaskNo;

	@Schema(description = "货物id")
	private String goodsId;

	@Schema(description = "货物编号")
	private String goodsCode;

	@Schema(description = "货物名称")
	private String goodsName;

	/**
	 * Boxed, so it is null when the JSON omits qty; nothing here limits its sign or size.
	 */
	private Integer qty;
}
