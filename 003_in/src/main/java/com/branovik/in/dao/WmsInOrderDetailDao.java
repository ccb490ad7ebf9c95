/*
 * Inbound order detail mapper with custom queries by order id and by putaway detail ids, barcode
 * lookup by detail ids, and a paged receiving query.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.in.dto.OrderBarcodeInfo;
import com.branovik.in.model.WmsInOrderDetail;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * 入库单明细 DAO
 */
public interface WmsInOrderDetailDao extends BaseMapper<WmsInOrderDetail> {

    List<WmsInOrderDetail> listByOrderId(@Param("orderId") String orderId);

    List<OrderBarcodeInfo> queryBarcodeInfos(@Param("ids") List<String> ids);

    List<WmsInOrderDetail> listByPutawayDetailIds(@Param("putawayDetailIds") List<String> putawayDetailIds);

    /**
     * The wrapper is bound under the MyBatis-Plus wrapper name, so conditions built in Java apply
     * inside the XML query while the page argument drives paging.
     */
    IPage<WmsInOrderDetail> queryByReceiving(IPage<WmsInOrderDetail> page, @Param(Constants.WRAPPER) Wrapper<WmsInOrderDetail> wrapper);
}
