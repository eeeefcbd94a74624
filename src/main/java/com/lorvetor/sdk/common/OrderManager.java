/*
 * Payment flow for one order at a time. startPay records the game's order id and starts
 * ActivityTracker tracking, then fetches pay data from the plugin on a new thread. It passes the
 * filled PayInfo to plugin.pay through CallbackNotifier.postToMain. getOrderId reports the latest
 * id, which the server's response may have replaced.
 */
package com.lorvetor.sdk.common;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.util.Logger;

/**
 * 支付流程：先向插件请求支付数据，再在主线程调用插件支付。
 */
public final class OrderManager {
    private static final OrderManager instance = new OrderManager();
    /**
     * Volatile because the worker thread may overwrite it while other threads read it.
     */
    private volatile String orderId;//当前订单号

    public static OrderManager getInstance() {
        return instance;
    }

    public void startPay(final Activity activity, final PayInfo payInfo) {
        orderId = payInfo.getOrderId();
        //记录支付期间打开的页面。
        ActivityTracker.startTracking();
        final AbsSDKPlugin plugin = ListenerHolder.getSdkPlugin();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AbsSDKPlugin.PayResponse resp = plugin.requestPayData(payInfo);
                // A null response is not treated as a failure: pay still runs, with no server pay
                // data and with the game's order id.
                if (resp != null) {
                    if (!resp.isSuccess()) {
                        Logger.log("OrderManager.startPay->requestPayData failed. " + resp.getMsg());
                        CallbackNotifier.notifyPayFailed(resp.getMsg());
                        return;
                    }
                    payInfo.setServerPayData(resp.getPayData());
                    // A blank order id from the server keeps the game's one.
                    if (!TextUtils.isEmpty(resp.getOrderId())) {
                        orderId = resp.getOrderId();
                    }
                }
                CallbackNotifier.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        plugin.pay(activity, payInfo);
                    }
                });
            }
        }).start();
    }

    public String getOrderId() {
        return orderId;
    }
}
