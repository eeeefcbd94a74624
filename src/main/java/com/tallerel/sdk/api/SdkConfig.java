/*
 * Holds the values a game passes when starting the SDK: a numeric app id, an app key string and an
 * orientation int.
 */
package com.tallerel.sdk.api;

/**
 * 初始化参数
 */
public class SdkConfig {

    private long appId;
    private String appKey;
    /**
     * No orientation values are defined or checked here; the int is stored as given.
     */
    private int orientation;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
