/*
 * Wraps ReYunGame calls behind a guard. initTracking starts ReYun with the reyunAppKey from the
 * SDK params and the channel id. Each tracking method forwards to ReYunGame only when
 * initialization has finished and ListenerHolder reports ReYun enabled. Otherwise the calls do
 * nothing, and getDeviceId returns an empty string.
 */
package com.lorvetor.sdk.util;

import android.content.Context;

import com.lorvetor.sdk.common.ListenerHolder;
import com.reyun.sdk.ReYunGame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game analytics through ReYun; only active when the SDK params hold a ReYun app key.
 */
public class AnalyticsTracker {
    /**
     * Public static flags without locking; initTracking sets initializing and then initialized, so
     * a reader can see initializing true while it runs.
     */
    public static boolean initialized;
    public static boolean initializing;

    public static void initTracking(Context context) {
        initializing = true;
        if (ListenerHolder.isReyunEnabled()) {
            try {
                // The params are parsed again here because ListenerHolder keeps only the enabled
                // flag, not the key.
                String appKey = new JSONObject(ListenerHolder.getSdkParams()).optString("reyunAppKey");
                ReYunGame.initWithKeyAndChannelId(context, appKey, ListenerHolder.getChannelId());
            } catch (JSONException e) {
                Logger.log("--initTracking error: " + e.getMessage());
            }
        }
        // Set whether or not ReYun was started; isActive still requires the enabled flag.
        initialized = true;
        initializing = false;
    }

    private static boolean isActive() {
        return initialized && ListenerHolder.isReyunEnabled();
    }

    public static String getDeviceId() {
        return isActive() ? ReYunGame.getDeviceId() : "";
    }

    public static void trackPayment(String transactionId, String paymentType, String currencyType, float currencyAmount,
                                    float virtualCoinAmount, String iapName, int iapAmount) {
        if (isActive()) {
            ReYunGame.setPayment(transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
        }
    }

    public static void trackAccount(String accountId, String accountType, ReYunGame.Gender gender, String age,
                                    String serverId, String roleName) {
        if (isActive()) {
            ReYunGame.setRegisterWithAccountID(accountId, accountType, gender, age, serverId, roleName);
        }
    }

    public static void trackRoleEnter(String accountId, int roleLevel, String serverId, String roleName,
                                      ReYunGame.Gender gender, String age) {
        if (isActive()) {
            ReYunGame.setLoginSuccessBusiness(accountId, roleLevel, serverId, roleName, gender, age);
        }
    }

    public static void trackExit() {
        if (isActive()) {
            ReYunGame.exitSdk();
        }
    }
}
