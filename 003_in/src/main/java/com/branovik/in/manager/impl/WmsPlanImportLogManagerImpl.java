/*
 * Reads and saves import log rows by delegating to the inherited base manager.
 */
package com.branovik.in.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.in.dao.WmsPlanImportLogDao;
import com.branovik.in.manager.WmsPlanImportLogManager;
import com.branovik.in.model.WmsPlanImportLog;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * wms_plan_import_log
 *
 */
@Service
public class WmsPlanImportLogManagerImpl extends BaseManagerImpl<WmsPlanImportLogDao, WmsPlanImportLog>
                implements WmsPlanImportLogManager {

    @Override
    public WmsPlanImportLog getDetail(String id) {
        return this.get(id);
    }

    @Override
    @Transactional
    public void createOrUpdate(WmsPlanImportLog wmsPlanImportLog) {
        this.saveOrUpdate(wmsPlanImportLog);
    }
}
