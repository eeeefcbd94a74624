/*
 * Values for talking to the SDK server, filled by ListenerHolder.setSdkParams, where appId, appKey
 * and channelId are required and orientation falls back to 0 when absent.
 */
package com.lorvetor.sdk.bridge;

/**
 * SDK与服务端对接的参数，由SDK参数(xw_sdk.json的sdkParams)解析而来。
 */
public class SDKConfig {
    private long appId;
    private String appKey;
    private String channelId;
    /**
     * Kept as the raw integer from the params; this class gives it no meaning.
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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
