// Stand-in for the base framework's ThreadMsgUtil (outside this module): messages passed between
// calls of one piece of work; kept with the current request (so they end with it), else with the thread.
package com.branovik.base.util;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class ThreadMsgUtil {

    private static final String ATTRIBUTE = ThreadMsgUtil.class.getName();

    private static final ThreadLocal<Map<String, String>> MESSAGES = ThreadLocal.withInitial(HashMap::new);

    private ThreadMsgUtil() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> messages() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return MESSAGES.get();
        }
        Map<String, String> map = (Map<String, String>) attributes.getAttribute(ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
        if (map == null) {
            map = new HashMap<>();
            attributes.setAttribute(ATTRIBUTE, map, RequestAttributes.SCOPE_REQUEST);
        }
        return map;
    }

    public static void addMapMsg(String key, String msg) {
        messages().put(key, msg);
    }

    public static String getMapMsg(String key) {
        return messages().get(key);
    }
}
