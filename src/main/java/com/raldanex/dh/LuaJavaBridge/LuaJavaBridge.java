package com.raldanex.dh.LuaJavaBridge;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Java side of the Lua bridge: app facts for the game script, and results handed back to Lua.
 */
public class LuaJavaBridge {

    private static final String TAG = "LuaJavaBridge";

    private static Activity s_activity = null;

    /** Game user id; filled in by the game, read when a payment is made. */
    public static String mUid;

    public void init(Activity activity) {
        s_activity = activity;
    }

    /**
     * versionName of this package; "" when the package info cannot be read.
     */
    public static String getAppVersion() {
        try {
            return s_activity.getPackageManager()
                    .getPackageInfo(s_activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion failed " + e.getMessage());
            return "";
        }
    }

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(s_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Hands the string to the Lua global function feiyuCallBack, on the caller's thread.
     */
    public static void feiyuCallBack(String value) {
        Log.d(TAG, "feiyuCallBack " + value);
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("feiyuCallBack", value);
    }
}
