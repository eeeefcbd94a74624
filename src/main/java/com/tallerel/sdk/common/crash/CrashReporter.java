package com.tallerel.sdk.common.crash;

import com.tallerel.sdk.common.core.SdkManager;

import java.io.File;

/**
 * Crash settings: the folder the crash files go to.
 */
public class CrashReporter {

    private static File sCrashDir;

    /**
     * The mode given by TalleRelSDK.init is not consulted: every crash is saved to the folder.
     */
    public static void init(int mode) {
        sCrashDir = new File(SdkManager.getContext().getFilesDir(), "crash");
    }

    public static File getCrashDir() {
        return sCrashDir;
    }
}
