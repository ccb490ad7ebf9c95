// Stand-in for the base framework's AuthenticationUtil (outside this module): whether the work runs
// without a signed-in user (see ContextUtil).
package com.branovik.base.util;

import com.branovik.uc.api.impl.util.ContextUtil;

public final class AuthenticationUtil {

    private AuthenticationUtil() {
    }

    public static boolean authenticationEmpty() {
        return ContextUtil.getSignedInUser() == null;
    }
}
