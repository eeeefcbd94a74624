package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback that merges attribution results into a shared map, saves it as JSON and passes it on.
 */
final class AppsFlyerLib$3 implements q.e {
    private AppsFlyerLib ˋ;
    private Map ॱ;
    private WeakReference ˊ;

    AppsFlyerLib$3(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.ˋ = appsFlyerLib;
        this.ॱ = map;
        this.ˊ = weakReference;
    }

    @Override
    public final void ॱ(Map<String, String> map) {
        // Incoming entries overwrite any existing values with the same key in the shared map.
        for (String str : map.keySet()) {
            this.ॱ.put(str, map.get(str));
        }
        // The map is saved before it is handed on, so the stored copy matches what is delivered.
        ˎ(this.ॱ);
        AppsFlyerLib.access$3200(this.ॱ);
    }

    @Override
    public final void ˋ(String str) {
        // Failures are saved and reported only while AppsFlyerLib.ˏॱ is set.
        if (AppsFlyerLib.ˏॱ != null) {
            ˎ(this.ॱ);
            AppsFlyerLib.ˏॱ.onAttributionFailure(str);
        }
    }

    /**
     * Writes nothing once the weakly held context has been collected.
     */
    private void ˎ(Map<String, String> map) {
        if (this.ˊ.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLib.access$3100((Context) this.ˊ.get(), "deeplinkAttribution", json);
        }
    }
}
