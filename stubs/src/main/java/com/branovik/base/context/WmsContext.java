// Stand-in for the base framework's WmsContext (outside this module): the warehouse centre and
// project the work is done for. Each is the value set with setTemp... for the current request (or
// thread), else the request header whcenterId / projectId, else the property
// wms.context.default-whcenter-id / wms.context.default-project-id.
package com.branovik.base.context;

import cn.hutool.core.util.StrUtil;
import com.branovik.base.util.HttpUtil;
import com.branovik.base.util.ThreadMsgUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import javax.servlet.http.HttpServletRequest;

@Component
public class WmsContext {

    private static final String TEMP_WHCENTER_ID = "WmsContext.whcenterId";

    private static final String TEMP_PROJECT_ID = "WmsContext.projectId";

    @Value("${wms.context.default-whcenter-id:}")
    private String defaultWhcenterId;

    @Value("${wms.context.default-project-id:}")
    private String defaultProjectId;

    /** @param required throw when there is none */
    public String getCurrentWhcenterId(boolean required) {
        return current(TEMP_WHCENTER_ID, "whcenterId", defaultWhcenterId, required);
    }

    /** @param required throw when there is none */
    public String getCurrentProjectId(boolean required) {
        return current(TEMP_PROJECT_ID, "projectId", defaultProjectId, required);
    }

    public void setTempWhcenterId(String whcenterId) {
        ThreadMsgUtil.addMapMsg(TEMP_WHCENTER_ID, whcenterId);
    }

    public void setTempProjectId(String projectId) {
        ThreadMsgUtil.addMapMsg(TEMP_PROJECT_ID, projectId);
    }

    private static String current(String tempKey, String header, String defaultValue, boolean required) {
        String value = ThreadMsgUtil.getMapMsg(tempKey);
        HttpServletRequest request = HttpUtil.getRequest();
        if (StrUtil.isBlank(value) && request != null) {
            value = request.getHeader(header);
        }
        value = StrUtil.blankToDefault(value, defaultValue);
        if (required && StrUtil.isBlank(value)) {
            throw new IllegalStateException("No current " + header + ": send the " + header + " header");
        }
        return value;
    }
}
