import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import com.bw.xhm.tallerel.AppActivity;
import com.lorvetor.sdk.common.SdkConstants;
import com.tallerel.sdk.config.ServerConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start: `mvn -B test -Dtest=AppStart`. Starts the server stand-in on 127.0.0.1, points the app at it,
 * then launches AppActivity with the manifest's XwApplication and prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        ShadowLog.stream = System.out;
        server = new StandInServer("a1b2c3d4e5f60718");
        server.start();
        ServerConfig.useRelease = false;
        ServerConfig.debugHost = server.getHost();
        SdkConstants.SDK_URL = server.getXwSdkUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // An installed app carries its signing certificate, which AppActivity logs the hash of.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.bw.xhm.tallerel").signatures =
                new Signature[]{new Signature("signing certificate".getBytes("UTF-8"))};
        Robolectric.buildActivity(AppActivity.class).setup();
        // Let the SDK's background work (the id config load) answer, then run what it posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
