/*
 * Gives plugins a Handler bound to the main looper, so messages sent through obtainUiMessage or
 * sendEmptyUiMessage from any thread arrive in handleUiMessage on the main thread, which
 * subclasses override.
 */
package com.lorvetor.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvetor.sdk.util.Logger;

/**
 * 插件基类，提供主线程消息处理。
 */
public abstract class BasePlugin {
    private final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    /**
     * 在主线程处理消息，子类覆写。
     */
    public void handleUiMessage(Message msg) {
        // The default only logs the what code.
        Logger.log("BasePlugin.handleUiMessage what=" + msg.what);
    }

    /**
     * 获取一个发往主线程的消息。
     */
    protected Message obtainUiMessage() {
        return mUiHandler.obtainMessage();
    }

    /**
     * 向主线程发送一个空消息。
     */
    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }
}
