// Stand-in for the sign-in service's IUser (outside this module): the signed-in user.
package com.branovik.uc.api.model;

import java.util.List;

public interface IUser {

    String getUserId();

    String getFullname();

    boolean isAdmin();

    /** Projects the user may see (used when the user is not an admin). */
    List<String> getProjectIds();
}
