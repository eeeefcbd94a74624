/*
 * Exposes the SDK through static calls. init checks its arguments, starts SdkManager, reporting
 * and crash reporting, and installs a default crash handler. login, pay, exit and showFloatView
 * quietly return until SdkManager reports initialized. login and pay store their listener on
 * SdkManager and open the login, identity or payment screen through ThreadManager.post. They skip
 * the call while that screen's static isShowing flag is set, so repeated taps open nothing twice.
 * The floating view is process-wide state: showFloatView creates it and a confirmed exit dismisses
 * it.
 */
package com.tallerel.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.core.ConfigManager;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.core.ThreadManager;
import com.tallerel.sdk.common.crash.CrashHandler;
import com.tallerel.sdk.common.crash.CrashReporter;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.floatview.FloatViewHelper;
import com.tallerel.sdk.common.report.ReportHelper;
import com.tallerel.sdk.common.user.UserCache;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.PayActivity;

/**
 * API
 */
public class TalleRelSDK {

    /**
     * One helper for the whole process; each show replaces it, and a confirmed exit clears it.
     */
    private static FloatViewHelper sFloatViewHelper;

    public static void init(Context context, SdkConfig sdkParams) {
        if (context == null) {
            throw new RuntimeException("context can't be null.");
        }
        if (sdkParams == null) {
            throw new RuntimeException("sdkParams can't be null.");
        }

        SdkManager.init(context, sdkParams);

        ReportHelper.init();

        CrashReporter.init(1);

        // Set process-wide, replacing whatever default handler was installed before init.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public static void login(final Activity activity, final OnLoginListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }
        // Null arguments throw, but an uninitialized SDK returns silently and the listener is
        // never called.
        if (!SdkManager.isInitialized()){
            return;
        }
        //弹出登录界面后，不再响应登录点击
        if (LoginActivity.isShowing){
            return;
        }
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                // Stored before the screen starts, replacing the listener from any earlier call.
                SdkManager.setLoginListener(listener);

                UserInfo userInfo = UserCache.getCachedUser();
                if (userInfo == null) {
                    IdConfigInfo idConfigInfo = ConfigManager.getInstance().getIdConfigInfo();
                    // With no cached user, LoginActivity is chosen only when the config exists and
                    // its flag is 0. A null config or any other value goes to identity collection
                    // first, while a cached user always goes straight to LoginActivity.
                    if (idConfigInfo != null && idConfigInfo.getCollectBeforeRegister() == 0) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, IdentityCollectBeforeRegisterActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    public static void pay(final Activity activity, final PayInfo payInfo, final OnPayListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (payInfo == null) {
            throw new RuntimeException("payInfo can't be null.");
        }
        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }
        if (!SdkManager.isInitialized()){
            return;
        }
        if (!UserManager.isLoggedIn()) {
            // Not logged in: a toast is shown and the listener is not called.
            ToastUtil.show("请先登录");
            return;
        }
        //弹出充值界面后，不再响应充值点击
        if (PayActivity.isShowing){
            return;
        }
        // Clears any server pay data on the caller's own PayInfo object before it is passed on.
        payInfo.setServerPayData("");
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                SdkManager.setPayListener(listener);
                Intent intent = new Intent(activity, PayActivity.class);
                // The activity receives the PayInfo through the intent extra "payinfo".
                intent.putExtra("payinfo", payInfo);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * onExit, when given, runs once the player confirms, before the process ends.
     */
    public static void exit(final Activity activity, final RoleInfo roleInfo, final Runnable onExit) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (!SdkManager.isInitialized()){
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("您确定要退出游戏吗？");
        // On confirm, the role info is reported, the float view removed and onExit run. The UI thread
        // then blocks for 1000 ms and the process is killed, so no lifecycle callbacks follow.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendRoleInfo(roleInfo);
                if (sFloatViewHelper != null) {
                    sFloatViewHelper.dismiss();
                    sFloatViewHelper = null;
                }
                if (onExit != null) {
                    onExit.run();
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and the game carries on.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showFloatView(final Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (!SdkManager.isInitialized()){
            return;
        }
        // Nothing happens unless a user is logged in and no float view is already showing for this
        // activity.
        if (UserManager.isLoggedIn() && !FloatViewHelper.isShowing(activity)) {
            ThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    sFloatViewHelper = new FloatViewHelper(activity);
                    try {
                        // An exception from show is ignored; sFloatViewHelper still refers to the
                        // new helper, so a later exit dismisses it.
                        sFloatViewHelper.show();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public static void sendRoleInfo(RoleInfo roleInfo) {
        // Also called by the exit dialog's confirm button, with the role info given to exit.
        ReportHelper.sendRoleInfo(roleInfo);
    }

    public static SdkConfig getSdkConfig() {
        return SdkManager.getSdkConfig();
    }

    private static void updateUserInfo(UserInfo userInfo) {
        // Saves into the same UserCache from which login reads the cached user.
        UserCache.saveUser(userInfo);
    }
}
