/*
 * Receives the result of a deep-link attribution lookup for the attribution map it was built with.
 * On success, the incoming pairs are merged into that map, the map is saved as JSON under
 * "deeplinkAttribution", and it is then handed to AppsFlyerLib. On failure, the unchanged map is
 * saved and the error text goes to AppsFlyerLib.ˏॱ, but only when that listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements q.e {
    private AppsFlyerLib appsFlyerLib;
    private Map<String, String> attribution;
    private WeakReference<Context> contextRef;

    AppsFlyerLib$3(AppsFlyerLib appsFlyerLib, Map<String, String> map, WeakReference<Context> weakReference) {
        this.appsFlyerLib = appsFlyerLib;
        this.attribution = map;
        this.contextRef = weakReference;
    }

    @Override
    public final void ॱ(Map<String, String> map) {
        // Incoming keys overwrite existing entries with the same key, so the newest result wins.
        for (String str : map.keySet()) {
            this.attribution.put(str, map.get(str));
        }
        saveAttribution(this.attribution);
        AppsFlyerLib.access$3200(this.attribution);
    }

    @Override
    public final void ˋ(String str) {
        if (AppsFlyerLib.ˏॱ != null) {
            saveAttribution(this.attribution);
            AppsFlyerLib.ˏॱ.onAttributionFailure(str);
        }
    }

    private void saveAttribution(Map<String, String> map) {
        // The context is held weakly, so once it has been collected nothing is saved, but both
        // callbacks still go on.
        if (this.contextRef.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLib.access$3100(this.contextRef.get(), "deeplinkAttribution", json);
        }
    }
}
