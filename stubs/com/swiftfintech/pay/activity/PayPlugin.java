// Stand-in for the SwiftPass (swiftfintech) H5 pay SDK's com.swiftfintech.pay.activity.PayPlugin.
// unifiedH5Pay opens the stand-in pay screen PayScreen for a result, which comes back to the
// activity's onActivityResult with extra "resultCode".
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    static final int REQUEST_CODE = 0x5F17;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayScreen.class);
        intent.putExtra(PayScreen.EXTRA_TOKEN_ID, msg.getTokenId());
        intent.putExtra(PayScreen.EXTRA_OUT_TRADE_NO, msg.getOutTradeNo());
        intent.putExtra(PayScreen.EXTRA_TRADE_TYPE, msg.getTradeType());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
