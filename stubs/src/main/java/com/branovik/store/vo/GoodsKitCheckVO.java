// Stand-in for the store service's kit check: asked with partner, goods and component codes,
// answered with the owner id, whether the goods exists, its kit flag and whether the component is in its BOM.
package com.branovik.store.vo;

import lombok.Data;

@Data
public class GoodsKitCheckVO {
    private String partnerCode;
    private String goodsCode;
    private String componentCode;
    private String ownerId;
    private boolean goodsExist;
    private int kitFlag;
    private boolean inBom;

    public GoodsKitCheckVO(String partnerCode, String goodsCode, String componentCode) {
        this.partnerCode = partnerCode;
        this.goodsCode = goodsCode;
        this.componentCode = componentCode;
    }
}
