// Stand-in for the base framework's ProjectQueryFilterUtil (outside this module): adds the current
// user's project and the current warehouse centre to a QueryFilter.
package com.branovik.base.util.wms;

import cn.hutool.core.util.StrUtil;
import com.branovik.base.context.WmsContext;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.util.AppUtil;
import com.branovik.uc.api.impl.util.ContextUtil;

import java.util.Collections;
import java.util.List;

public final class ProjectQueryFilterUtil {

    private ProjectQueryFilterUtil() {
    }

    public static String getCurrentFromSystemUserId() {
        return ContextUtil.getCurrentUserId();
    }

    /** A user who is not an admin sees only the rows of the projects given to him (none when he has none). */
    public static void addProjectIdQueryField(QueryFilter<?> queryFilter) {
        addProjects("projectId", queryFilter);
    }

    /** As addProjectIdQueryField, on the PROJECT_ID_ column of the table under alias. */
    public static void addSupportCompartmentProjectIdQueryField(String alias, QueryFilter<?> queryFilter) throws Exception {
        addProjects(alias + ".PROJECT_ID_", queryFilter);
    }

    /** Only rows of the current warehouse centre, when there is one. */
    public static void addWhcenterIdQueryField(String alias, QueryFilter<?> queryFilter) {
        String whcenterId = AppUtil.getBean(WmsContext.class).getCurrentWhcenterId(false);
        if (StrUtil.isNotBlank(whcenterId)) {
            queryFilter.addFilter(alias + ".WHCENTER_ID_", whcenterId, QueryOP.EQUAL);
        }
    }

    private static void addProjects(String column, QueryFilter<?> queryFilter) {
        if (!ContextUtil.getCurrentUser().isAdmin()) {
            List<String> projectIds = ProjectUtils.getProjectIdsByUserId(ContextUtil.getCurrentUserId());
            // An empty IN list would drop the condition, so a user with no project matches no row.
            queryFilter.addFilter(column, projectIds.isEmpty() ? Collections.singletonList("") : projectIds, QueryOP.IN);
        }
    }
}
