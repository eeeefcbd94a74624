/*
 * Drives the JavaScript interface that XwWebActivity exposes as "tallerel". The page's login,
 * logout and pay calls go through the SDK screens and listeners. Each outcome comes back to the
 * page as a loaded "javascript:" URL that calls a page function. The tests read that URL through
 * the WebView's shadow.
 */
package com.lorvetor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.common.ListenerHolder;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class XwWebActivityTest extends AppTestBase {

    public static class GamePage extends XwWebActivity {
        @Override
        protected String initWebUrl() {
            return "http://game.test/index.html";
        }
    }

    /**
     * Set by openPage. Later assertions and wait conditions read the last loaded URL from it.
     */
    private ShadowWebView web;

    /** Opens the page; returns what it exposes to JavaScript as "tallerel". */
    private XwWebActivity.JavaWebExternal openPage() {
        GamePage page = Robolectric.buildActivity(GamePage.class).setup().get();
        web = shadowOf((WebView) page.getWebView());
        assertEquals("http://game.test/index.html", web.getLastLoadedUrl());
        return (XwWebActivity.JavaWebExternal) web.getJavascriptInterface("tallerel");
    }

    @Test
    public void pageHearsCancelledLoginThenLogsInThroughTheSdkScreensThenOut() throws Exception {
        XwWebActivity.JavaWebExternal js = openPage();
        waitForConfig();
        js.login();
        // Backing out of the identity screen cancels the login, and the page is told through
        // onLoginFailed.
        launchNext(IdentityCollectBeforeRegisterActivity.class).onBackPressed();
        waitUntil("page told", () -> web.getLastLoadedUrl().startsWith("javascript:onLoginFailed('"));
        assertEquals("javascript:onLoginFailed('{\"errormsg\":\"登录取消\"}')", web.getLastLoadedUrl());
        js.login();
        IdentityCollectBeforeRegisterActivity identity = launchNext(IdentityCollectBeforeRegisterActivity.class);
        type(identity, "张三", "110101199003070011");
        click(identity, "下一步");
        LoginActivity login = launchNext(LoginActivity.class);
        type(login, uniqueName(), "secret1");
        click(login, "注册");
        waitUntil("page told", () -> web.getLastLoadedUrl().startsWith("javascript:onLoginSuccess('"));
        String url = web.getLastLoadedUrl();
        // "javascript:onLoginSuccess('" is 27 characters (11 + 14 + 2), and the last two
        // characters are "')", so what remains is the JSON argument.
        JSONObject sent = new JSONObject(url.substring(27, url.length() - 2));
        assertEquals(ListenerHolder.getUserId(), sent.getString("userid"));
        assertEquals(ListenerHolder.getToken(), sent.getString("token"));

        // Logout tells the page through onLogout and clears the SDK login.
        js.logout();
        idle();
        assertEquals("javascript:onLogout()", web.getLastLoadedUrl());
        assertFalse(ListenerHolder.isLogin());
    }

    @Test
    public void pagePayHearsEveryOutcomeWithItsOrder() throws Exception {
        XwWebActivity.JavaWebExternal js = openPage();
        // Both the lorvetor and the TalleRel user holders get a user, so pay passes the login
        // checks without registering.
        UserInfo user = new UserInfo();
        user.setUserId("10001");
        ListenerHolder.setCurrentUser(user);
        com.tallerel.sdk.common.user.UserInfo talleRelUser = new com.tallerel.sdk.common.user.UserInfo();
        talleRelUser.setUserId("10001");
        UserManager.setCurrentUser(talleRelUser);
        js.pay("{\"price\":6,\"order_id\":\"G42\",\"role_id\":\"r1\"}");
        // The pay screen starts after background work. Each poll takes the next started intent
        // until one targets PayActivity.
        waitUntil("pay screen", () -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next != null && new ComponentName(app(), PayActivity.class).equals(next.getComponent());
        });
        // Outcomes are sent through AbsSDKPlugin's static notifiers, and the page's pay listener
        // must pass on each of them in turn.
        AbsSDKPlugin.notifyPayCancel();
        idle();
        assertEquals("javascript:onPayCancel()", web.getLastLoadedUrl());
        AbsSDKPlugin.notifyPayFailed("no money");
        idle();
        assertEquals("javascript:onPayFailed('{\"errormsg\":\"no money\"}')", web.getLastLoadedUrl());
        AbsSDKPlugin.notifyPayFailed("can't pay");
        idle();
        // The single quote reaches the page as \' so it does not end the JavaScript string
        // literal.
        assertEquals("javascript:onPayFailed('{\"errormsg\":\"can\\'t pay\"}')", web.getLastLoadedUrl());
        AbsSDKPlugin.notifyPaySuccess();
        idle();
        // Success carries the order_id from the page's pay JSON.
        assertEquals("javascript:onPaySuccess('{\"orderid\":\"G42\"}')", web.getLastLoadedUrl());
    }
}
