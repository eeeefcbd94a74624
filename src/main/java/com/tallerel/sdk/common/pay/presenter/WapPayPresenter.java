/*
 * Opens the order's pay data as a URL in a viewing app and reports the payment as handled
 * elsewhere through onPayOther, without waiting for a result.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tallerel.sdk.core.net.model.PayOrder;

/**
 * 网页支付Presenter：用浏览器打开支付页面
 */
public class WapPayPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    public WapPayPresenter(PayView view, Activity activity, PayOrder task) {
        super(view, activity, task);
    }

    @Override
    public void pay() {
        // The pay data is parsed as a URI, so it must be a complete URL for a browser to handle
        // it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.getPayData()));
        activity.startActivity(intent);
        // 支付结果由网页处理，返回一个执行中
        mView.onPayOther();
    }
}
