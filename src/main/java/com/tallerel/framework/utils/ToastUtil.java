package com.tallerel.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tallerel.sdk.common.core.SdkManager;

public class ToastUtil {

    /**
     * Shown on the main thread, whatever thread calls it.
     */
    public static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkManager.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
