// Stand-in for the store service's VO: the putaway quantity of one goods under one WMS task.
package com.branovik.store.vo;

import lombok.Data;

@Data
public class InPutawayGoodsSumVo {
    private String wmsTaskNo;
    private String goodsId;
    private String goodsCode;
    private String goodsName;
    private Integer qty;
}
