/*
 * Purchase order mapper with bulk status updates by id and a lookup by purchase order numbers.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.in.model.WmsPurchaseOrder;
import org.apache.ibatis.annotations.Param;

import java.util.Collection;
import java.util.List;

/**
 * 采购单 DAO
 */
public interface WmsPurchaseOrderDao extends BaseMapper<WmsPurchaseOrder> {

    int udpateStatusAndArrivalDate(@Param("poIds") Collection<String> poIds);

    List<WmsPurchaseOrder> selectListByPoNos(@Param("poNos") Collection<String> poNos);

    /**
     * Sets one status on all listed purchase orders; the value is a PoStatusDict code such as 30.
     */
    int updateStatusByIds(@Param("ids") Collection<String> ids, @Param("status") Integer status);
}
