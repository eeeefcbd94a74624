/*
 * Runs an Alipay native payment through the base presenter's message queues. pay posts a delayed
 * start message, and the background handler then calls the Alipay SDK's payV2, which waits until
 * the Alipay flow finishes. That call is bracketed by UI messages that show and hide loading,
 * followed by one that carries the result map. The UI handler turns the map's resultStatus into a
 * PayView callback.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallerel.sdk.common.pay.entity.PayResult;
import com.tallerel.sdk.core.net.model.PayOrder;

import java.util.Map;

/**
 * 支付宝Presenter
 * 
 */
public class AlipayPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    /**
     * The what codes only need to differ from one another; startMsg goes to the background queue
     * and the others to the UI queue.
     */
    private final int startMsg = 16;
    private final int uiStartMsg = 32;
    private final int uiEndMsg = 34;
    private final int uiResultMsg = 35;
    private final int uiErrorMsg = 36;

    public AlipayPresenter(PayView view, Activity activity, PayOrder task) {
        super(view, activity, task);
    }

    @Override
    public void pay() {
        // The start is deferred by 300 ms and goes through the background handler instead of
        // running payV2 inside pay itself.
        sendEmptyBackgroundMessageDelayed(startMsg, 300);
    }

    @SuppressLint("NewApi")
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case startMsg: {
                final String payData = task.getPayData();

                sendEmptyUiMessage(uiStartMsg);

                // payV2 returns only when the Alipay flow ends, so uiEndMsg is sent after it and
                // the loading dialog stays up for the whole call.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payData, true);
                sendEmptyUiMessage(uiEndMsg);

                Message resultMsg = obtainUiMessage();
                resultMsg.what = uiResultMsg;
                resultMsg.obj = result;
                resultMsg.sendToTarget();
            }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case uiStartMsg:
                mView.showLoading();
                break;
            case uiEndMsg:
                mView.hideLoading();
                break;
            case uiResultMsg:
                // A non-map obj, or any status other than 9000 and 6001, ends in onPayError.
                // Status 8000, a transaction still being processed, is reported as an error too,
                // so the activity closes with code 2.
                if (msg.obj instanceof Map) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if ("9000".equals(resultStatus)) {
                        mView.onPaySuccess();
                    } else if ("6001".equals(resultStatus)) {
                        // 支付取消
                        mView.onPayCancel();
                    } else if ("8000".equals(resultStatus)) {
                        mView.onPayError("正在处理交易，请稍候");
                    } else if ("6002".equals(resultStatus)) {
                        mView.onPayError("网络连接错误");
                    } else {
                        mView.onPayError("支付失败");
                    }
                } else {
                    mView.onPayError("支付失败");
                }
                break;
            case uiErrorMsg:
                String errMsg = "支付失败";
                if (msg.obj instanceof String) {
                    errMsg = (String) msg.obj;
                }
                mView.onPayError(errMsg);
                break;
            default:
                break;
        }
    }

}
