/*
 * Checks CallbackNotifier.notifyLoginSuccess while xw_sdk.json turns the float view off. The user
 * id and token reach the login listener in a Bundle under key_user_id and key_token. The listener
 * is then cleared, and no view tagged xw_float_view is added to the current activity.
 * showFloatView alone adds that view, and a null user still reaches the listener.
 */
package com.lorvetor.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.util.AppUtil;
import com.lorvetor.sdk.util.ViewManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallbackNotifierTest extends AppTestBase {

    /** xw_sdk.json ships floatView false; a true flag cannot be set without another asset. */
    @Test
    public void loginSuccessReachesTheGameWithoutFloatViewWhenTheConfigSaysNo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AppUtil.isFloatViewEnabled(activity));
        final Bundle[] got = new Bundle[1];
        OnLoginListener listener = new OnLoginListener() {
            @Override
            public void onLoginSuccess(Bundle userInfo) {
                got[0] = userInfo;
            }

            @Override
            public void onLoginFailed(String errorMsg) {
            }
        };
        ListenerHolder.setLoginListener(listener);
        // The float view check looks at this activity's decor view, so it has to be the current
        // activity.
        ListenerHolder.setCurrentActivity(activity);
        UserInfo user = new UserInfo();
        user.setUserId("10001");
        user.setToken("t1");
        CallbackNotifier.notifyLoginSuccess(user);
        // The listener is called from the main looper, so it must idle before got is read.
        idle();
        assertEquals("10001", got[0].getString("key_user_id"));
        assertEquals("t1", got[0].getString("key_token"));
        // The listener is cleared after one delivery, which is why it is set again below.
        assertNull(ListenerHolder.getLoginListener());
        View decor = activity.getWindow().getDecorView();
        assertNull(decor.findViewWithTag("xw_float_view"));
        ViewManager.getInstance(activity).showFloatView(); // what a true flag would add
        assertNotNull(decor.findViewWithTag("xw_float_view"));

        // a plugin that has no user to hand on still reaches the game
        got[0] = null;
        ListenerHolder.setLoginListener(listener);
        CallbackNotifier.notifyLoginSuccess(null);
        idle();
        // Even with no user, the listener is called with a non-null Bundle.
        assertNotNull(got[0]);
    }
}
