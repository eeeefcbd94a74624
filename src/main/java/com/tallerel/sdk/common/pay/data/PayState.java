/*
 * Holds the payment in progress in static fields shared across screens. PayActivity sets all three
 * before the cashier opens, CashierPresenter replaces the type, and OrderPresenter reads them when
 * it builds a request.
 */
package com.tallerel.sdk.common.pay.data;

import com.tallerel.sdk.api.PayInfo;

/**
 * 当前支付的状态：支付信息、支付类型（99999 = 收银台）和商户订单号
 */
public class PayState {

    private static PayInfo payInfo;
    /**
     * 99999 selects the cashier; otherwise it holds one of the codes CashierPresenter offers.
     */
    private static int payType;
    private static String outOrderId;

    public static PayInfo getPayInfo() {
        return payInfo;
    }

    public static void setPayInfo(PayInfo info) {
        payInfo = info;
    }

    public static int getPayType() {
        return payType;
    }

    public static void setPayType(int type) {
        payType = type;
    }

    public static String getOutOrderId() {
        return outOrderId;
    }

    public static void setOutOrderId(String orderId) {
        outOrderId = orderId;
    }
}
