/*
 * Putaway detail mapper: lookups by pallet (LPN) number filtered by detail states, a paged
 * overview, order goods info for a WMS task number, and goods sums over several task numbers.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.base.model.OrderGoodsInfo;
import com.branovik.in.enums.PutawayDetailStateEnum;
import com.branovik.in.model.WmsInPutawayDetail;
import com.branovik.in.vo.PutawayDetailGoodsDataVO;
import com.branovik.in.vo.PutawayDetailOverview;
import com.branovik.store.vo.InPutawayGoodsSumVo;
import org.apache.ibatis.annotations.Param;

import java.util.Collection;
import java.util.List;

/**
 * 上架任务明细 DAO
 */
public interface WmsInPutawayDetailDao extends BaseMapper<WmsInPutawayDetail> {

    /**
     * states is varargs, so a caller can pass PutawayDetailStateEnum.unFinnish() directly, list
     * states one by one, or pass none and bind an empty array.
     */
    List<PutawayDetailGoodsDataVO> getGoodsInfoByLpnNo(@Param("lpnNo") String lpnNo, @Param("states") PutawayDetailStateEnum... states);

    List<PutawayDetailGoodsDataVO> listByLpnNoAndStates(@Param("lpnNo") String lpnNo, @Param("states") PutawayDetailStateEnum... states);

    /**
     * The page and wrapper have wildcard types, so the rows come back as PutawayDetailOverview
     * rather than as the mapped entity.
     */
    IPage<PutawayDetailOverview> queryPage(IPage<?> page, @Param(Constants.WRAPPER) Wrapper<?> wrapper);

    List<OrderGoodsInfo> getInfoByWmsTaskNo(@Param("wmsTaskNo") String wmsTaskNo);

    /**
     * Takes any collection of task numbers, bound as wmsTaskNos, and returns summed goods as
     * InPutawayGoodsSumVo rows.
     */
    List<InPutawayGoodsSumVo> queryGoodsSumByWmsTaskCodes(@Param("wmsTaskNos") Collection<String> wmsTaskNos);
}
