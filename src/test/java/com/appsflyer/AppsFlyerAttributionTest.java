/*
 * Tests the AppsFlyerLib$3 callback, which is built over a shared map and the app context. Each
 * test assigns the listener, or null, to a static field of AppsFlyerLib and calls the callback. It
 * then checks the deeplinkAttribution entry in the appsflyer-data preferences and what the
 * listener heard.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.bw.xhm.tallerel.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerAttributionTest extends AppTestBase {

    /**
     * Records each listener call, copying maps so that later changes to them do not alter what was
     * heard.
     */
    private final List<Object> heard = new ArrayList<Object>();
    private final Map<String, String> shared = new HashMap<String, String>();

    private final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        @Override
        public void onAppOpenAttribution(Map<String, String> data) {
            heard.add(new HashMap<String, String>(data));
        }

        @Override
        public void onAttributionFailure(String error) {
            heard.add(error);
        }
    };

    /**
     * Each call adds campaign=c1 to the shared map before building the callback, so both tests
     * start with that entry.
     */
    private q.e callback() {
        shared.put("campaign", "c1");
        return new AppsFlyerLib$3(new AppsFlyerLib(), shared, new WeakReference<Context>(app()));
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
    }

    @Test
    public void attributionIsMergedSavedAndHandedToListener() throws Exception {
        AppsFlyerLib.ˏॱ = listener;
        shared.put("media_source", "organic");
        callback().ॱ(Collections.singletonMap("media_source", "fb"));
        JSONObject saved = new JSONObject(prefs().getString("deeplinkAttribution", "{}"));
        // Two keys: the incoming media_source fb replaced organic and campaign stayed, so the data
        // was merged over the shared map instead of being saved alone.
        assertEquals(2, saved.length());
        assertEquals("fb", saved.getString("media_source"));
        assertEquals("c1", saved.getString("campaign"));
        // What the listener heard equals the shared map, so the merge was written into that map.
        assertEquals(Collections.singletonList(shared), heard);
    }

    @Test
    public void failureIsSavedAndReportedOnlyWithListener() throws Exception {
        q.e callback = callback();
        AppsFlyerLib.ˏॱ = null;
        callback.ˋ("timeout");
        // With no listener set, nothing is written.
        assertFalse(prefs().contains("deeplinkAttribution"));
        AppsFlyerLib.ˏॱ = listener;
        callback.ˋ("timeout");
        // The saved JSON is just the shared map, because a failure brings no data of its own.
        assertEquals("{\"campaign\":\"c1\"}", prefs().getString("deeplinkAttribution", null));
        assertEquals(Collections.singletonList("timeout"), heard);
    }
}
