/*
 * Singleton wrapper over the SharedPreferences file xw_sdk_sp. init must run before any getter or
 * putter, because until then sp is null and every call throws NullPointerException. Writes use
 * apply, so they are saved asynchronously.
 */
package com.lorvetor.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values in one SharedPreferences file.
 */
public class SpHelper {
    private static final String SP_NAME = "xw_sdk_sp";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final SpHelper instance = new SpHelper();
    private SharedPreferences sp;

    private SpHelper() {
    }

    public static SpHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Static, and sets the handle on the single shared instance, so callers of getInstance see
        // it from then on.
        instance.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    /**
     * Which payment app finished the last payment (1 Alipay, 2 WeChat).
     */
    public void setPayType(int payType) {
        // Stored under pay_type, so getInt("pay_type", default) reads it back.
        putInt(KEY_PAY_TYPE, payType);
    }
}
