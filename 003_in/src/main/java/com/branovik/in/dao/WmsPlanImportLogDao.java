package com.branovik.in.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.in.model.WmsPlanImportLog;

/**
 * 收货计划导入日志 DAO
 */
public interface WmsPlanImportLogDao extends BaseMapper<WmsPlanImportLog> {
}
