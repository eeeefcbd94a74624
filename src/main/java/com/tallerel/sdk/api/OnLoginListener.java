package com.tallerel.sdk.api;

public interface OnLoginListener {

    /**
     * @param isNewUser 1 for a user who has just registered, else 0
     */
    void onLoginSuccess(String userId, String token, int isNewUser);

    void onLoginFailed(String errorMsg);
}
