package com.tallerel.sdk.common.crash;

import com.tallerel.framework.debug.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Writes the stack trace of an uncaught exception to a file in the crash folder, then hands the
 * exception to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = CrashReporter.getCrashDir();
            dir.mkdirs();
            File file = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
            PrintStream out = new PrintStream(new FileOutputStream(file), false, "UTF-8");
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
            out.close();
            LogUtil.d("crash saved to " + file.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.d("crash not saved: " + e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
