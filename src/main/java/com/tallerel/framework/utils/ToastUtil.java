/*
 * Shows a short toast with the SDK's stored context and posts it to the main thread through
 * ThreadManager, so any thread may call it.
 */
package com.tallerel.framework.utils;

import android.widget.Toast;

import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.core.ThreadManager;

public class ToastUtil {

    /**
     * Shown on the main thread, whatever thread calls it.
     */
    public static void show(final String msg) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the toast runs, so SdkManager.init must have run by
                // then.
                Toast.makeText(SdkManager.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
