/*
 * Three hooks mirroring the Application steps attachBaseContext, onCreate and
 * onConfigurationChanged.
 */
package com.lorvetor.sdk.bridge;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理application接口，由XwApplication在对应时机回调。
 */
public interface ISDKApplication {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
