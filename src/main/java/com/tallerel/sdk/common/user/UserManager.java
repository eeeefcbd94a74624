package com.tallerel.sdk.common.user;

/**
 * The user of this session, set at login.
 */
public class UserManager {

    private static UserInfo sCurrentUser;

    public static boolean isLoggedIn() {
        return sCurrentUser != null;
    }

    public static void setCurrentUser(UserInfo userInfo) {
        sCurrentUser = userInfo;
    }

    public static UserInfo getCurrentUser() {
        return sCurrentUser;
    }
}
