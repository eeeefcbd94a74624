/*
 * Holder for the logged-in account, kept as ListenerHolder's current user; the login time is fixed
 * when the object is built and the other fields are set afterwards.
 */
package com.lorvetor.sdk.bridge;

/**
 * 登录用户信息。
 */
public class UserInfo {
    private String sid;
    private String userId;
    private String token;
    private String userName;
    private String nickName;
    /**
     * Whole seconds at construction, truncated: 1234567 ms becomes "1234". It is final with no
     * setter, so a new time needs a new UserInfo.
     */
    private final String unixTime = String.valueOf(System.currentTimeMillis() / 1000);//登录时间(秒)
    private boolean newUser;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    @Override
    public String toString() {
        // Unset fields print as "null"; newUser prints as true or false.
        return "UserInfo{sid=" + sid + ", userId=" + userId + ", token=" + token + ", userName=" + userName
                + ", nickName=" + nickName + ", unixTime=" + unixTime + ", newUser=" + newUser + "}";
    }
}
