// Stand-in for the store service's goods BOM line model (a component of a parent goods).
package com.branovik.store.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class WmsGoodsBom {
    private String id;
    private String parentGoodsId;
    private String parentGoodsCode;
    private String parentGoodsName;
    private String goodsId;
    private String goodsCode;
    private String goodsName;
    private String measure;
    /** quantity per parent */
    private BigDecimal qty;
}
