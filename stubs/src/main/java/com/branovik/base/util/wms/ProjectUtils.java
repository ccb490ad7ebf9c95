// Stand-in for the base framework's ProjectUtils (outside this module): the projects a user may
// see. Sign-in is not rebuilt, so only the current user's projects (see ContextUtil) are known.
package com.branovik.base.util.wms;

import com.branovik.uc.api.impl.util.ContextUtil;
import com.branovik.uc.api.model.IUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ProjectUtils {

    private ProjectUtils() {
    }

    public static List<String> getProjectIdsByUserId(String userId) {
        IUser user = ContextUtil.getCurrentUser();
        return Objects.equals(user.getUserId(), userId) && user.getProjectIds() != null
                ? new ArrayList<>(user.getProjectIds()) : new ArrayList<>();
    }
}
