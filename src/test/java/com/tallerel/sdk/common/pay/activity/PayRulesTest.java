/*
 * Checks the pay screens' rules without the game's front end. PayActivity turns the cashier's
 * pay_result into listener calls: 1 success with the game's order id, 3 cancel, and 2 or 4 failure
 * with pay_msg. pay() builds a fresh PayOrderActivity and hands it a PayOrder of the given type
 * and data for order o1, and result() waits for that cashier to close and renders its result as
 * "pay_result pay_msg". Types covered are 2 through PayTask, 3 with a PayScreen, 7 with payData
 * that is not JSON, 16 through the plugin, and 99, which the cashier does not know.
 */
package com.tallerel.sdk.common.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bw.xhm.tallerel.AppTestBase;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.PayInfo;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.pay.data.PayState;
import com.tallerel.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.tallerel.sdk.core.net.model.PayOrder;
import com.tallerel.sdk.ui.activity.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pay screens' rules, entered at PayActivity or at PayOrderActivity.startPay with a server's order. */
public class PayRulesTest extends AppTestBase {
    private PayOrderActivity order;

    /** A cashier screen that is handed the order at once. */
    private void pay(int type, String payData) {
        PayState.setPayType(99999);
        // The order field is replaced on every call, so result() always reads the newest cashier.
        order = Robolectric.buildActivity(PayOrderActivity.class).setup().get();
        order.startPay(new PayOrder(type, payData, "o1"));
    }

    /** pay_result and pay_msg the cashier finished with. */
    private String result() throws Exception {
        waitUntil("pay result", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return order.isFinishing();
        });
        Intent data = shadowOf(order).getResultIntent();
        // A missing pay_result reads as 0.
        return data.getIntExtra("pay_result", 0) + " " + data.getStringExtra("pay_msg");
    }

    @Test
    public void payActivityMapsTheResult() {
        final List<String> got = new ArrayList<String>();
        // PayActivity reports its outcome to the listener held by SdkManager.
        SdkManager.setPayListener(new OnPayListener() {
            public void onPaySuccess(String orderId) {
                got.add("ok " + orderId);
            }

            public void onPayFailed(String msg) {
                got.add("failed " + msg);
            }

            public void onPayCancel() {
                got.add("cancel");
            }
        });
        PayInfo info = new PayInfo();
        info.setOrderId("g7");
        // In order, 1 gives "ok g7" with the order id from PayInfo, not m1; 3 gives cancel and
        // drops m3; 2 and 4 give failures carrying m2 and m4.
        for (int code : new int[] {1, 3, 2, 4}) {
            PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                    new Intent(app(), PayActivity.class).putExtra("payinfo", info)).setup().get();
            // The static flag is true while a PayActivity is open and false once it finishes, so
            // every pass starts with it false.
            assertTrue(PayActivity.isShowing);
            // On setup, PayActivity starts the cashier for result; the result is then delivered
            // against that intent.
            Intent cashier = shadowOf(pay).getNextStartedActivityForResult().intent;
            shadowOf(pay).receiveResult(cashier, Activity.RESULT_OK,
                    new Intent().putExtra("pay_result", code).putExtra("pay_msg", "m" + code));
            assertTrue(pay.isFinishing());
            assertFalse(PayActivity.isShowing);
        }
        assertEquals(Arrays.asList("ok g7", "cancel", "failed m2", "failed m4"), got);
    }

    @Test
    public void unknownPayTypeFails() throws Exception {
        pay(99, "");
        // An unknown type still finishes the cashier with pay_result 2.
        assertEquals("2 支付失败(unknow paytype)", result());
    }

    @Test
    public void alipayStatusesMapToResults() throws Exception {
        String[][] cases = {{"6001", "3 支付取消"}, {"8000", "2 正在处理交易，请稍候"}, {"6002", "2 网络连接错误"},
                {"4000", "2 支付失败"}};
        for (String[] c : cases) {
            // Set before pay(), because the PayTask call made during pay() takes this status.
            PayTask.setNextResultStatus(c[0]);
            pay(2, "out_trade_no=o1");
            // The status is the failure message, so a failing case can be told apart from the
            // others.
            assertEquals(c[0], c[1], result());
        }
    }

    @Test
    public void h5WithoutAnswerOrTokenIsUnpaid() throws Exception {
        pay(3, "{\"token_id\":\"t1\"}");
        Intent screen = shadowOf(order).getNextStartedActivityForResult().intent;
        // A cancelled screen with no data counts as unpaid and gives 2, not 3.
        shadowOf(order).receiveResult(screen, Activity.RESULT_CANCELED, null);
        assertEquals("2 未支付", result());
        // Data that is not JSON fails with this error text.
        pay(7, "not json");
        assertEquals("2 支付失败(error:001)", result());
    }

    private void broadcast(int code) {
        app().sendBroadcast(new Intent(app(), WeiXinPluginPresenter.ResultReceiver.class).putExtra("resultCode", code));
        // Runs the main looper so the receiver gets the broadcast before the result is read.
        idle();
    }

    @Test
    public void weChatPluginAnswers() throws Exception {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.example.wxpay";
        // Version 3 equals plugcode 3, so the installed plugin is used and plugurl, empty here, is
        // not needed.
        plugin.versionCode = 3;
        shadowOf(app().getPackageManager()).installPackage(plugin);
        String payData = "{\"plugpackage\":\"com.example.wxpay\",\"plugurl\":\"\",\"plugcode\":3}";
        // Answers 0, -2 and -1 give pay_result 1, 3 and 2.
        int[] codes = {0, -2, -1};
        String[] results = {"1 支付成功", "3 支付取消", "2 支付失败"};
        for (int i = 0; i < codes.length; i++) {
            pay(16, payData);
            broadcast(codes[i]);
            assertEquals(results[i], result());
        }
        // an answer with no payment waiting changes nothing
        assertNull(WeiXinPluginPresenter.instance);
        broadcast(0);
        // order still points at the last cashier, which closed with the answer to -1, so the same
        // text shows that the late broadcast changed nothing.
        assertEquals("2 支付失败", result());
        // a plugin file the server does not have
        pay(16, "{\"plugpackage\":\"com.example.none\",\"plugurl\":\"http://" + server.getHost() + "/none.apk\"}");
        assertEquals("2 下载支付插件失败", result());
        // no plugin and nowhere to get it
        pay(16, "{\"plugpackage\":\"com.example.none\"}");
        assertEquals("2 未安装支付插件", result());
    }
}
