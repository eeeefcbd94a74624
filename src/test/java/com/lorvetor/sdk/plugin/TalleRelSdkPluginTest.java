/*
 * Checks that the plugin layer starts the statistics agent only for channel 1001, tells it about
 * registration and login, and that a confirmed exit dialog calls the game's OnExitListener and
 * kills the process. Each statistics call is read back from the log lines that logs() collects
 * under the tags TeaAgent and EventUtils. The unlisted-channel test rewrites the shared SDK params
 * and puts them back in a finally block, so tests run after it still see channel 1001.
 */
package com.lorvetor.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Process;

import com.bw.xhm.tallerel.AppActivity;
import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.api.XwSDK;
import com.lorvetor.sdk.common.ListenerHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** Toutiao statistics; the TeaAgent / EventUtils stand-ins show what they were given only in their logs. */
public class TalleRelSdkPluginTest extends AppTestBase {

    /**
     * Returns the messages logged under the tag, oldest first, so callers can index the init and
     * resume lines; an unused tag gives an empty list.
     */
    private static List<String> logs(String tag) {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }

    @Test
    public void listedChannelInitsStatisticsAndReportsTheLogin() throws Exception {
        // Both statistics tests grant this permission, so in the third test the channel is the
        // only input that differs from this one.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppActivity game = startApp();
        List<String> tea = logs("TeaAgent");
        assertEquals("init TeaConfig{appName=tallerel, channel=1001, aid=123456}", tea.get(0));
        // Only the start is fixed, because the line carries more after the aid; tea.toString() as
        // the failure message prints every TeaAgent line.
        assertTrue(tea.toString(), tea.get(1).startsWith("onResume " + AppActivity.class.getName() + " aid=123456"));

        registerThroughGame(game, "secret1");
        // The unique id handed to the agent must be the user id ListenerHolder holds once
        // registration has finished.
        assertTrue(logs("TeaAgent").contains("setUserUniqueID " + ListenerHolder.getUserId()));
        // Exactly one register event and then one login event, both by mobile and both successful.
        assertEquals("[register method=mobile success=true, login method=mobile success=true]",
                logs("EventUtils").toString());
    }

    @Test
    public void confirmedExitTellsTheGame() {
        final List<String> got = new ArrayList<String>();
        XwSDK.exitSdk(startApp(), new RoleInfo(), new OnExitListener() {
            @Override
            public void onSdkExit() {
                got.add("exit");
            }
        });
        // Runs the posted work so the exit dialog is showing before its button is looked up.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[exit]", got.toString());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void unlistedChannelNeverInitsStatistics() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String params = ListenerHolder.getSdkParams();
        // String.replace changes the params only if they hold this exact text; otherwise they stay
        // on 1001 and the channel assertion below fails.
        ListenerHolder.setSdkParams(params.replace("\"channelId\":\"1001\"", "\"channelId\":\"2002\""));
        try {
            startApp();
            assertEquals("2002", ListenerHolder.getChannelId());
            assertTrue(logs("TeaAgent").isEmpty());
        } finally {
            // Restores the original params even when an assertion fails.
            ListenerHolder.setSdkParams(params);
        }
    }
}
