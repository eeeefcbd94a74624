/*
 * Covers SDK start-up and a few account outcomes. Starting the app sets SdkManager's context,
 * fills SdkConfig and loads the server's config, whose collect-before-register flag decides
 * whether login opens LoginActivity directly. Start-up also installs a CrashHandler, which writes
 * a report file into CrashReporter's crash directory and hands the throwable on to the default
 * handler that is in place when it is built and called. Other tests check that login shows the
 * float view and that exiting before login still reports the role with an empty user id and token.
 */
package com.tallerel.sdk.api;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.bw.xhm.tallerel.AppActivity;
import com.bw.xhm.tallerel.AppTestBase;
import com.tallerel.sdk.common.core.ConfigManager;
import com.tallerel.sdk.common.core.SdkManager;
import com.tallerel.sdk.common.crash.CrashHandler;
import com.tallerel.sdk.common.crash.CrashReporter;
import com.tallerel.sdk.common.floatview.FloatViewHelper;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TalleRelSDKTest extends AppTestBase {

    @Test
    public void appStartInitsSdkLoadsConfigAndCatchesCrashes() throws Exception {
        startApp();
        assertSame(app(), SdkManager.getContext());
        SdkConfig config = TalleRelSDK.getSdkConfig();
        assertEquals(10001, config.getAppId());
        assertEquals(APP_KEY, config.getAppKey());
        assertEquals(0, config.getOrientation());
        // The config arrives after start-up, so the flag is read only after waitForConfig.
        waitForConfig();
        assertEquals(1, ConfigManager.getInstance().getIdConfigInfo().getCollectBeforeRegister());

        // Kept so the finally block can put the installed handler back for later tests.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        // Replaced so the throwable that CrashHandler hands on is captured here instead of
        // reaching the installed handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            RuntimeException boom = new RuntimeException("boom");
            new CrashHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(Arrays.asList(boom), handedOn);
            File[] saved = CrashReporter.getCrashDir().listFiles();
            // Exactly one saved report, which the lines below read.
            assertEquals(1, saved.length);
            String text = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8");
            // The report holds the exception's text and a stack frame from this test class.
            assertTrue(text, text.contains("RuntimeException: boom") && text.contains("at " + getClass().getName()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    @Test
    public void noCachedUserWithCollectOffOpensLoginDirectly() throws Exception {
        AppActivity game = startApp();
        waitForConfig();
        try {
            // With the flag at 0, tallerelLogin goes straight to LoginActivity and skips the
            // identity screen that flag 1 shows.
            reloadConfig(0);
            game.getTallerelAccount().tallerelLogin();
            launchNext(LoginActivity.class);
        } finally {
            // Sets the test server and ConfigManager back to 1, which the other tests expect.
            reloadConfig(1);
        }
    }

    /**
     * Sets the flag the test server sends, reloads the config and polls until ConfigManager
     * reports the new value, because load() completes later.
     */
    private static void reloadConfig(int flag) throws Exception {
        server.collectBeforeRegister = flag;
        ConfigManager.getInstance().load();
        waitUntil("flag " + flag, () -> ConfigManager.getInstance().getIdConfigInfo().getCollectBeforeRegister() == flag);
    }

    @Test
    public void loginShowsFloatViewOnGame() throws Exception {
        AppActivity game = startApp();
        // There is no float view before anyone has logged in.
        assertFalse(FloatViewHelper.isShowing(game));
        registerThroughGame(game, "secret1");
        assertTrue(FloatViewHelper.isShowing(game));
    }

    @Test
    public void exitBeforeLoginStillReportsRole() throws Exception {
        AppActivity game = startApp();
        // The count before the exit, so the new report is the one at index before.
        int before = server.getReports().size();
        game.getTallerelAccount().onExitGame("{\"RoleId\":\"r9\",\"RoleName\":\"n\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\",\"ServerName\":\"S\"}");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("report", () -> server.getReports().size() > before);
        Map<String, String> report = server.getReports().get(before);
        // With no user, userid and token are sent as empty strings, not left out.
        assertEquals("", report.get("userid"));
        assertEquals("", report.get("token"));
        assertEquals("r9", report.get("roleid"));
        assertEquals("s1", report.get("serverid"));
    }
}
