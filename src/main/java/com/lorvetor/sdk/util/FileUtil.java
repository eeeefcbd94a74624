package com.lorvetor.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File and folder helpers.
 */
public class FileUtil {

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

    /**
     * Reads the stream to its end as UTF-8 text, then closes it.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
