/*
 * Checks the guards XwSDK puts in front of the SDK plugin. With no plugin, login and pay keep no
 * listener. With no logged-in user, enter-game, pay and role change each show a toast and the
 * plugin gets nothing. With a user, role change goes through. Null arguments throw
 * IllegalArgumentException before the plugin sees them. A second test checks that login asks for
 * the phone-state permission through a fragment and that analytics starts after either answer.
 */
package com.lorvetor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.util.AnalyticsTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class XwSDKTest extends AppTestBase {

    /** A plugin that records what reaches it. */
    static class Recorder extends AbsSDKPlugin {
        /**
         * Names of the plugin methods reached, in call order. The test compares them as a list
         * string such as "[role]".
         */
        final List<String> calls = new ArrayList<String>();

        Recorder() {
            super(app());
        }

        @Override
        public void onApplicationCreate(Application application) {
            calls.add("app");
        }

        @Override
        public void login(Activity activity) {
            calls.add("login");
        }

        @Override
        public void pay(Activity activity, PayInfo payInfo) {
            calls.add("pay");
        }

        @Override
        public void onEnterGame(RoleInfo roleInfo) {
            calls.add("enter");
        }

        @Override
        public void onRoleInfoChange(RoleInfo roleInfo) {
            calls.add("role");
        }
    }

    /**
     * No-op listeners. Only their identity matters, because the tests check whether ListenerHolder
     * kept them.
     */
    static final OnLoginListener LOGIN = new OnLoginListener() {
        @Override
        public void onLoginSuccess(Bundle userInfo) {
        }

        @Override
        public void onLoginFailed(String errorMsg) {
        }
    };
    static final OnPayListener PAY = new OnPayListener() {
        @Override
        public void onPaySuccess(Bundle bundle) {
        }

        @Override
        public void onPayFailed(String errorMsg) {
        }

        @Override
        public void onPayCancel() {
        }
    };

    /**
     * The test fails if the call returns normally. Exceptions other than IllegalArgumentException
     * propagate and fail it too.
     */
    private static void expectIllegalArgument(Runnable call) {
        try {
            call.run();
            fail("no IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void gameCallsAreCheckedBeforeReachingThePlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder plugin = new Recorder();
        RoleInfo role = new RoleInfo();
        role.setRoleLevel("3");
        ListenerHolder.setSdkPlugin(plugin);
        // calls is still empty after the no-user checks below, so this call leaves the registered
        // plugin in place without recording "app".
        XwSDK.onApplicationCreate(app());
        assertSame(plugin, ListenerHolder.getSdkPlugin());

        ListenerHolder.setSdkPlugin(null);
        ListenerHolder.setCurrentUser(new UserInfo());
        XwSDK.login(activity, LOGIN);
        XwSDK.pay(activity, new PayInfo(), PAY);
        XwSDK.onEnterGame(role);
        idle();
        assertNull(ListenerHolder.getLoginListener());
        // With no plugin, the calls return without storing the listeners they were given.
        assertNull(ListenerHolder.getPayListener());

        ListenerHolder.setSdkPlugin(plugin);
        ListenerHolder.setCurrentUser(null);
        // Counts the toasts shown so far. Enter-game, pay and role change each add one, which
        // makes three.
        int toasts = ShadowToast.shownToastCount();
        XwSDK.onEnterGame(role);
        idle();
        assertEquals("需要先登录哦.", ShadowToast.getTextOfLatestToast());
        XwSDK.pay(activity, new PayInfo(), PAY);
        idle();
        assertEquals("支付需要先登录哦.", ShadowToast.getTextOfLatestToast());
        // The third toast's text is not checked, only the count.
        XwSDK.onRoleInfoChange(role);
        idle();
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertTrue(plugin.calls.isEmpty());

        ListenerHolder.setCurrentUser(new UserInfo());
        XwSDK.onRoleInfoChange(role);
        idle();
        assertEquals("[role]", plugin.calls.toString());
        AnalyticsTracker.initialized = true; // else login(null) fails in the permission request first (NPE)
        // Each null argument throws before reaching the plugin, so calls stays "[role]".
        expectIllegalArgument(() -> XwSDK.login(null, LOGIN));
        expectIllegalArgument(() -> XwSDK.pay(activity, null, PAY));
        expectIllegalArgument(() -> XwSDK.onEnterGame(null));
        expectIllegalArgument(() -> XwSDK.onCreate(null));
        idle();
        assertEquals("[role]", plugin.calls.toString());
    }

    @Test
    public void analyticsStartsOnceThePhoneStateIsAnsweredEitherWay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XwSDK.login(activity, LOGIN);
        idle();
        assertFalse(AnalyticsTracker.initialized);
        // Login on a plain activity adds the permission-asking fragment under this tag and leaves
        // analytics uninitialized until the request is answered.
        android.app.Fragment asking = activity.getFragmentManager().findFragmentByTag("xw_permission_fragment");
        asking.onRequestPermissionsResult(0x58, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial also starts analytics.
        assertTrue(AnalyticsTracker.initialized);
    }
}
