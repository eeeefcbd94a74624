/*
 * Tests AbsSDKPlugin in several areas. Token verification against the test server registers a key
 * once and builds the user. Parsing the verify reply uses only the cmd 1101 entry. The preference
 * and sdcard-file storage helpers are exercised, along with the app helpers that read the app
 * name, finish activities and restart.
 */
package com.lorvetor.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bw.xhm.tallerel.AppActivity;
import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.common.SdkConstants;
import com.lorvetor.sdk.common.StoragePaths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Hashtable;

public class AbsSDKPluginTest extends AppTestBase {

    /**
     * tokenVerify runs on its own thread, given up to 15 s, and its result is returned. Idling
     * afterwards lets the main-looper work it posted run, such as hiding the loading dialog. The
     * result is null on timeout or when tokenVerify gives null.
     */
    private AbsSDKPlugin.TokenVerifyResponse verify(final Activity activity, final String key) throws Exception {
        final AbsSDKPlugin.TokenVerifyResponse[] got = new AbsSDKPlugin.TokenVerifyResponse[1];
        final Hashtable<String, Object> extra = new Hashtable<String, Object>();
        extra.put("channeluid", "c9");
        Thread caller = new Thread(() -> got[0] = ListenerHolder.getSdkPlugin().tokenVerify(activity, key, extra));
        caller.start();
        caller.join(15000);
        idle();
        return got[0];
    }

    @Test
    public void tokenVerifyRegistersTheKeyOnceAndMakesTheUser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // nanoTime makes the key new to the server, so the first verify reports a new user.
        String key = "uid" + System.nanoTime();
        AbsSDKPlugin.TokenVerifyResponse first = verify(activity, key);
        assertTrue(first.getMsg(), first.isSuccess());
        assertEquals(key, first.uSdkUniqueKey);
        assertTrue(first.uSdkNewUser);
        assertEquals("c9", new JSONObject(first.uSdkExt).getString("channeluid"));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is shown during the request and hidden after success.
        assertFalse(loading.isShowing());
        UserInfo user = AbsSDKPlugin.createUsdkUserInfo(first);
        assertEquals(key, user.getUserId());
        assertEquals(first.uSdkToken, user.getToken());
        assertTrue(user.isNewUser());

        AbsSDKPlugin.TokenVerifyResponse second = verify(activity, key);
        assertTrue(second.isSuccess());
        assertFalse(second.uSdkNewUser);
        // The unique key is the sdk id "2", an underscore and the channel key.
        assertEquals("2_" + key, AbsSDKPlugin.createUniqueKey(key));

        // a request that the server does not answer with a result still takes the loading away
        String url = SdkConstants.SDK_URL;
        // This path gives no verify result, so tokenVerify returns null but still hides the
        // loading dialog.
        SdkConstants.SDK_URL = "http://" + server.getHost() + "/none";
        try {
            assertNull(verify(activity, key));
        } finally {
            SdkConstants.SDK_URL = url;
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void parseTokenVerifyResultReadsOnlyTheVerifyEntry() throws Exception {
        AbsSDKPlugin plugin = ListenerHolder.getSdkPlugin();
        // The 1102 entry is skipped. Code 1 means success, and isappreg 1 marks a new user.
        AbsSDKPlugin.TokenVerifyResponse ok = plugin.parseTokenVerifyResult("[{\"cmd\":1102,\"code\":0,\"message\":\"x\"},"
                + "{\"cmd\":1101,\"code\":1,\"message\":\"ok\",\"data\":{\"uniquekey\":\"2_k\",\"apptoken\":\"t\","
                + "\"isappreg\":1,\"infojson\":\"{}\"}}]");
        assertTrue(ok.isSuccess());
        assertEquals("2_k", ok.uSdkUniqueKey);
        assertEquals("t", ok.uSdkToken);
        assertTrue(ok.uSdkNewUser);
        assertEquals("{}", ok.uSdkExt);
        // the stand-in's answer to a wrong sign
        AbsSDKPlugin.TokenVerifyResponse refused = plugin.parseTokenVerifyResult(
                "[{\"cmd\":1101,\"code\":0,\"message\":\"sign error\",\"data\":{}}]");
        assertFalse(refused.isSuccess());
        assertEquals("sign error", refused.getMsg());
        // A reply with no 1101 entry, or an empty array, gives null.
        assertNull(plugin.parseTokenVerifyResult("[{\"cmd\":1102,\"code\":1,\"message\":\"ok\",\"data\":{}}]"));
        assertNull(plugin.parseTokenVerifyResult("[]"));
        // A failed response makes no user.
        assertNull(AbsSDKPlugin.createUsdkUserInfo(refused));
    }

    @Test
    public void pluginStorageKeepsValuesInPreferencesAndFiles() {
        AbsSDKPlugin.putStringToSp("s", "v");
        AbsSDKPlugin.putIntToSp("i", 7);
        // 1L << 40 is 1099511627776, beyond int range, so this checks real long storage.
        AbsSDKPlugin.putLongToSp("l", 1L << 40);
        assertEquals("v", AbsSDKPlugin.getStringFromSp("s", "d"));
        assertEquals(7, AbsSDKPlugin.getIntFromSp("i", 0));
        assertEquals(1L << 40, AbsSDKPlugin.getLongFromSp("l", 0));
        assertEquals("d", AbsSDKPlugin.getStringFromSp("none", "d"));
        assertTrue(AbsSDKPlugin.preferenceContains("i"));
        assertFalse(AbsSDKPlugin.preferenceContains("none"));

        // The value is kept in a file named after the key under StoragePaths.configDir, and a
        // non-ASCII value comes back unchanged.
        AbsSDKPlugin.putStringToSdcard("devid", "设备1");
        assertTrue(new File(StoragePaths.configDir, "devid").isFile());
        assertEquals("设备1", AbsSDKPlugin.getStringFromSdcard("devid"));
        // Removal returns true when the file existed. Afterwards get gives null and a second
        // removal returns false.
        assertTrue(AbsSDKPlugin.removeFromSdcard("devid"));
        assertNull(AbsSDKPlugin.getStringFromSdcard("devid"));
        assertFalse(AbsSDKPlugin.removeFromSdcard("devid"));
    }

    @Test
    public void appHelpersActOnTheRealApp() {
        assertEquals("TalleRel", AbsSDKPlugin.getAppName(app()));
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Both activities started above are finishing afterwards.
        AbsSDKPlugin.finishAllActivitys();
        assertTrue(first.isFinishing() && second.isFinishing());
        Activity game = startApp();
        // Restart starts AppActivity with FLAG_ACTIVITY_CLEAR_TASK and finishes the running game
        // activity.
        AbsSDKPlugin.restartApp(app());
        Intent restart = shadowOf(app()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(game.isFinishing());
    }
}
