/*
 * Static helpers that read app, device, network and process facts from a Context and the Android
 * system services, plus a few actions on the app's activities. Most methods are independent
 * lookups. getVersionCode and getVersionName both go through getPackageInfo. finishAllActivities
 * and restartApp both end the tracked activities through ActivityTracker. The IMEI helpers and
 * getPackageInfo catch their failures, log them through Logger, and return an empty string or null
 * instead of throwing.
 */
package com.lorvetor.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.lorvetor.sdk.common.ActivityTracker;
import com.lorvetor.sdk.loader.PluginLoader;

import java.util.List;

/**
 * App, device and process information.
 */
public class AppUtil {

    /**
     * Renders the bundle as {key=value, ...} in keySet order, e.g. keys a=1 and b=x give "{a=1,
     * b=x}"; an empty bundle gives "{}" and a null one gives the text "null".
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // A length above 1 means an entry already follows the opening brace, so the separator
            // goes between entries and never before the first.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    public static void finishAllActivities() {
        ActivityTracker.finishAll();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            //no READ_PHONE_STATE permission, or not allowed at all on newer systems
            Logger.log("--getImei: " + e.getMessage());
            return "";
        }
    }

    public static String getImei2(Context context) {
        // getImei(int) exists only from API 26 (O), so older systems get "" without asking; the
        // slot index is zero-based, so 1 is the second SIM slot.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getImei(1);
        } catch (Exception e) {
            Logger.log("--getImei2: " + e.getMessage());
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as "none"; any connected type other
        // than Wi-Fi, Ethernet included, is reported as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("--getPackageInfo: " + e.getMessage());
            return null;
        }
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The running processes are searched for this pid first; if the list is null or has no
        // match, API 28 and later fall back to Application.getProcessName(), and older systems get
        // null.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static int getResId(String resName, String type, Context context) {
        // Returns 0 when no resource of that name and type exists in this package.
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static boolean isFloatViewEnabled(Context context) {
        return PluginLoader.readConfig(context).optBoolean("floatView");
    }

    public static void logMainThreadWarning(String msg) {
        // Logs only when called off the main thread; a call on the main thread stays silent.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.log(msg);
        }
    }

    public static void registerPush() {
        //no push service is configured for this app; only note the request
        Logger.log("--registerPush: no push service configured.");
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Logger.log("--restartApp: no launch activity.");
            return;
        }
        // CLEAR_TASK together with NEW_TASK starts the launch activity as the root of a fresh task
        // and clears the activities already on it; NEW_TASK also lets a non-activity context start
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Runs after startActivity, so the start request is already issued when the tracked
        // activities are finished.
        ActivityTracker.finishAll();
    }
}
