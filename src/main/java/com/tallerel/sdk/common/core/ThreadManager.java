package com.tallerel.sdk.common.core;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    /**
     * Runs the task on the main thread.
     */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
