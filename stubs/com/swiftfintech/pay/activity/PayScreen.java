// Stand-in pay screen for the SwiftPass (swiftfintech) H5 pay SDK (its own pay web page is not here).
// Shows the trade type and order, then returns RESULT_OK with extra "resultCode": "fail" (unpaid)
// unless a test's own call chose "success" for the next payment with setNextResultCode.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class PayScreen extends Activity {

    static final String EXTRA_TOKEN_ID = "token_id";
    static final String EXTRA_OUT_TRADE_NO = "out_trade_no";
    static final String EXTRA_TRADE_TYPE = "trade_type";

    private static final String TAG = "PayScreen";
    private static final String RESULT_UNPAID = "fail";

    private static String sNextResultCode = null;

    /**
     * Test hook: the resultCode the next pay screen returns (used once), e.g. "success".
     */
    public static synchronized void setNextResultCode(String resultCode) {
        sNextResultCode = resultCode;
    }

    private static synchronized String takeResultCode() {
        String code = sNextResultCode == null ? RESULT_UNPAID : sNextResultCode;
        sNextResultCode = null;
        return code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String tradeType = intent.getStringExtra(EXTRA_TRADE_TYPE);
        String outTradeNo = intent.getStringExtra(EXTRA_OUT_TRADE_NO);
        TextView text = new TextView(this);
        text.setText(tradeType + "\n" + outTradeNo);
        setContentView(text);

        String resultCode = takeResultCode();
        Log.d(TAG, "pay " + tradeType + " order=" + outTradeNo + " token=" + intent.getStringExtra(EXTRA_TOKEN_ID)
                + " -> " + resultCode);
        Intent result = new Intent();
        result.putExtra("resultCode", resultCode);
        setResult(RESULT_OK, result);
        finish();
    }
}
