/*
 * Shows short toasts on the application context from any thread by posting to the main looper.
 * init must run first, since appContext stays null until it does.
 */
package com.lorvetor.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the application context, always shown from the main thread.
 */
public class ToastUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context appContext;

    static void init(Context context) {
        // Only the application context is kept, so no activity is held by this static field.
        appContext = context.getApplicationContext();
    }

    public static void showToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
