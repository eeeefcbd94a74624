/*
 * Serves as the base Application for the game: on process start it bootstraps the SDK, loads a
 * proxy application and an SDK plugin through PluginLoader, and stores them in the shared
 * ListenerHolder state together with the app context and the SDK parameters. onCreate runs
 * initXwApplication first and only then forwards attach and create to the proxy and notifies the
 * plugin, because both objects are built during that setup. XwSDK.onApplicationCreate reuses
 * initXwApplication on a separate instance for games whose Application does not extend this class.
 * Configuration changes are forwarded to the proxy application.
 */
package com.lorvetor.sdk.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.ISDKApplication;
import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.loader.PluginLoader;
import com.lorvetor.sdk.util.AppUtil;
import com.lorvetor.sdk.util.Logger;
import com.lorvetor.sdk.util.SdkBootstrap;

/**
 * 将游戏的application改成继承XwApplication。
 */
public class XwApplication extends Application {

    /**
     * Proxy application built by PluginLoader; when it is null, onCreate and
     * onConfigurationChanged skip forwarding.
     */
    private ISDKApplication mProxyApplication;
    private AbsSDKPlugin mSdkPlugin;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("", "XwApplication.onCreate");
        //初始化XwSDK。
        initXwApplication(this);
        //回调游戏代理application。
        if (mProxyApplication != null) {
            // Attach is forwarded before create, so the proxy has its base context before its own
            // create logic runs.
            mProxyApplication.onProxyAttachBaseContext(this);
            mProxyApplication.onProxyCreate();
        }

        //通知SDK插件应用已创建。
        if (ListenerHolder.getSdkPlugin() != null) {
            // Reads the plugin back from ListenerHolder, which initXwApplication filled just
            // above.
            ListenerHolder.getSdkPlugin().onApplicationCreate(this);
        }
    }

    /**
     * Package-private so XwSDK.onApplicationCreate can run the same setup. The ListenerHolder
     * state is stored before the readiness check and push registration, and requestPushMessage
     * reads the context from ListenerHolder, so it must stay after setAppContext.
     */
    void initXwApplication (Context context) {
        Log.d("", "XwApplication.initXwApplication.");
        //参数非法。
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }

        //使用Application类型的Context
        Context appContext = context.getApplicationContext();

        Log.d("", "" + ListenerHolder.getSdkVersionName() + "" + ListenerHolder.getChannelId());

        //初始化应用一些基础设施配置。
        SdkBootstrap.init(appContext);

        //加载代理application与SDK插件。
        mProxyApplication = PluginLoader.createProxyApplication(appContext);
        mSdkPlugin = PluginLoader.createSdkPlugin(appContext);
        // XwSDK.onApplicationCreate checks this flag to skip a second setup.
        ListenerHolder.setAppCreated(true);
        ListenerHolder.setAppContext(appContext);
        ListenerHolder.setSdkPlugin(mSdkPlugin);


        //读取SDK参数。
        String sdkParamsStr = PluginLoader.readSdkParams(appContext);
        ListenerHolder.setSdkParams(sdkParamsStr);

        //检查初始化是否成功。
        boolean isInit = ListenerHolder.isSdkReady();
        // A failed readiness check only logs; the method neither throws nor returns early, so push
        // registration still runs.
        if (isInit) {
            Logger.log("XwSDK.initXwApplication->sdk\u521d\u59cb\u5316\u6210\u529f.");
        } else {
            Logger.log("XwSDK.initXwApplication->sdk\u521d\u59cb\u5316\u5931\u8d25.");
        }

        //在主进程中注册推送。
        requestPushMessage();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("", "XwApplication.onConfigurationChanged");
        if (mProxyApplication != null) {
            mProxyApplication.onProxyConfigurationChanged(newConfig);
        }
    }

    public ISDKApplication getSDKApplication() {
        return mProxyApplication;
    }

    public AbsSDKPlugin getSdkPlugin() {
        return mSdkPlugin;
    }

    /**
     * Registers push only when the current process name equals the package name, i.e. in the main
     * process; a null process name skips registration.
     */
    private static void requestPushMessage() {
        Context context = ListenerHolder.getAppContext();
        String processName = AppUtil.getProcessName(context);
        String packageName = "";

        PackageInfo pi = AppUtil.getPackageInfo(context);
        if (pi != null) {
            packageName = pi.packageName;
        }

        //只在主进程中执行。
        if (processName != null && processName.equals(packageName)) {
            Logger.log("--requestPushMessage, processName=" + processName);
            //注册
            AppUtil.registerPush();
        }
    }

}
