package com.bw.xhm.tallerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.common.SdkConstants;
import com.lorvetor.sdk.util.AnalyticsTracker;
import com.tallerel.sdk.common.core.ConfigManager;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.config.ServerConfig;
import com.tallerel.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.PayActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Runs the app as the program joins it: the manifest's XwApplication, AppActivity, and the server stand-in
 * on 127.0.0.1 (started once per sandbox, before the application is created).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The XwSDK app key of assets/xw_sdk.json, which the stand-in checks signs with. */
    public static final String APP_KEY = "a1b2c3d4e5f60718";
    protected static StandInServer server;
    private static int accounts;

    @BeforeClass
    public static void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new StandInServer(APP_KEY);
            server.start();
        }
        ServerConfig.useRelease = false;
        ServerConfig.debugHost = server.getHost();
        SdkConstants.SDK_URL = server.getXwSdkUrl();
    }

    /** Static state outlives a test in one sandbox; put back what the jobs start from. */
    @Before
    public void resetStaticState() {
        LoginActivity.isShowing = false;
        PayActivity.isShowing = false;
        UserManager.setCurrentUser(null);
        ListenerHolder.setCurrentUser(null);
        ListenerHolder.setLoginListener(null);
        ListenerHolder.setPayListener(null);
        AnalyticsTracker.initialized = false;
        AnalyticsTracker.initializing = false;
        server.collectBeforeRegister = 1;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static AppActivity startApp() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it), 10 s at most. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the id config of this sandbox's server is loaded. */
    protected static void waitForConfig() throws Exception {
        waitUntil("id config", () -> ConfigManager.getInstance().getIdConfigInfo() != null);
    }

    /** Takes the next started activity, checks its class and launches it. */
    protected static <T extends Activity> T launchNext(Class<T> type) {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <V extends View> List<V> views(Activity activity, Class<V> type) {
        List<V> found = new ArrayList<V>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** Types the texts into the screen's fields, in order. */
    protected static void type(Activity activity, String... texts) {
        List<EditText> fields = views(activity, EditText.class);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    protected static void click(Activity activity, String label) {
        for (Button button : views(activity, Button.class)) {
            if (label.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    protected static String uniqueName() {
        return "player" + System.nanoTime() + "_" + (++accounts);
    }

    /** The game's login through TallerelAccount: identity, then register of a new account. */
    protected static String registerThroughGame(AppActivity game, String password) throws Exception {
        waitForConfig();
        game.getTallerelAccount().tallerelLogin();
        IdentityCollectBeforeRegisterActivity identity = launchNext(IdentityCollectBeforeRegisterActivity.class);
        type(identity, "张三", "110101199003070011");
        click(identity, "下一步");
        LoginActivity login = launchNext(LoginActivity.class);
        String name = uniqueName();
        type(login, name, password);
        click(login, "注册");
        waitUntil("login", () -> ListenerHolder.isLogin());
        idle();
        return name;
    }

    /** The last message the app handed to Lua, or null. */
    protected static String lastLuaCall() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (item.type == Log.DEBUG) {
                last = item.msg;
            }
        }
        return last;
    }
}
