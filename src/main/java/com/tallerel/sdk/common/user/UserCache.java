/*
 * Saves the last logged-in user's id, name and token to a private preferences file and reads them
 * back as a UserInfo. A stored user id is what marks that a saved user exists.
 */
package com.tallerel.sdk.common.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallerel.sdk.common.core.SdkManager;

/**
 * The last logged-in user, kept in SharedPreferences.
 */
public class UserCache {

    private static final String PREFS_NAME = "tallerel_user";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences prefs() {
        // Each call looks up the file again through SdkManager's context, so that context must be
        // set before any read or write.
        return SdkManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved user, or null when none was saved
     */
    public static UserInfo getCachedUser() {
        SharedPreferences sp = prefs();
        String userId = sp.getString(KEY_USER_ID, null);
        if (userId == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(userId);
        // A missing name or token comes back as an empty string, not null.
        userInfo.setUserName(sp.getString(KEY_USER_NAME, ""));
        userInfo.setToken(sp.getString(KEY_TOKEN, ""));
        return userInfo;
    }

    public static void saveUser(UserInfo userInfo) {
        // apply writes to disk in the background, but getCachedUser sees the new values straight
        // away.
        prefs().edit()
                .putString(KEY_USER_ID, userInfo.getUserId())
                .putString(KEY_USER_NAME, userInfo.getUserName())
                .putString(KEY_TOKEN, userInfo.getToken())
                .apply();
    }
}
