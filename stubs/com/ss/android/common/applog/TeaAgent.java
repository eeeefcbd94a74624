// Stand-in for the Toutiao (Bytedance) analytics SDK's com.ss.android.common.applog.TeaAgent.
// No data is sent anywhere: it keeps the config and user id and logs each call.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    private static final String TAG = "TeaAgent";

    private static TeaConfig sConfig = null;
    private static String sUserUniqueId = null;

    public static void init(TeaConfig config) {
        sConfig = config;
        Log.d(TAG, "init " + config);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName() + " aid=" + aidText() + " user=" + sUserUniqueId);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName() + " aid=" + aidText() + " user=" + sUserUniqueId);
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueId = id;
        Log.d(TAG, "setUserUniqueID " + id);
    }

    private static String aidText() {
        return sConfig == null ? "(not initialised)" : String.valueOf(sConfig.aid);
    }
}
