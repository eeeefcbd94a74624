/*
 * Writes debug-level log lines under the fixed "xwsdk" tag or under a tag the caller picks.
 */
package com.lorvetor.sdk.util;

import android.util.Log;

/**
 * SDK log output.
 */
public class Logger {
    private static final String TAG = "xwsdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
