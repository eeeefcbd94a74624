/*
 * Downloads a URL to a file path through HttpURLConnection, on a new thread for each call, and
 * reports the outcome on the main thread through ThreadManager. Success reports STATE_DONE through
 * onProgressChanged, and an I/O failure reports STATE_FAILED through onError. There are no
 * intermediate progress calls.
 */
package com.tallerel.sdk.common.download;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.framework.download.core.IProgressListener;
import com.tallerel.sdk.common.core.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on its own thread; the listener is called on the main thread.
 */
public class DownloadManager {

    public static final int STATE_DONE = 5;
    public static final int STATE_FAILED = 6;

    /**
     * Used for both the connect and the read timeout, in milliseconds (15 s).
     */
    private static final int TIMEOUT = 15000;

    public static void download(final String url, final String path, final IProgressListener listener) {
        final DownloadFile file = new DownloadFile(url, path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    save(url, path);
                    ThreadManager.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressChanged(file, STATE_DONE);
                        }
                    });
                } catch (IOException e) {
                    LogUtil.d("download failed: " + url + " " + e);
                    ThreadManager.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(file, STATE_FAILED);
                        }
                    });
                }
            }
        }).start();
    }

    private static void save(String url, String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            // Any status other than 200, e.g. 404 or 500, is thrown as an IOException and reaches
            // the listener as onError.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            File target = new File(path);
            File parent = target.getParentFile();
            // Missing parent folders are created; a bare file name has no parent, so no folder is
            // made.
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            // Opening the FileOutputStream truncates any existing file at the path.
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                // Both streams close even when a read or write fails; the outer finally then
                // releases the connection.
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
