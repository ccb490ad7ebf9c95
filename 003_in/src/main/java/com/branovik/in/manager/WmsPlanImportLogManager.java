package com.branovik.in.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.in.model.WmsPlanImportLog;

/**
* <pre>
 * 描述：WmsPlanImportLog 处理接口
 * </pre>
*/
public interface WmsPlanImportLogManager extends BaseManager<WmsPlanImportLog>
{
	/**
	 * 详情
	 * @param id
	 * @return
	 */
	public WmsPlanImportLog getDetail(String id);
	/**
	 * （修改|新增）实体对象
	 * @param wmsPlanImportLog
	 */
	public void createOrUpdate(WmsPlanImportLog wmsPlanImportLog);
}
