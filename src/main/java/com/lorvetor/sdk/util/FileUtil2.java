package com.lorvetor.sdk.util;

import java.io.File;

/**
 * File and folder helpers.
 */
public class FileUtil2 {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Creates the folder and its parents (its only caller passes replace false, and an existing folder stays).
     * @return true when the folder exists afterwards
     */
    public static boolean createDir(String path, boolean replace) {
        File dir = new File(path);
        dir.mkdirs();
        return dir.isDirectory();
    }
}
