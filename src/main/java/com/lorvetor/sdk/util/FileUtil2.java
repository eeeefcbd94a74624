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
     * Creates the folder; with replace, an existing one is deleted first.
     * @return true when the folder exists afterwards
     */
    public static boolean createDir(String path, boolean replace) {
        File dir = new File(path);
        if (replace && dir.exists()) {
            delete(dir);
        }
        dir.mkdirs();
        return dir.isDirectory();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
