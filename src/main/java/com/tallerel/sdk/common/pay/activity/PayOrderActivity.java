/*
 * Runs one payment in a transparent full-screen window and hands the outcome back to the caller
 * through setResult. On create it either opens the cashier (pay type 99999) or asks OrderPresenter
 * for an order; the order side then calls startPay, which picks a BasePayPresenter by pay type and
 * starts it. That presenter reports back through the PayView methods, and each of them ends in
 * finishWithResult with a fixed code: 1 success, 2 error, 3 cancel, 4 other. PayState supplies the
 * pay type and the outside order id that go into the result.
 */
package com.tallerel.sdk.common.pay.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tallerel.framework.base.BaseActivity;
import com.tallerel.sdk.common.pay.data.PayState;
import com.tallerel.sdk.common.pay.presenter.AlipayPresenter;
import com.tallerel.sdk.common.pay.presenter.BasePayPresenter;
import com.tallerel.sdk.common.pay.presenter.CashierPresenter;
import com.tallerel.sdk.common.pay.presenter.H5PayPresenter;
import com.tallerel.sdk.common.pay.presenter.OrderPresenter;
import com.tallerel.sdk.common.pay.presenter.WapPayPresenter;
import com.tallerel.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.tallerel.sdk.core.net.model.PayOrder;

public class PayOrderActivity extends BaseActivity implements BasePayPresenter.PayView, OrderPresenter.OrderCallback {

    public static boolean isActive;

    private ProgressDialog progressDialog;
    private BasePayPresenter payPresenter;
    private OrderPresenter orderPresenter;
    private CashierPresenter cashierPresenter;

    /**
     * Time of the last back press on the loading dialog; because it starts at 0, the first press
     * only arms the double-press check.
     */
    private long lastBackTime = 0;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * 返回支付结果并关闭页面
     * 
     * @param resultCode
     * @param msg
     */
    protected void finishWithResult(final int resultCode, String msg) {
        // setResult always uses RESULT_OK, so callers must read the real outcome from the
        // pay_result extra. A null or empty msg becomes a placeholder, so pay_msg is never empty.
        if (TextUtils.isEmpty(msg)) {
            msg = "unknown msg";
        }
        Intent intent = new Intent();
        intent.putExtra("pay_result", resultCode);
        intent.putExtra("pay_msg", msg);
        intent.putExtra("pay_outorderid", PayState.getOutOrderId());
        intent.putExtra("pay_type", PayState.getPayType());
        setResult(RESULT_OK, intent);
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate, because a window
        // feature request must come before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // setFinishOnTouchOutside exists only from Honeycomb on, hence the version check; it keeps
        // a tap outside the window from finishing the activity without a payment result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
        initProgressDialog();
        orderPresenter = new OrderPresenter(this);
        cashierPresenter = new CashierPresenter(this, this);

        // 支付类型99999走收银台，其余先下单
        if (PayState.getPayType() == 99999) {
            cashierPresenter.showCashier();
        } else {
            orderPresenter.requestOrder();
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed while the dialog shows. The first press only records
                // the time, and a second press within one second cancels with code 2. Example:
                // presses at 5000 ms and 5600 ms differ by 600, which is not over 1000, so the
                // payment is abandoned; presses at 5000 ms and 6200 ms differ by 1200, so the
                // second one only records the new time.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastBackTime > 1000) {
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        finishWithResult(2, "支付已取消（如果已调出支付界面，请不要支付以免出现掉单的情况~）");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // a WeChat plugin answer has no screen to go to once this one is gone
        if (WeiXinPluginPresenter.instance == payPresenter) {
            WeiXinPluginPresenter.instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so that presenters which start another screen, such as the H5 flow, receive
        // its result; nothing happens if no presenter has been chosen yet.
        super.onActivityResult(requestCode, resultCode, data);
        if (payPresenter != null) {
            payPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPaySuccess() {
        finishWithResult(1, "支付成功");
    }

    @Override
    public void onPayError(String errorMsg) {
        finishWithResult(2, errorMsg);
    }

    @Override
    public void onPayCancel() {
        finishWithResult(3, "支付取消");
    }

    @Override
    public void onPayOther() {
        // Passes null, so the message falls back to the placeholder in finishWithResult; the
        // WeChat plugin path ends here after it hands a downloaded plugin to the installer.
        finishWithResult(4, null);
    }

    @Override
    public void startPay(PayOrder task) {
        // Entry point from the order callback. Storing the order's pay type in PayState replaces
        // any earlier value, so the pay_type returned by finishWithResult follows this order.
        int payType = task.getPayType();
        PayState.setPayType(payType);
        // Types 2, 3, 7, 12, 13 and 16 map to a presenter. Any other type chooses none, so on a
        // first call the activity finishes with error code 2.
        if (payType == 2) {
            // 支付宝原生支付
            payPresenter = new AlipayPresenter(this, this, task);
        } else if (payType == 7 || payType == 3) {
            // WAP支付
            payPresenter = new H5PayPresenter(this, this, task);
        } else if (payType == 13 || payType == 12) {
            payPresenter = new WapPayPresenter(this, this, task);
        } else if (payType == 16) {
            // 微信插件支付
            payPresenter = new WeiXinPluginPresenter(this, this, task);
        }
        if (payPresenter != null) {
            payPresenter.pay();
        } else {
            finishWithResult(2, "支付失败(unknow paytype)");
        }
    }

    @Override
    public void onOrderError(String errorMsg) {
        finishWithResult(2, errorMsg);
    }

}
