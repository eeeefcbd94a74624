/*
 * Debug splash that replaces the activity's content with a centered text view and, through a
 * main-looper Handler, calls finishSplash once the delay has passed.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 调试模式下的开屏：显示"DEBUG"字样，稍后结束。
 */
public class DebugSplashPlugin extends AbsSplashPlugin {
    /**
     * With 1500 ms, the splash callback and finish happen about one and a half seconds after
     * showSplash.
     */
    private static final long SPLASH_DURATION = 1500;//显示时长(毫秒)
    private final TextView mSplashView;

    public DebugSplashPlugin(Activity activity) {
        mSplashView = new TextView(activity);
        mSplashView.setText("DEBUG");
        mSplashView.setGravity(Gravity.CENTER);
    }

    @Override
    public void showSplash(final Activity activity) {
        activity.setContentView(mSplashView);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSplash(activity);
            }
        }, SPLASH_DURATION);
    }
}
