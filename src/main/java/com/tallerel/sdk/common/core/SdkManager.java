/*
 * Static holder for SDK-wide state. init stores the application context and the config, marks the
 * SDK initialised, and starts the server config load. The listeners are set and read separately
 * and stay null until a game sets them.
 */
package com.tallerel.sdk.common.core;

import android.content.Context;

import com.tallerel.framework.debug.LogUtil;

import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.SdkConfig;

/**
 * SDK state shared by the screens: context, config and the game's listeners.
 */
public class SdkManager {

    private static Context sContext;
    private static SdkConfig sSdkConfig;
    private static boolean sInitialized;
    private static OnLoginListener sLoginListener;
    private static OnPayListener sPayListener;

    public static void init(Context context, SdkConfig sdkConfig) {
        // The application context is stored rather than the one given, so no activity is kept
        // alive by this static field.
        sContext = context.getApplicationContext();
        sSdkConfig = sdkConfig;
        // Set before the config load starts, so isInitialized is true even if that load later
        // fails.
        sInitialized = true;
        LogUtil.d("TalleRelSDK initialised, appId=" + sdkConfig.getAppId());
        // The load runs on its own thread, so init returns before any config arrives.
        ConfigManager.getInstance().load();
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static SdkConfig getSdkConfig() {
        return sSdkConfig;
    }

    public static Context getContext() {
        return sContext;
    }

    public static OnLoginListener getLoginListener() {
        return sLoginListener;
    }

    public static void setLoginListener(OnLoginListener listener) {
        sLoginListener = listener;
    }

    public static OnPayListener getPayListener() {
        return sPayListener;
    }

    public static void setPayListener(OnPayListener listener) {
        sPayListener = listener;
    }
}
