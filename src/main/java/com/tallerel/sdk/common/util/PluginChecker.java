/*
 * Checks through the package manager whether another app is installed at a given version code or
 * newer.
 */
package com.tallerel.sdk.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tallerel.sdk.common.core.SdkManager;

public class PluginChecker {

    /**
     * @return true when the package is installed at versionCode or newer
     */
    public static boolean isPluginInstalled(String packageName, int versionCode) {
        try {
            PackageInfo info = SdkManager.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is not installed throws here instead of returning null, so that case
            // ends as false.
            return false;
        }
    }
}
