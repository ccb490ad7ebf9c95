// Stand-in for the store service's goods model.
package com.branovik.store.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

@Data
public class WmsGoods {
    private String id;
    private String ownerId;
    /** owner name */
    private String partnerName;
    private String goodsCode;
    private String goodsName;
    private String barcode;
    private String measure;
    private Integer snp;
    /** GoodsTypeDict code */
    private String goodsTypeId;
    private String subInventory;
    /** 1 for a kit */
    private Integer kitFlag;

    /** ownerId:goodsCode */
    @JsonIgnore
    public String getUniqueKey() {
        return ownerId + ":" + goodsCode;
    }
}
