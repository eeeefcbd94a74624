/*
 * Starts a WAP payment through the third-party PayPlugin and reads the outcome from
 * onActivityResult, which PayOrderActivity forwards. pay builds a RequestMsg from the order, and
 * the screen the plugin opens returns the result.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tallerel.sdk.core.net.model.PayOrder;

import org.json.JSONObject;

/**
 * h5支付Presenter
 * 
 */
public class H5PayPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    public H5PayPresenter(PayView view, Activity activity, PayOrder task) {
        super(view, activity, task);
    }

    @Override
    public void pay() {
        mView.showLoading();
        final String payData = task.getPayData();
        final String orderId = task.getOrderId();
        final int payType = task.getPayType();

        try {
            // payData must be JSON. A missing token_id becomes an empty string, and any exception
            // on the way, including malformed JSON, ends as error 001.
            JSONObject jobj = new JSONObject(payData);
            String tokenId = jobj.optString("token_id", "");
            RequestMsg msg = new RequestMsg();
            msg.setTokenId(tokenId);
            // 商户订单号
            msg.setOutTradeNo(orderId);
            // 支付类型
            if (payType == 3) {
                msg.setTradeType(MainApplication.PAY_WX_WAP);
            } else {
                msg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);
            }
            // 调用WAP支付接口
            PayPlugin.unifiedH5Pay(activity, msg);

        } catch (Exception e) {
            mView.onPayError("支付失败(error:001)");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a resultCode extra equal to success, ignoring case, counts as paid; missing data or
        // any other code is reported as not paid.
        if (data == null) {
            mView.onPayError("未支付");
        } else {
            String respCode = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {// 支付成功
                mView.onPaySuccess();
            } else {
                mView.onPayError("未支付");
            }
        }
    }
}
