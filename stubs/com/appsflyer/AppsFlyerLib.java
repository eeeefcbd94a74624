// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (attribution tracking).
// Only the members the attribution callback AppsFlyerLib$3 (src/main) uses. No nested or anonymous
// classes here: AppsFlyerLib$3 is a top-level class and would clash with a compiler-generated name.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS_NAME = "appsflyer-data";

    /** The app's conversion listener; null when none is registered. */
    static AppsFlyerConversionListener ˏॱ;

    /**
     * Saves the value under the key in the SDK's SharedPreferences.
     */
    static void access$3100(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
        Log.d(TAG, "saved " + key + "=" + value);
    }

    /**
     * Hands the attribution map to the conversion listener when one is registered.
     */
    @SuppressWarnings("unchecked")
    static void access$3200(Map map) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution((Map<String, String>) map);
        } else {
            Log.d(TAG, "no conversion listener for " + map);
        }
    }
}
