/*
 * Key-value store backed by files. fileOf maps each key to a file of that name in
 * StoragePaths.configDir, putString writes the value as UTF-8, getString reads it back, and remove
 * deletes the file. I/O errors are logged and swallowed rather than thrown.
 */
package com.lorvetor.sdk.storage;

import com.lorvetor.sdk.common.StoragePaths;
import com.lorvetor.sdk.util.FileUtil;
import com.lorvetor.sdk.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Values kept on external storage, one file per key under StoragePaths.configDir.
 */
public class SdcardStorage {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SdcardStorage instance = new SdcardStorage();

    private SdcardStorage() {
    }

    public static SdcardStorage getInstance() {
        return instance;
    }

    private File fileOf(String key) {
        return new File(StoragePaths.configDir, key);
    }

    public void putString(String key, String value) {
        File file = fileOf(key);
        // Creates the directory on first write; its result is not checked, so a failure shows up
        // as the FileOutputStream error below.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            // Opening the stream truncates the file, so each put replaces the whole old value.
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            Logger.log("--SdcardStorage.putString error: " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * @return the stored value, or null when there is none
     */
    public String getString(String key) {
        File file = fileOf(key);
        // A missing key, or a directory of that name, gives null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        try {
            return FileUtil.readText(new FileInputStream(file));
        } catch (IOException e) {
            Logger.log("--SdcardStorage.getString error: " + e.getMessage());
            return null;
        }
    }

    public boolean remove(String key) {
        // False when the file did not exist or could not be deleted.
        return fileOf(key).delete();
    }

    private static void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Logger.log("--SdcardStorage.close error: " + e.getMessage());
        }
    }
}
