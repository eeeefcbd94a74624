/*
 * Builds fixed folder paths under the external storage root and creates any that are missing. The
 * paths are computed once when the class loads, and createDirs does nothing unless external
 * storage is mounted.
 */
package com.lorvetor.sdk.common;

import android.os.Environment;

import com.lorvetor.sdk.util.FileUtil;

public class StoragePaths {
    /**
     * Resolved at class initialisation and never recomputed.
     */
    public static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String tallerelDir = externalDir + "/TalleRel/";
    public static final String configDir = tallerelDir + "config/";
    public static final String androidDir = externalDir + "/Android/TalleRelDir/";
    public static final String androidConfigDir = androidDir + "config/";

    public static void createDirs() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Each parent folder is ensured before its config child.
            ensureFolder(tallerelDir);
            ensureFolder(configDir);
            ensureFolder(androidDir);
            ensureFolder(androidConfigDir);
        }
    }

    private static void ensureFolder(String dirPath) {
        if (!FileUtil.exists(dirPath)) {
            FileUtil.createDir(dirPath, false);
        }
    }
}
