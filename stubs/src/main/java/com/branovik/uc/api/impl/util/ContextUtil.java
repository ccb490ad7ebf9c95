// Stand-in for the sign-in service's ContextUtil (outside this module). Sign-in is not rebuilt: the
// current user is the one named by the request headers X-User-Id, X-User-Name (URL-encoded),
// X-User-Admin (true/false, default false) and X-User-Projects
// (comma-separated project ids), else a fixed system administrator.
package com.branovik.uc.api.impl.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;
import com.branovik.base.util.HttpUtil;
import com.branovik.uc.api.model.IUser;
import lombok.AllArgsConstructor;
import lombok.Data;

import javax.servlet.http.HttpServletRequest;
import java.util.ArrayList;
import java.util.List;

public final class ContextUtil {

    public static final IUser SYSTEM_USER = new User("1", "Administrator", true, new ArrayList<>());

    private ContextUtil() {
    }

    public static IUser getCurrentUser() {
        IUser user = getSignedInUser();
        return user != null ? user : SYSTEM_USER;
    }

    public static String getCurrentUserId() {
        return getCurrentUser().getUserId();
    }

    /** The user named by the request, or null when nobody is signed in. */
    public static IUser getSignedInUser() {
        HttpServletRequest request = HttpUtil.getRequest();
        if (request == null || StrUtil.isBlank(request.getHeader("X-User-Id"))) {
            return null;
        }
        String userId = request.getHeader("X-User-Id");
        String name = StrUtil.blankToDefault(request.getHeader("X-User-Name"), userId);
        return new User(userId, URLUtil.decode(name), Boolean.parseBoolean(request.getHeader("X-User-Admin")),
                StrUtil.splitTrim(StrUtil.nullToEmpty(request.getHeader("X-User-Projects")), ','));
    }

    @Data
    @AllArgsConstructor
    public static class User implements IUser {
        private String userId;
        private String fullname;
        private boolean admin;
        private List<String> projectIds;
    }
}
