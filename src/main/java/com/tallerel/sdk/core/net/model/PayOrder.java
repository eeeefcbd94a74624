/*
 * An immutable result of an order request: the pay type, the pay data the pay presenters use (such
 * as the URL WapPayPresenter opens), and the order id.
 */
package com.tallerel.sdk.core.net.model;

/**
 * 下单结果
 */
public class PayOrder {

    private final int payType;
    private final String payData;
    private final String orderId;

    public PayOrder(int payType, String payData, String orderId) {
        this.payType = payType;
        this.payData = payData;
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayData() {
        return payData;
    }

    public String getOrderId() {
        return orderId;
    }
}
