/*
 * Passes a downloaded apk file to the system package installer through a view intent, using the
 * SDK's stored context and one shared instance.
 */
package com.tallerel.sdk.common.install;

import android.content.Intent;
import android.net.Uri;

import com.tallerel.sdk.common.core.SdkManager;

import java.io.File;

/**
 * Hands a downloaded apk to the system installer.
 */
public class ApkInstaller {

    private static final ApkInstaller sInstance = new ApkInstaller();

    public static ApkInstaller getInstance() {
        return sInstance;
    }

    public void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // The new-task flag lets startActivity succeed when the stored context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getContext().startActivity(intent);
    }
}
