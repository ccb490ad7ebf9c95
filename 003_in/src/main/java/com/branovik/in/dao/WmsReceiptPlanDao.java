/*
 * Receipt plan mapper whose one custom query gives sub-package prediction rows by month for a date
 * range and one sub-inventory.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.in.model.WmsReceiptPlan;
import com.branovik.store.dto.SubPackagePredictionDTO;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * 收货计划 DAO
 */
public interface WmsReceiptPlanDao extends BaseMapper<WmsReceiptPlan> {

    /**
     * Dates are passed as strings, so their text must match the format the SQL compares against.
     */
    List<SubPackagePredictionDTO> subPackagePredictionByMonth(@Param("startDate") String startDate, @Param("endDate") String endDate,
                                                              @Param("subInvCode") String subInvCode);
}
