/*
 * Writes debug log lines under the single tag "tallerel".
 */
package com.tallerel.framework.debug;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "tallerel";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
