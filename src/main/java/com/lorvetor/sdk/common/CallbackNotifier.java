/*
 * Delivers login and payment outcomes to the listeners held by ListenerHolder, always calling them
 * on the main thread through one shared Handler. Each notify method is synchronized on the class:
 * it reads the current listener, builds a Bundle where there is data, and posts a Runnable that
 * makes the callback; with no listener set it only logs. Success callbacks clear their listener
 * after it returns, while failure and cancel callbacks leave it registered. Every pay method first
 * stops ActivityTracker, and a successful payment also stores a pay type derived from the tracked
 * activity class names before the listener is reached.
 */
package com.lorvetor.sdk.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.storage.SpHelper;
import com.lorvetor.sdk.util.AppUtil;
import com.lorvetor.sdk.util.Logger;
import com.lorvetor.sdk.util.ViewManager;

import java.util.Set;

public final class CallbackNotifier {
    /**
     * Built on the main Looper, so listener callbacks and the float view run on the UI thread
     * whichever thread called a notify method.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null userInfo still reaches the listener, with an empty Bundle. The listener is cleared
     * only if onLoginSuccess returns without throwing, so a second call with no new listener only
     * logs. The float view is shown after the callback, even if it threw, when an activity is
     * current and the float view is enabled.
     */
    public static synchronized void notifyLoginSuccess(UserInfo userInfo) {
        Logger.log("--notifyLoginSuccess.");
        if (userInfo != null) {
            Logger.log("xwsdk", userInfo.toString());
        }
        final OnLoginListener loginListener = ListenerHolder.getLoginListener();
        if (loginListener != null) {
            final Bundle bundle = new Bundle();
            if (userInfo != null) {
                bundle.putString("key_sid", userInfo.getSid());
                bundle.putString("key_user_id", userInfo.getUserId());
                bundle.putString("key_token", userInfo.getToken());
                bundle.putString("key_user_name", userInfo.getUserName());
                bundle.putString("key_user_nickname", userInfo.getNickName());
                bundle.putString("key_unix_time", userInfo.getUnixTime());
            }
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        loginListener.onLoginSuccess(bundle);
                        ListenerHolder.setLoginListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("--notifyLoginSuccess error: " + e.getMessage());
                    }
                    Activity activity = ListenerHolder.getCurrentActivity();
                    if (activity != null && AppUtil.isFloatViewEnabled(activity)) {
                        ViewManager.getInstance(activity).showFloatView();
                    }
                }
            });
            return;
        }
        Logger.log("--notifyLoginSuccess error: listener is null.");
    }

    /**
     * The login listener is not cleared here, so a later notifyLoginSuccess can still reach the
     * same listener.
     */
    public static synchronized void notifyLoginFailed(final String msg) {
        Logger.log("--notifyLoginFailed. msg=" + msg);
        final OnLoginListener loginListener = ListenerHolder.getLoginListener();
        if (loginListener != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        loginListener.onLoginFailed(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("--notifyLoginFailed error: " + e.getMessage());
                    }
                }
            });
            return;
        }
        Logger.log("--notifyLoginFailed error: listener is null.");
    }

    public static synchronized void notifyPaySuccess() {
        Logger.log("--notifyPaySuccess.");
        ActivityTracker.stopTracking();
        Set<String> topActivityClassNames = ActivityTracker.getTrackedClassNames();
        // remember which payment app handled the payment
        if (topActivityClassNames != null && topActivityClassNames.size() > 0) {
            // Every tracked name is checked and each match overwrites the stored type, so the last
            // match in the set's iteration order wins: names containing "com.alipay" and then
            // "com.tencent" leave 2 stored.
            for (String className : topActivityClassNames) {
                if (className.contains("com.alipay")) {
                    SpHelper.getInstance().setPayType(1);
                } else if (className.contains("com.tencent")) {
                    SpHelper.getInstance().setPayType(2);
                }
            }
        }
        final OnPayListener payListener = ListenerHolder.getPayListener();
        if (payListener != null) {
            final Bundle bundle = new Bundle();
            // The order id is read now, while the lock is held, not when the posted Runnable runs.
            bundle.putString("key_order_id", OrderManager.getInstance().getOrderId());
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        payListener.onPaySuccess(bundle);
                        // Cleared only after onPaySuccess returns normally; if it throws, the
                        // listener stays set.
                        ListenerHolder.setPayListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        Logger.log("--notifyPaySuccess error: listener is null.");
    }

    /**
     * Failure keeps the pay listener registered, unlike success.
     */
    public static synchronized void notifyPayFailed(final String msg) {
        Logger.log("--notifyPayFailed. msg=" + msg);
        ActivityTracker.stopTracking();
        final OnPayListener payListener = ListenerHolder.getPayListener();
        if (payListener != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        payListener.onPayFailed(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        Logger.log("--notifyPayFailed error: listener is null.");
    }

    /**
     * Cancel also keeps the pay listener registered.
     */
    public static synchronized void notifyPayCancel() {
        Logger.log("--notifyPayCancel.");
        ActivityTracker.stopTracking();
        final OnPayListener payListener = ListenerHolder.getPayListener();
        if (payListener != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        payListener.onPayCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        Logger.log("--notifyPayCancel error: listener is null.");
    }

    /**
     * post only queues the Runnable, even on the main thread, so callbacks run after the
     * synchronized notify method has released the class lock.
     */
    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
