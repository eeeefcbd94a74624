/*
 * Tests the game activity from start-up onward. Building AppActivity runs the manifest's
 * XwApplication, which sets up the SDK plugin, the XwSDK config and the TalleRelSDK manager, and
 * makes the activity the current one. One test checks that a wake lock is held while the activity
 * is resumed. Another checks that a downloaded resource bundle in the OBB folder is deleted on the
 * first start of a bundle-carrying apk but kept on the next start. The last checks that the key
 * hash is the Base64 of the signing certificate's SHA-1.
 */
package com.bw.xhm.tallerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.PowerManager;
import android.util.Base64;

import com.lorvetor.sdk.api.XwApplication;
import com.lorvetor.sdk.api.XwSDK;
import com.lorvetor.sdk.bridge.SDKConfig;
import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.plugin.TalleRelSdkPlugin;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.sdk.common.core.SdkManager;

import org.cocos2dx.help.HelpTool;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startBringsUpSdkFromManifestAndHoldsWakeLockWhileResumed() {
        // setup() runs create, start and resume, so the lock checked below is already held when it
        // returns.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        assertTrue(app() instanceof XwApplication);
        TalleRelSdkPlugin plugin = (TalleRelSdkPlugin) ListenerHolder.getSdkPlugin();
        assertSame(app(), plugin.getContext());
        // Sdk id "2" is the prefix that createUniqueKey adds and the sdkid form field, as the
        // other tests check.
        assertEquals("2", plugin.getSdkId());
        assertEquals("0", plugin.getIsDebug());
        assertTrue(ListenerHolder.isSdkReady());
        SDKConfig config = XwSDK.getSDKConfig();
        // App id 10001 and channel 1001 come from assets/xw_sdk.json and also go into the request
        // sign that SdkRequestTest checks.
        assertEquals(10001L, config.getAppId());
        assertEquals(APP_KEY, config.getAppKey());
        assertEquals("1001", config.getChannelId());
        assertTrue(SdkManager.isInitialized());
        assertSame(app(), SdkManager.getContext());
        assertEquals(10001L, TalleRelSDK.getSdkConfig().getAppId());
        assertSame(game, ListenerHolder.getCurrentActivity());
        assertSame(game, HelpTool.s_OpenglActivity);
        assertTrue(game.getTallerelAccount() != null);

        // The latest wake lock is the one the activity took on resume, and pause has to release
        // it.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
    }

    /** The game's apk carries its resource bundle as asset dh_all.zip; downloads update it in the OBB folder. */
    @Test
    public void newVersionClearsDownloadedResourcesOnce() throws Exception {
        File apk = File.createTempFile("bundle", ".apk");
        apk.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/dh_all.zip"));
        zip.closeEntry();
        zip.close();
        // addAssetPath is called by reflection, so the app's assets include the empty dh_all.zip
        // entry of this temporary apk.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app().getAssets(), apk.getPath());
        // Gives the sandbox external storage, so that getObbDir resolves to a directory where the
        // file below can be created.
        ShadowEnvironment.addExternalDir("sdcard");
        File downloaded = new File(app().getObbDir(), "dh_all.zip");
        downloaded.getParentFile().mkdirs();
        assertTrue(downloaded.createNewFile());
        startApp();
        assertFalse(downloaded.exists());
        assertTrue(downloaded.createNewFile());
        // The second start finds this apk version already handled, so the recreated download
        // survives.
        startApp();
        assertTrue(downloaded.exists());
    }

    @Test
    public void keyHashIsBase64OfTheSigningCertificatesSha1() throws Exception {
        byte[] certificate = "signing certificate".getBytes("UTF-8");
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
        String hash = AppActivity.printKeyHash(startApp());
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA").digest(certificate), 0), hash);
        // A SHA-1 digest is 20 bytes. Base64 turns it into 28 characters ending in one '='. Flag 0
        // (DEFAULT) adds a trailing newline, which makes 29.
        assertEquals(29, hash.length());
    }
}
