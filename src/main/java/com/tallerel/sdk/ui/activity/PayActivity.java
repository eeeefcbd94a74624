/*
 * The entry screen for a payment. It stores the PayInfo extra in PayState, along with the cashier
 * type 99999 and the merchant order id, then opens PayOrderActivity for a result. The pay_result
 * extra picks the listener call: 1 is success with the order id, 3 is cancel, and anything else is
 * failure with pay_msg.
 */
package com.tallerel.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.PayInfo;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;
import com.tallerel.sdk.common.pay.data.PayState;

/**
 * 支付入口：填好支付状态后打开收银台（PayOrderActivity），并把结果交给支付回调
 */
public class PayActivity extends Activity {

    public static boolean isShowing;

    private static final int REQUEST_PAY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;

        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("payinfo");
        PayState.setPayInfo(payInfo);
        // 99999: 走收银台
        PayState.setPayType(99999);
        // The merchant order id is kept so onPaySuccess can return it after the pay screens
        // finish.
        PayState.setOutOrderId(payInfo.getOrderId());

        startActivityForResult(new Intent(this, PayOrderActivity.class), REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PAY) {
            return;
        }
        OnPayListener listener = SdkManager.getPayListener();
        // With no result intent, as when the pay screen closes without setting one, the result
        // counts as 0 and so as failure.
        int payResult = data != null ? data.getIntExtra("pay_result", 0) : 0;
        if (payResult == 1) {
            listener.onPaySuccess(PayState.getOutOrderId());
        } else if (payResult == 3) {
            listener.onPayCancel();
        } else {
            // Without data the message is the fixed 支付失败; with data but no pay_msg extra, it is
            // null.
            listener.onPayFailed(data != null ? data.getStringExtra("pay_msg") : "支付失败");
        }
        isShowing = false;
        finish();
    }
}
