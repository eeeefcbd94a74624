/*
 * Copies the result and resultStatus entries out of a raw result map; a missing key leaves the
 * matching field null.
 */
package com.tallerel.sdk.common.pay.entity;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {

    private String result;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        result = rawResult.get("result");
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
