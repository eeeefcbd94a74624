/*
 * Exposes the static entry points the game calls: initialization, login, logout, payment, exit,
 * role and event reporting, and Activity lifecycle forwarding. Each business call first checks
 * ListenerHolder.isSdkReady and, when it is false, shows a toast or logs and returns, then
 * validates its arguments, then posts the real work to the main thread through CallbackNotifier.
 * On the main thread the listeners and current activity are stored in ListenerHolder and the call
 * is handed to the loaded SDK plugin. Lifecycle methods instead run on the calling thread and skip
 * forwarding when no plugin is loaded. AnalyticsTracker records events alongside login, pay, exit
 * and enter-game.
 */
package com.lorvetor.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.reyun.sdk.ReYunGame;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.ISDKApplication;
import com.lorvetor.sdk.bridge.SDKConfig;
import com.lorvetor.sdk.common.CallbackNotifier;
import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.common.OrderManager;
import com.lorvetor.sdk.util.AnalyticsTracker;
import com.lorvetor.sdk.util.AppUtil;
import com.lorvetor.sdk.util.Logger;
import com.lorvetor.sdk.util.PermissionUtil;
import com.lorvetor.sdk.util.ToastUtil;

/**
 * XwSDK对外接口类。
 *
 */
public class XwSDK {


    /**
     * 获取SDK版本号.
     * @return
     */
    public static int getSDKVersionCode() {
        return ListenerHolder.getSdkVersionCode();
    }

    /**
     * 获取SDK版本名称.
     * @return
     */
    public static String getSDKVersionName() {
        return ListenerHolder.getSdkVersionName();
    }

    /**
     * 获取SDK配置参数。
     * @return
     */
    public static SDKConfig getSDKConfig() {
        return ListenerHolder.getSdkConfig();
    }


    /**
     * 未通过XwApplication初始化时，在此完成SDK初始化，
     * 并通知代理application与SDK插件应用已创建。
     *
     * @param app
     */
    public static void onApplicationCreate(final Application app) {
        //参数非法。
        if (app == null) {
            throw new IllegalArgumentException("");
        }

        // Called before the init check, so the thread warning is emitted even when initialization
        // is skipped.
        AppUtil.logMainThreadWarning("onApplicationCreate\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        //避免重复初始化。
        if (!ListenerHolder.isAppCreated()) {
            // The app-created flag set by initXwApplication makes this a no-op after
            // XwApplication.onCreate has run or after an earlier call here.
            try {
                // The new instance only carries initXwApplication and its two getters; the game's
                // own Application is what gets passed as context and to the proxy and plugin
                // callbacks.
                XwApplication xwApp = new XwApplication();
                xwApp.initXwApplication(app);
                ISDKApplication proxyApplication = xwApp.getSDKApplication();
                AbsSDKPlugin sdkPlugin = xwApp.getSdkPlugin();
                if (proxyApplication != null) {
                    // Same attach-before-create order as XwApplication.onCreate.
                    proxyApplication.onProxyAttachBaseContext(app);
                    proxyApplication.onProxyCreate();
                }

                //通知SDK插件应用已创建。
                if (sdkPlugin != null) {
                    sdkPlugin.onApplicationCreate(app);
                }
                Logger.log("XwSDK.onApplicationCreate->XwApplication\u5b9e\u4f8b\u5316\u6210\u529f.");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("XwSDK.onApplicationCreate->XwApplication\u5b9e\u4f8b\u5316\u5931\u8d25. " + e.getMessage());
            }
        } else {
            Logger.log("XwSDK.onApplicationCreate->XwApplication\u5df2\u7ecf\u5b9e\u4f8b\u5316.");
        }
    }






    /**
     * 登录接口。
     * @param activity
     * @param onLoginListener 登录回调接口OnLoginListener。
     */
    public static synchronized void login(final Activity activity, final OnLoginListener onLoginListener) {
        //统计模块未初始化时，先申请READ_PHONE_STATE权限，无论结果如何都初始化统计。
        if (!AnalyticsTracker.initialized && !AnalyticsTracker.initializing) {
            // Analytics start runs ahead of the readiness and argument checks, only while the
            // tracker is neither initialized nor initializing; both the granted and the denied
            // callback call initTracking.
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            PermissionUtil.requestPermissions(activity, permissions, new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    AnalyticsTracker.initTracking(activity.getApplicationContext());
                }

                @Override
                public void onPermissionDenied() {
                    AnalyticsTracker.initTracking(activity.getApplicationContext());
                }
            });
        }
        //检查sdk是否准备成功。
        if (!ListenerHolder.isSdkReady()) {
            // Returns without calling the login listener, so the game gets no failure callback
            // here.
            ToastUtil.showToast("");
            return;
        }

        //参数非法。
        if (activity == null) {
            // Argument errors throw instead of reaching onLoginFailed.
            throw new IllegalArgumentException("activity\u4e0d\u80fd\u4e3anull.");
        }
        if (onLoginListener == null) {
            throw new IllegalArgumentException("onLoginListener\u4e0d\u80fd\u4e3anull.");
        }
        Logger.log("XwSDK.login. activity=" + activity);

        // The activity and listener are stored on the main thread right before the plugin login
        // starts, so they are in place when the login result is delivered.
        CallbackNotifier.postToMain(new Runnable() {
            @Override
            public void run() {
                //保存，游戏登录后，要使用loginListener回调。
                ListenerHolder.setCurrentActivity(activity);
                ListenerHolder.setLoginListener(onLoginListener);
                ListenerHolder.getSdkPlugin().login(activity);

            }
        });
    }

    /**
     * 获取sdk与服务端对接的参数。
     * @return
     */
    public static SDKConfig getSdkConfig() {
        // Returns the same ListenerHolder config as getSDKConfig.
        return ListenerHolder.getSdkConfig();
    }



    /**
     * 登出
     * @param activity
     * @param listener
     */
    public static void logout(final Activity activity, final OnLogoutListener listener) {
        if (!ListenerHolder.isSdkReady()) {
            ToastUtil.showToast("");
            return;
        }

        //参数非法。
        if (activity == null) {
            // Only the activity is required; a null listener is allowed and simply not called.
            throw new IllegalArgumentException("");
        }
        Logger.log("XwSDK.logout. activity=" + activity);

        // The current user is cleared before the plugin logout, and the game's listener is called
        // with null right after the plugin call returns, not from any later plugin result.
        CallbackNotifier.postToMain(new Runnable() {
            @Override
            public void run() {
                //清空userinfo。
                ListenerHolder.setCurrentUser(null);
                //保存当前activity。
                ListenerHolder.setCurrentActivity(activity);
                ListenerHolder.getSdkPlugin().logout(activity);
                if(listener != null){
                    listener.onLogout(null);
                }
            }
        });



    }


    /**
     *  支付接口。 游戏需要实现OnPayListener回调。
     *
     * @param activity
     * @param payParams
     * @param onPayListener
     */
    public static synchronized void pay(final Activity activity, final PayInfo payParams, final OnPayListener onPayListener) {
        //检查sdk是否准备成功。
        if (!ListenerHolder.isSdkReady()) {
            ToastUtil.showToast("");
            return;
        }

        //支付需要先登录。
        if (!isLogin()) {
            // Login is checked before the arguments, so a null activity while logged out gets a
            // toast and a return instead of an exception.
            ToastUtil.showToast("\u652f\u4ed8\u9700\u8981\u5148\u767b\u5f55\u54e6.");
            return;
        }

        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("activity\u4e0d\u80fd\u4e3anull.");
        }

        //payInfo类型非法。
        if (payParams == null) {
            throw new IllegalArgumentException("payInfo\u4e0d\u80fd\u4e3anull.");
        }

        if (onPayListener == null) {
            throw new IllegalArgumentException("onPayListener\u4e0d\u80fd\u4e3anull.");
        }

        Logger.log("XwSDK.pay. activity=" + activity);

        //置空服务端校验参数。
        payParams.setServerPayData("");

        CallbackNotifier.postToMain(new Runnable() {
            @Override
            public void run() {
                //统计支付行为。
                String transactionId = payParams.getOrderId();
                String paymentType = "";
                String currencyType = "";
                // Only the order id and the price come from PayInfo; the remaining tracking fields
                // are constants.
                float currencyAmount = payParams.getPrice();
                float virtualCoinAmount = 0;
                String iapName = "";
                int iapAmount = 0;
                AnalyticsTracker.trackPayment(transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);

                //保存，游戏充值后，要使用payListener回调。
                ListenerHolder.setCurrentActivity(activity);
                // The activity and listener are stored before startPay, so they are in place
                // whenever the order flow reports back.
                ListenerHolder.setPayListener(onPayListener);

                //开始支付流程。
                OrderManager.getInstance().startPay(activity, payParams);
            }
        });

    }


    /**
     * 退出处理
     *
     * @param activity 游戏主activity。
     * @param roleInfo 游戏角色信息。
     * @param onExitListener
     */
    public static void exitSdk(final Activity activity, final RoleInfo roleInfo, final OnExitListener onExitListener) {
        //检查sdk是否准备成功。
        if (!ListenerHolder.isSdkReady()) {
            // Unlike the other calls, a not-ready SDK only logs and the exit listener is never
            // called; activity, roleInfo and listener are not null-checked and go straight to the
            // plugin.
            Logger.log("");
            return;
        }

        Logger.log("XwSDK.exit->activity=" + activity);
        Logger.log("XwSDK.exit->roleInfo=" + roleInfo);

        CallbackNotifier.postToMain(new Runnable() {
            @Override
            public void run() {
                //统计退出。
                AnalyticsTracker.trackExit();
                ListenerHolder.getSdkPlugin().exit(activity, roleInfo, onExitListener);
            }
        });
    }


    /**
     * 进入游戏时调用。
     * @param roleInfo 游戏角色信息。
     */
    public static void onEnterGame(final RoleInfo roleInfo) {
        //检查sdk是否准备成功。
        if (!ListenerHolder.isSdkReady()) {
            ToastUtil.showToast("");
            return;
        }

        //必须先登录。
        if (!isLogin()) {
            ToastUtil.showToast("\u9700\u8981\u5148\u767b\u5f55\u54e6.");
            return;
        }

        //参数非法。
        if (roleInfo == null) {
            // Null roleInfo throws only after the readiness and login checks pass.
            throw new IllegalArgumentException("");
        }

        Logger.log("XwSDK.onEnterGame->roleInfo=" + roleInfo.toString());
        CallbackNotifier.postToMain(new Runnable() {
            @Override
            public void run() {

                //统计角色相关信息。
                String accountId = ListenerHolder.getUserId();
                // Account type is turned into a string by concatenation.
                String accountType = "" + ListenerHolder.getAccountType();
                ReYunGame.Gender gender = ReYunGame.Gender.UNKNOWN;
                String age = "";
                String serverId = roleInfo.getServerId();
                String roleName = roleInfo.getRoleName();
                int roleLevel = 0;
                // Role level stays 0 when the text is not an integer: "12" gives 12, while "Lv12"
                // or null throws NumberFormatException, which is printed and ignored.
                try {
                    roleLevel = Integer.parseInt(roleInfo.getRoleLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //统计账号信息。
                if (ListenerHolder.isReyunEnabled()) {
                    AnalyticsTracker.trackAccount(accountId, accountType, gender, age, serverId, roleName);
                }

                //统计进入游戏动作。
                AnalyticsTracker.trackRoleEnter(accountId, roleLevel, serverId, roleName, gender, age);

                //透传到下层SDK。
                ListenerHolder.getSdkPlugin().onEnterGame(roleInfo);
            }
        });
    }


    /**
     * 角色信息改变时调用。
     * @param roleInfo 游戏角色信息。
     */
    public static void onRoleInfoChange(final RoleInfo roleInfo) {
        //检查sdk是否准备成功。
        if (!ListenerHolder.isSdkReady()) {
            ToastUtil.showToast("");
            return;
        }

        //必须先登录。
        if (!isLogin()) {
            ToastUtil.showToast("\u9700\u8981\u5148\u767b\u5f55\u54e6.");
            return;
        }

        //参数非法。
        if (roleInfo == null) {
            throw new IllegalArgumentException("");
        }

        // Same checks as onEnterGame but with no analytics; the RoleInfo is only forwarded.
        Logger.log("XwSDK.onRoleInfoChange->roleInfo=" + roleInfo.toString());
        CallbackNotifier.postToMain(new Runnable() {
            @Override
            public void run() {
                //透传到下层SDK。
                ListenerHolder.getSdkPlugin().onRoleInfoChange(roleInfo);
            }
        });
    }


    /**
     * 游戏埋点事件。
     * @param gameEvent 游戏埋点事件。
     * @param extra 埋点事件的参数值。
     */
    public static void onGameEvent(final int gameEvent, final Bundle extra) {
        //检查sdk是否准备成功。
        if (!ListenerHolder.isSdkReady()) {
            ToastUtil.showToast("");
            return;
        }

        // No login check here, and extra is not null-checked; the event code and Bundle reach the
        // plugin unchanged.
        Logger.log("XwSDK.onGameEvent->gameEvent=" + gameEvent + ", extra=" + AppUtil.bundleToString(extra));
        CallbackNotifier.postToMain(new Runnable() {
            @Override
            public void run() {

                //透传到下层SDK。
                ListenerHolder.getSdkPlugin().onGameEvent(gameEvent, extra);
            }
        });
    }


    /**
     * 判断用户是否登录。
     * @return
     */
    public static boolean isLogin() {
        // Login state is read from ListenerHolder, which logout resets by clearing the current
        // user.
        return ListenerHolder.isLogin();
    }


    /**
     * 设置游戏主activity。
     * @param gameMainActivity 游戏主activity。
     */
    public static void setGameMainActivity(Activity gameMainActivity) {
        // Only stored in ListenerHolder; nothing is forwarded to the plugin.
        ListenerHolder.setGameMainActivity(gameMainActivity);
    }

    //----------------必须在主线程处理的函数----------------
    public static void onCreate(final Activity activity) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        // Every lifecycle forwarder below follows one pattern: a null activity throws, a thread
        // warning is logged, and only when a plugin is loaded is the activity recorded as current
        // and the call forwarded; without a plugin the activity is not recorded either.
        AppUtil.logMainThreadWarning("onCreate\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onCreate->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            ListenerHolder.setCurrentActivity(activity);
            ListenerHolder.getSdkPlugin().onCreate(activity);
        }
    }

    public static void onStart(final Activity activity) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onStart\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onStart->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            ListenerHolder.setCurrentActivity(activity);
            ListenerHolder.getSdkPlugin().onStart(activity);
        }
    }

    public static void onResume(final Activity activity) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onResume\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onResume->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            // Recording the activity on resume keeps ListenerHolder pointing at the activity that
            // is in the foreground.
            ListenerHolder.setCurrentActivity(activity);
            ListenerHolder.getSdkPlugin().onResume(activity);
        }
    }

    public static void onRestart(final Activity activity) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onRestart\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onRestart->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            ListenerHolder.setCurrentActivity(activity);
            ListenerHolder.getSdkPlugin().onRestart(activity);
        }
    }

    public static void onBackPressed(final Activity activity) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onBackPressed\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onBackPressed->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            ListenerHolder.setCurrentActivity(activity);
            // Only the plugin is notified; this method does not run the Activity's own back
            // handling.
            ListenerHolder.getSdkPlugin().onBackPressed(activity);
        }
    }

    public static void onNewIntent(final Activity activity, final Intent newIntent) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onNewIntent\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onNewIntent->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            ListenerHolder.setCurrentActivity(activity);
            // newIntent is not null-checked and is passed through as given.
            ListenerHolder.getSdkPlugin().onNewIntent(activity, newIntent);
        }
    }

    public static void onPause(final Activity activity) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onPause\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onPause->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            ListenerHolder.setCurrentActivity(activity);
            ListenerHolder.getSdkPlugin().onPause(activity);
        }
    }

    public static void onStop(final Activity activity) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onStop\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onStop->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            ListenerHolder.setCurrentActivity(activity);
            ListenerHolder.getSdkPlugin().onStop(activity);
        }
    }

    public static void onDestroy(final Activity activity) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onDestroy\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onDestroy->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            // The activity being destroyed is still stored as current before the plugin is told.
            ListenerHolder.setCurrentActivity(activity);
            ListenerHolder.getSdkPlugin().onDestroy(activity);
        }
    }

    /**
     * 将onActivityResult转发给SDK插件。
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        //参数非法。
        if (activity == null) {
            throw new IllegalArgumentException("");
        }

        AppUtil.logMainThreadWarning("onActivityResult\u51fd\u6570\u9700\u8981\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u6267\u884c.");

        Logger.log("XwSDK.onActivityResult->activity=" + activity);
        if (ListenerHolder.getSdkPlugin() != null) {
            ListenerHolder.setCurrentActivity(activity);
            // requestCode, resultCode and data reach the plugin unchanged.
            ListenerHolder.getSdkPlugin().onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
