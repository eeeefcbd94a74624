/*
 * A mutable holder for a user's id, name and token. LoginActivity fills it after a successful
 * reply, and UserCache fills it when reading saved data.
 */
package com.tallerel.sdk.common.user;

public class UserInfo {

    private String userId;
    private String userName;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
