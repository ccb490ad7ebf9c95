/*
 * Purchase order detail mapper: counts against a plan or against a purchase order taken from a
 * sample detail, and not-cancelled counts grouped by purchase order id.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.in.model.WmsPurchaseOrderDetail;
import com.branovik.in.vo.PurchaseDetailCount;
import com.branovik.in.vo.PurchaseDetailNotCancelCount;
import org.apache.ibatis.annotations.Param;

import java.util.Collection;
import java.util.List;

/**
 * 采购单明细 DAO
 */
public interface WmsPurchaseOrderDetailDao extends BaseMapper<WmsPurchaseOrderDetail> {

    /**
     * The whole detail is bound as detail, so the XML statement reads whichever of its fields it
     * filters on.
     */
    PurchaseDetailCount countPlan(@Param("detail") WmsPurchaseOrderDetail detail);

    PurchaseDetailCount countPo(@Param("detail") WmsPurchaseOrderDetail detail);

    List<PurchaseDetailNotCancelCount> cancelCountGroupByPoId(@Param("poIds") Collection<String> poIds);
}
