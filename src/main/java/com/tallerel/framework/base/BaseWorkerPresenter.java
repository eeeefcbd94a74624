/*
 * Base for presenters that route work by message. Background messages run on one HandlerThread
 * shared by all presenters, and UI messages run on the main looper. Subclasses override
 * handleBackgroundMessage or handleUiMessage, which only log by default, and send through the
 * protected helpers. The worker thread is started on first use and is never stopped here.
 */
package com.tallerel.framework.base;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tallerel.framework.debug.LogUtil;

/**
 * Presenter with a worker thread for background messages and a main-thread handler for UI
 * messages.
 */
public class BaseWorkerPresenter<V> {

    protected V mView;

    // One worker thread serves every presenter.
    private static HandlerThread sWorkerThread;

    private final Handler mBackgroundHandler;
    private final Handler mUiHandler;

    public BaseWorkerPresenter(V view) {
        this.mView = view;
        mBackgroundHandler = new Handler(workerLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBackgroundMessage(msg);
            }
        };
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };
    }

    /**
     * Synchronized so two presenters built at once cannot start two worker threads; getLooper
     * waits until the started thread has its looper.
     */
    private static synchronized Looper workerLooper() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("presenter-worker");
            sWorkerThread.start();
        }
        return sWorkerThread.getLooper();
    }

    public void handleBackgroundMessage(Message msg) {
        LogUtil.d(getClass().getSimpleName() + " background message " + msg.what);
    }

    public void handleUiMessage(Message msg) {
        LogUtil.d(getClass().getSimpleName() + " ui message " + msg.what);
    }

    /**
     * what identifies the message to handleBackgroundMessage; delay is in milliseconds.
     */
    protected void sendEmptyBackgroundMessageDelayed(int what, long delay) {
        mBackgroundHandler.sendEmptyMessageDelayed(what, delay);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    /**
     * The returned message targets the UI handler, so sending it delivers it to handleUiMessage.
     */
    protected Message obtainUiMessage() {
        return mUiHandler.obtainMessage();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(getClass().getSimpleName() + " onActivityResult requestCode=" + requestCode
                + " resultCode=" + resultCode);
    }
}
