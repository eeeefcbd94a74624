package com.lorvetor.sdk.api;

import android.os.Bundle;

/**
 * 支付结果回执接口。
 */
public interface OnPayListener {
    /**
     * 支付成功的回调函数。
     * @param data 支付结果，订单号的键为key_order_id。
     */
    void onPaySuccess(Bundle data);

    /**
     * 支付失败的回调函数。
     * @param data 失败信息。
     */
    void onPayFailed(String data);

    /**
     * 支付取消的回调函数。
     */
    void onPayCancel();
}
