/*
 * Putaway task mapper: adds to a task's putawayed quantity, looks up the inbound order number of a
 * task, and lists pending tasks for scanned barcodes.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.in.model.WmsInPutaway;
import com.branovik.in.vo.PutawayGoodsDataVO;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * 上架任务 DAO
 */
public interface WmsInPutawayDao extends BaseMapper<WmsInPutaway> {

    int addPutawayedQty(@Param("putawayId") String putawayId, @Param("qty") long qty);

    String getInOrderNoByPutawayId(@Param("putawayId") String putawayId);

    /**
     * The ignoreQty flag, project, warehouse and scanned barcode list are all bound by name for
     * the XML query; each result row is a PutawayGoodsDataVO.
     */
    List<PutawayGoodsDataVO> getTodoTask(@Param("ignoreQty") boolean ignoreQty, @Param("projectId") String projectId,
                                         @Param("whcenterId") String whcenterId, @Param("barcodeInfos") List<BarcodeInfo> barcodeInfos);
}
