/*
 * Base launch Activity that shows a splash before the game starts: onCreate calls showSplash,
 * which uses a debug splash in debug mode and otherwise a splash plugin from PluginLoader. When no
 * plugin is loaded, the subclass's onXwSplashFinish runs at once and this activity finishes.
 */
package com.lorvetor.sdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.lorvetor.sdk.bridge.AbsSplashPlugin;
import com.lorvetor.sdk.bridge.DebugSplashPlugin;
import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.loader.PluginLoader;
import com.lorvetor.sdk.util.Logger;

/**
 * 开屏与游戏融合启动类.
 * 游戏使用时,必须使用此类继承,使游戏SplashActivity成为此类的子类。
 * 并将游戏SplashActivity上游戏开始的逻辑改成onXwSplashFinish函数。
 */
public abstract class XwSplashPlugin extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSplash();
    }

    //----------------SDK方法-----------------
    /**
     * 显示开屏.
     * 调试模式下使用DebugSplashPlugin；
     * 没有开屏插件时直接回调onXwSplashFinish并结束当前activity.
     */
    private void showSplash() {
        // Debug mode bypasses the loader; neither showSplash branch finishes this activity itself,
        // so that is left to the splash plugin.
        if (ListenerHolder.isDebugMode()) {
            final AbsSplashPlugin splashPlugin = new DebugSplashPlugin(this);
            splashPlugin.showSplash(this);
        } else {
            final AbsSplashPlugin splashPlugin = PluginLoader.createSplashPlugin(getApplicationContext());
            if (splashPlugin == null) {
                Logger.log("--startGameLaunchActivity by no splash.");
                // onXwSplashFinish is called before finish(), while this activity is still alive.
                onXwSplashFinish(this);
                finish();
            } else {
                splashPlugin.showSplash(this);
            }

        }
    }

    //----------------游戏开屏启动----------------
    /**
     * 游戏本身Splash页面处理逻辑
     * @param activity
     */
    public abstract void onXwSplashFinish(Activity activity);

}
