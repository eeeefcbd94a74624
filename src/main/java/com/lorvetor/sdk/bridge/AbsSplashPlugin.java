/*
 * Base for splash screens: subclasses show their view, then call finishSplash, which notifies the
 * activity through XwSplashPlugin when it implements it and finishes the activity in every case.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;

import com.lorvetor.sdk.api.XwSplashPlugin;

/**
 * 开屏插件基类。
 */
public abstract class AbsSplashPlugin {

    /**
     * 在activity上显示开屏。
     */
    public abstract void showSplash(Activity activity);

    /**
     * 开屏结束：回调游戏的onXwSplashFinish，并结束开屏activity。
     */
    protected void finishSplash(Activity activity) {
        if (activity instanceof XwSplashPlugin) {
            ((XwSplashPlugin) activity).onXwSplashFinish(activity);
        }
        activity.finish();
    }
}
