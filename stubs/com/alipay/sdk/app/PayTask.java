// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the app payment call).
// Billing stand-in: no payment is made, so payV2 answers unpaid (resultStatus "6001", cancelled)
// unless a test's own call chose another status for the next payment with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";
    private static final String STATUS_UNPAID = "6001";
    private static final String STATUS_PAID = "9000";

    private static String sNextResultStatus = null;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: the status the next payV2 call answers (used once).
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = sNextResultStatus == null ? STATUS_UNPAID : sNextResultStatus;
        sNextResultStatus = null;
        return status;
    }

    /**
     * Answers with keys resultStatus, result (the order string when paid, else "") and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        Log.d(TAG, "payV2 from " + activity.getClass().getName() + " loading=" + showLoading
                + " order=" + orderInfo + " -> " + status);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", STATUS_PAID.equals(status) ? orderInfo : "");
        result.put("memo", STATUS_PAID.equals(status) ? "paid" : "not paid (stand-in, status " + status + ")");
        return result;
    }
}
