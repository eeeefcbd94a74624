/*
 * Shows a dialog of payment methods. Picking one stores its type code in PayState and starts an
 * order request whose outcome goes to the given callback. Cancelling by the button or by any other
 * cancel of the dialog reports the same 支付已取消 error.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tallerel.sdk.common.pay.data.PayState;

/**
 * 收银台：列出支持的支付方式，选择后下单
 */
public class CashierPresenter {

    // 与PayOrderActivity.startPay处理的类型一致
    private static final int[] PAY_TYPES = {2, 16, 3, 7, 13};
    /**
     * Names pair with PAY_TYPES by index, so both arrays must keep the same length and order;
     * picking the third row, 微信H5, stores type 3.
     */
    private static final String[] PAY_NAMES = {"支付宝", "微信", "微信H5", "支付宝H5", "网页支付"};

    private final Activity activity;
    private final OrderPresenter.OrderCallback callback;

    public CashierPresenter(Activity activity, OrderPresenter.OrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showCashier() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择支付方式");
        builder.setItems(PAY_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The type must be in PayState before requestOrder, because the request fields are
                // read from there.
                PayState.setPayType(PAY_TYPES[which]);
                new OrderPresenter(callback).requestOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onOrderError("支付已取消");
            }
        });
        // Catches back presses and other cancels that do not go through the negative button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onOrderError("支付已取消");
            }
        });
        builder.show();
    }
}
