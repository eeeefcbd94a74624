package com.tallerel.sdk.common.crash;

import com.tallerel.sdk.common.core.SdkManager;

import java.io.File;

/**
 * Crash settings: the report mode and the folder the crash files go to.
 */
public class CrashReporter {

    // Report mode given by TalleRelSDK.init (1: save to the crash folder).
    private static int sMode;
    private static File sCrashDir;

    public static void init(int mode) {
        sMode = mode;
        sCrashDir = new File(SdkManager.getContext().getFilesDir(), "crash");
    }

    public static File getCrashDir() {
        return sCrashDir;
    }
}
