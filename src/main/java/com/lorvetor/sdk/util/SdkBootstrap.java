package com.lorvetor.sdk.util;

import android.app.Application;
import android.content.Context;

import com.lorvetor.sdk.common.ActivityTracker;
import com.lorvetor.sdk.common.StoragePaths;
import com.lorvetor.sdk.storage.SpHelper;

/**
 * Sets up the SDK's basic infrastructure when the application starts.
 */
public class SdkBootstrap {

    public static void init(Context appContext) {
        SpHelper.init(appContext);
        ToastUtil.init(appContext);
        //SDK storage folders
        StoragePaths.createDirs();
        ActivityTracker.register((Application) appContext.getApplicationContext());
    }
}
