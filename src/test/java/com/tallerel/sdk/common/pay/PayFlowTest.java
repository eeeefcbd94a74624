/*
 * Runs payments end to end against the test server. login() registers a new account. pay() calls
 * XwSDK.pay with price 6. openCashier() launches PayActivity, keeps the request it makes and
 * launches PayOrderActivity. choose() picks an item in the cashier's latest dialog, and finish()
 * waits for the cashier to close and returns its result to PayActivity. The listener writes each
 * callback into got, so a test compares the whole sequence at once. Choices 0 to 4 lead to
 * PayTask, the plugin, the PayScreen, another screen started for result, and a browser page.
 */
package com.tallerel.sdk.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.screen.AlipayScreen;
import com.alipay.sdk.app.PayTask;
import com.bw.xhm.tallerel.AppActivity;
import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.XwSDK;
import com.lorvetor.sdk.common.ActivityTracker;
import com.lorvetor.sdk.common.CallbackNotifier;
import com.swiftfintech.pay.activity.PayScreen;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;
import com.tallerel.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.common.util.PathConfig;
import com.tallerel.sdk.ui.activity.PayActivity;
import com.tencent.screen.WeChatScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The game's payment: XwSDK.pay (or TallerelAccount.pay) -> PayActivity -> cashier -> server order -> pay type. */
public class PayFlowTest extends AppTestBase {
    /**
     * One string per callback, in order, such as "ok g-h5" or "failed unknown msg".
     */
    private final List<String> got = new ArrayList<String>();
    private final OnPayListener listener = new OnPayListener() {
        public void onPaySuccess(Bundle data) {
            got.add("ok " + data.getString("key_order_id"));
        }

        public void onPayFailed(String msg) {
            got.add("failed " + msg);
        }

        public void onPayCancel() {
            got.add("cancel");
        }
    };
    /**
     * Set by start(), as are payActivity and toOrder by openCashier(); finish() needs all three,
     * so a test calls them in that order.
     */
    private AppActivity game;
    private PayActivity payActivity;
    /**
     * The request PayActivity made for the cashier; finish() delivers the cashier's result against
     * it.
     */
    private Intent toOrder;

    /** Like waitUntil, letting the clock run (the presenters post delayed work). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        waitUntil(what, () -> {
            // Each poll first moves the main looper on by 100 ms, so work posted with a delay runs
            // while the condition is waited for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The player has allowed the phone state, so no permission screen comes between. */
    private void start() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game = startApp();
    }

    private void login() throws Exception {
        start();
        // A fresh account with password pw1, logged in once this returns.
        registerThroughGame(game, "pw1");
    }

    /** The game pays 6 for its order through XwSDK; returns the cashier screen. */
    private PayOrderActivity pay(String orderId) throws Exception {
        PayInfo info = new PayInfo();
        // The price is 6, and the plugin test sees the server order's money as "600", so the
        // amount is multiplied by 100 on the way.
        info.setPrice(6);
        info.setOrderId(orderId);
        XwSDK.pay(game, info, listener);
        return openCashier();
    }

    private PayOrderActivity openCashier() throws Exception {
        // PayActivity is started after XwSDK.pay returns, so the test polls for it.
        waitUntil("pay screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        payActivity = launchNext(PayActivity.class);
        // taken off the for-result list too, so that only the pay screens' requests remain there
        toOrder = shadowOf(payActivity).getNextStartedActivityForResult().intent;
        return launchNext(PayOrderActivity.class);
    }

    private static void choose(int item) {
        // The cashier lists the pay types in an AlertDialog, and the item index selects one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Waits for the cashier's result and hands it back to PayActivity, as the system does. */
    private void finish(PayOrderActivity order) throws Exception {
        // The cashier finishing is the sign that it has set its result.
        await("pay result", order::isFinishing);
        // Robolectric does not pass results between activities, so the cashier's code and data are
        // given to PayActivity here.
        shadowOf(payActivity).receiveResult(toOrder, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        idle();
        // PayActivity closes once it has passed the result on to the game.
        assertTrue(payActivity.isFinishing());
    }

    private Intent nextStarted() throws Exception {
        await("started activity", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // Takes the intent off the queue, so a later call sees only newer starts.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void alipayThroughTheGameSucceeds() throws Exception {
        login();
        // The status the next PayTask call returns; here it leads to the success log checked at
        // the end.
        PayTask.setNextResultStatus("9000");
        // Amount 600 becomes money 600, the role and server fields are copied, and ProductId is
        // kept inside the ext JSON.
        game.getTallerelAccount().pay("{\"Amount\":600,\"ServerId\":\"s1\",\"ServerName\":\"S1\",\"RoleId\":\"r1\","
                + "\"RoleName\":\"Hero\",\"RoleLevel\":\"9\",\"ProductId\":\"gem60\"}");
        PayOrderActivity order = openCashier();
        // Fully qualified because the imported PayInfo is a different class.
        com.tallerel.sdk.api.PayInfo sent = (com.tallerel.sdk.api.PayInfo) payActivity.getIntent()
                .getSerializableExtra("payinfo");
        assertEquals(600, sent.getMoney());
        assertEquals("r1 Hero 9 s1 S1", sent.getRoleId() + " " + sent.getRoleName() + " " + sent.getRoleLevel()
                + " " + sent.getServerId() + " " + sent.getServerName());
        assertTrue(sent.getExt(), sent.getExt().contains("\"ProductId\":\"gem60\""));
        choose(0);
        finish(order);
        // Any matching line under the tag counts, so other lines logged there do not matter.
        boolean paid = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HelloFeiyu")) {
            paid |= item.msg.equals("支付成功，orderid=" + sent.getOrderId());
        }
        assertTrue("game told of the payment of " + sent.getOrderId(), paid);
    }

    @Test
    public void weChatH5PaysOnTheSwiftPassScreen() throws Exception {
        login();
        // The result the PayScreen will set when it is built.
        PayScreen.setNextResultCode("success");
        PayOrderActivity order = pay("g-h5");
        choose(2);
        // The cashier starts the PayScreen for result after a delay.
        await("pay screen", () -> shadowOf(order).peekNextStartedActivityForResult() != null);
        IntentForResult screen = shadowOf(order).getNextStartedActivityForResult();
        // Built with the cashier's own intent; setup runs its lifecycle, during which it sets its
        // result.
        PayScreen done = Robolectric.buildActivity(PayScreen.class, screen.intent).setup().get();
        shadowOf(order).receiveResult(screen.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        finish(order);
        // The listener gets the game's own order id, g-h5, not the server's id.
        assertEquals(Arrays.asList("ok g-h5"), got);
    }

    @Test
    public void wapOpensTheServersPayPage() throws Exception {
        login();
        PayOrderActivity order = pay("g-wap");
        // Choice 4 opens the server's pay page with ACTION_VIEW.
        choose(4);
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String url = page.getDataString();
        // The orderid in the URL is the server's order id, which the page repeats in its heading.
        assertTrue(url, url.startsWith("http://" + server.getHost() + "/paypage?orderid="));
        String html = read(url);
        assertTrue(html, html.contains("<h1>Order " + Uri.parse(url).getQueryParameter("orderid")));
        finish(order);
        // Opening the page gives no answer, so the cashier ends with this failure text.
        assertEquals(Arrays.asList("failed unknown msg"), got);
    }

    private static String read(String url) throws Exception {
        // The \A delimiter makes the whole body a single token; an empty body makes next() throw
        // NoSuchElementException.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Registers a package under the server's plugin name with the given versionCode in the shadow
     * package manager; the cashier compares that code with the server's.
     */
    private void installPlugin(int versionCode) {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = server.pluginPackage;
        plugin.versionCode = versionCode;
        shadowOf(app().getPackageManager()).installPackage(plugin);
    }

    @Test
    public void installedWeChatPluginPaysAndReports() throws Exception {
        login();
        installPlugin(server.pluginVersionCode);
        PayOrderActivity order = pay("g-wx");
        choose(1);
        Intent plugin = nextStarted();
        // The plugin is started at its own PayActivity, named from its package.
        assertEquals(new ComponentName(server.pluginPackage, server.pluginPackage + ".PayActivity"), plugin.getComponent());
        JSONObject payInfo = new JSONObject(plugin.getStringExtra("payinfo"));
        assertEquals(server.pluginPackage, payInfo.getString("plugpackage"));
        assertEquals("600", payInfo.getString("money"));
        // the order that the server stored under this id, for this amount
        String page = read("http://" + server.getHost() + "/paypage?orderid=" + payInfo.getString("orderid"));
        // The server's page shows the same order id with amount 600.
        assertTrue(page, page.contains("<h1>Order " + payInfo.getString("orderid") + "</h1><p>Amount: 600<"));
        // This broadcast is the plugin's answer; code 0 gives pay_result 1, which PayActivity
        // turns into onPaySuccess.
        app().sendBroadcast(new Intent(app(), WeiXinPluginPresenter.ResultReceiver.class).putExtra("resultCode", 0));
        finish(order);
        assertEquals(Arrays.asList("ok g-wx"), got);
    }

    @Test
    public void missingWeChatPluginIsDownloadedAndInstalled() throws Exception {
        login();
        // One version below the server's, so the cashier downloads the apk instead of starting the
        // plugin.
        installPlugin(server.pluginVersionCode - 1);
        File apk = new File(PathConfig.downloadDir + "wxpay.apk");
        // Removed first, so a non-empty file afterwards shows that this payment downloaded it.
        apk.delete();
        PayOrderActivity order = pay("g-dl");
        choose(1);
        Intent install = nextStarted();
        assertTrue(apk.length() > 0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install request points at the downloaded file with the apk MIME type.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        finish(order);
        // No payment took place, so closing the cashier reports this failure.
        assertEquals(Arrays.asList("failed unknown msg"), got);
    }

    @Test
    public void paymentAppSeenDuringPayIsRemembered() throws Exception {
        login();
        PayOrderActivity order = pay("g-ali");
        choose(3);
        await("pay screen", () -> shadowOf(order).peekNextStartedActivityForResult() != null);
        // Brought to the front while the payment is still open, which is what gets recorded as the
        // payment app.
        Robolectric.buildActivity(AlipayScreen.class).setup();
        IntentForResult screen = shadowOf(order).getNextStartedActivityForResult();
        // -1 is Activity.RESULT_OK, with a successful resultCode.
        shadowOf(order).receiveResult(screen.intent, -1, new Intent().putExtra("resultCode", "success"));
        // Nothing is stored yet; the value is written only once the cashier finishes.
        assertEquals(0, rememberedPayType());
        finish(order);
        assertEquals(Arrays.asList("ok g-ali"), got);
        assertEquals(1, rememberedPayType());
        // From here the tracker watches which screen comes to the front, and the WeChatScreen
        // built next is what the success notification records.
        ActivityTracker.startTracking();
        Robolectric.buildActivity(WeChatScreen.class).setup();
        CallbackNotifier.notifyPaySuccess();
        assertEquals(2, rememberedPayType());
    }

    /** The payment app that SpHelper remembered (1 Alipay, 2 WeChat). */
    private static int rememberedPayType() {
        // Reads pay_type from the xw_sdk_sp preferences; 0 means nothing has been stored.
        return app().getSharedPreferences("xw_sdk_sp", 0).getInt("pay_type", 0);
    }

    @Test
    public void serverRefusalReachesTheGame() throws Exception {
        login();
        // The server refuses this token, and its message is passed to the listener unchanged.
        UserManager.getCurrentUser().setToken("not-a-token");
        PayOrderActivity order = pay("g-bad");
        choose(0);
        finish(order);
        assertEquals(Arrays.asList("failed invalid token, please log in again"), got);
    }

    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        start();
        waitForConfig();
        PayInfo info = new PayInfo();
        // No price is set; the call is refused before any order is made.
        info.setOrderId("g-early");
        XwSDK.pay(game, info, listener);
        idle();
        assertEquals("支付需要先登录哦.", ShadowToast.getTextOfLatestToast());
        // Nothing is started and no callback fires; a toast is the only response.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(got.isEmpty());
    }
}
