/*
 * Process-wide static state of the SDK: the loaded plugin, its raw params and the SDKConfig parsed
 * from them, the game's listeners, the current and main activities, and the logged-in user.
 * Nothing here is synchronized. The derived getters read whatever was last set and return 0 or
 * null instead of throwing when the object behind them is missing.
 */
package com.lorvetor.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.SDKConfig;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.util.Logger;

import org.json.JSONObject;

/**
 * SDK全局状态：上下文、插件、参数、回调、当前activity与当前用户。
 */
public final class ListenerHolder {
    private static Context appContext;
    private static AbsSDKPlugin sdkPlugin;
    private static String sdkParams;
    private static SDKConfig sdkConfig;//sdkParams解析失败时为null
    /**
     * Set only by setSdkParams, and true when the params hold a non-empty reyunAppKey;
     * AnalyticsTracker reads it.
     */
    private static boolean reyunEnabled;
    private static boolean appCreated;
    private static Activity currentActivity;
    private static Activity gameMainActivity;
    private static OnLoginListener loginListener;
    private static OnPayListener payListener;
    private static UserInfo currentUser;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static AbsSDKPlugin getSdkPlugin() {
        return sdkPlugin;
    }

    public static void setSdkPlugin(AbsSDKPlugin plugin) {
        sdkPlugin = plugin;
    }

    public static String getSdkParams() {
        return sdkParams;
    }

    /**
     * 保存SDK参数并解析出SDKConfig。
     */
    public static void setSdkParams(String params) {
        sdkParams = params;
        // Cleared before parsing so that a failed parse leaves no values from an earlier call; the
        // raw string above is still kept.
        sdkConfig = null;
        reyunEnabled = false;
        try {
            JSONObject json = new JSONObject(params);
            SDKConfig config = new SDKConfig();
            // getLong and getString throw when a key is missing or cannot be converted, so an
            // absent appId, appKey or channelId sends control to the catch with sdkConfig still
            // null.
            config.setAppId(json.getLong("appId"));
            config.setAppKey(json.getString("appKey"));
            config.setChannelId(json.getString("channelId"));
            // optInt gives 0 when orientation is missing.
            config.setOrientation(json.optInt("orientation"));
            sdkConfig = config;
            // Reached only after sdkConfig is set, so params that failed to parse never enable
            // ReYun.
            reyunEnabled = !TextUtils.isEmpty(json.optString("reyunAppKey"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("ListenerHolder.setSdkParams->\u53c2\u6570\u89e3\u6790\u5931\u8d25. " + e.getMessage());
        }
    }

    public static SDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public static long getAppId() {
        // Falls back to 0 when parsing failed or never ran.
        return sdkConfig == null ? 0 : sdkConfig.getAppId();
    }

    public static String getAppKey() {
        return sdkConfig == null ? null : sdkConfig.getAppKey();
    }

    public static String getChannelId() {
        return sdkConfig == null ? null : sdkConfig.getChannelId();
    }

    public static int getOrientation() {
        return sdkConfig == null ? 0 : sdkConfig.getOrientation();
    }

    /**
     * 插件已加载且参数已解析。
     */
    public static boolean isSdkReady() {
        // Both are needed: a loaded plugin whose params lack appKey still gives false.
        return sdkPlugin != null && sdkConfig != null;
    }

    public static boolean isDebugMode() {
        // Only the exact string "1" turns debug on; "true" or "01" do not, and without a plugin it
        // is always off.
        return sdkPlugin != null && "1".equals(sdkPlugin.getIsDebug());
    }

    public static boolean isReyunEnabled() {
        return reyunEnabled;
    }

    public static String getAccountType() {
        // The account type reported is the plugin's sdkId from xw_sdk.json, which PluginLoader
        // sets.
        return sdkPlugin == null ? null : sdkPlugin.getSdkId();
    }

    public static int getSdkVersionCode() {
        return SdkConstants.SDK_VERSION_CODE;
    }

    public static String getSdkVersionName() {
        return SdkConstants.SDK_VERSION_NAME;
    }

    public static boolean isAppCreated() {
        return appCreated;
    }

    public static void setAppCreated(boolean created) {
        appCreated = created;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getGameMainActivity() {
        return gameMainActivity;
    }

    public static void setGameMainActivity(Activity activity) {
        gameMainActivity = activity;
    }

    public static OnLoginListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public static OnPayListener getPayListener() {
        return payListener;
    }

    public static void setPayListener(OnPayListener listener) {
        payListener = listener;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static boolean isLogin() {
        // Login state is only whether a current user is set, so setCurrentUser(null) counts as
        // logged out.
        return currentUser != null;
    }

    public static String getUserId() {
        // Like the other user getters, gives null rather than throwing when nobody is logged in.
        return currentUser == null ? null : currentUser.getUserId();
    }

    public static String getUserName() {
        return currentUser == null ? null : currentUser.getUserName();
    }

    public static String getToken() {
        return currentUser == null ? null : currentUser.getToken();
    }
}
