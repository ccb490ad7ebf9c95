/*
 * Mapper for the single goods of a repack task detail: lists them by detail id and changes the
 * packed quantity of one row by its id.
 */
package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.in.model.WmsPacktaskGoods;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * 包装装箱单单体 DAO
 */
public interface WmsPacktaskGoodsDao extends BaseMapper<WmsPacktaskGoods> {

    List<WmsPacktaskGoods> queryByTaskDetailId(@Param("taskDetailId") String taskDetailId);

    int updatePackedQty(@Param("id") String id, @Param("modifyQty") Long modifyQty);
}
