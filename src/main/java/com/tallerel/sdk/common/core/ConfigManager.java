/*
 * Fetches the server config on a new thread and publishes it through a volatile field, so other
 * threads see either null or a complete object.
 */
package com.tallerel.sdk.common.core;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.core.net.ApiClient;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Server-side config, loaded once at init. Until the reply arrives getIdConfigInfo() is null.
 */
public class ConfigManager {

    private static final ConfigManager sInstance = new ConfigManager();

    /**
     * volatile so the value set by the loading thread is visible to readers on other threads
     * without locking.
     */
    private volatile IdConfigInfo idConfigInfo;

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public void load() {
        // Each call starts a new thread and a new request; a later reply replaces the object an
        // earlier one set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = ApiClient.post("config", new HashMap<String, String>());
                    // Only a code of 1 with a data object replaces the config; any other reply, or
                    // an exception, leaves the previous value, which is null at first.
                    if (reply.optInt("code") == 1) {
                        JSONObject data = reply.optJSONObject("data");
                        if (data != null) {
                            // A missing flag counts as 1, as login() treats a missing config.
                            idConfigInfo = new IdConfigInfo(data.optInt("collectbeforeregister", 1));
                            LogUtil.d("config loaded: " + data);
                        }
                    } else {
                        LogUtil.d("config refused: " + reply.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtil.d("config failed: " + e);
                }
            }
        }).start();
    }

    public IdConfigInfo getIdConfigInfo() {
        return idConfigInfo;
    }
}
