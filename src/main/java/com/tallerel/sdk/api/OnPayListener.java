/*
 * Callbacks a game supplies to learn how a payment ended: success with an order id, failure with a
 * message, or cancellation.
 */
package com.tallerel.sdk.api;

public interface OnPayListener {

    void onPaySuccess(String orderId);

    void onPayFailed(String errorMsg);

    void onPayCancel();
}
