/*
 * Checks HelpTool's static helpers. GetDeviceInfo builds an '@'-separated list of name:value
 * fields ending in the Android id; httpGet delivers the response body as Message.obj to the given
 * handler; saveRegId stores a token in shared preferences. getTimeZone gives the raw offset in
 * whole hours, truncated toward zero, and getTotalMemory gives the first line of /proc/meminfo
 * with its spaces removed, or "0".
 */
package org.cocos2dx.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bw.xhm.tallerel.AppActivity;
import com.bw.xhm.tallerel.AppTestBase;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HelpToolTest extends AppTestBase {

    @Test
    public void deviceInfoHttpGetAndRegId() throws Exception {
        AppActivity game = startApp();
        // Sets the Android id, which ends the string as DeviceId:a1d2.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d2");
        String info = HelpTool.GetDeviceInfo();
        int code = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionCode;
        assertTrue(info, info.startsWith("versionCode:" + code + "@" + Build.DEVICE + "@"));
        assertTrue(info, info.endsWith("@sdk:" + Build.VERSION.SDK_INT
                + "@zone:" + TimeZone.getDefault().getRawOffset() / 3600000
                + "@country:" + Locale.getDefault().getCountry()
                + "@language:" + Locale.getDefault().getLanguage() + "@adId:@DeviceId:a1d2@"));
        // 12 pieces, because String.split drops the empty piece after the trailing '@'.
        assertEquals(12, info.split("@").length);

        List<Object> got = new ArrayList<Object>();
        HelpTool.httpGet("http://" + server.getHost() + "/config",
                new Handler(Looper.getMainLooper(), m -> got.add(m.obj)));
        // The request runs off the main thread, so the body is polled for.
        waitUntil("http body", () -> !got.isEmpty());
        assertEquals("{\"code\":1,\"msg\":\"ok\",\"data\":{\"collectbeforeregister\":1}}", got.get(0));

        HelpTool.saveRegId("reg-42");
        // Stored in MyPrefsFile under Reg_Token.
        assertEquals("reg-42", game.getSharedPreferences("MyPrefsFile", 0).getString("Reg_Token", null));
    }

    @Test
    public void zoneIsWholeRawHoursAndTotalMemoryIsFirstMeminfoLine() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // The raw offset of +5:30 is 19800000 ms, and dividing by 3600000 in integers gives 5.
            assertEquals("5", HelpTool.getTimeZone());
            TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
            // -12600000 ms divided by 3600000 gives -3, because integer division truncates toward
            // zero; a floor would give -4.
            assertEquals("-3", HelpTool.getTimeZone());
        } finally {
            TimeZone.setDefault(saved);
        }
        // "0" is expected when /proc/meminfo cannot be read; otherwise a line like "MemTotal:
        // 8000 kB" is expected as "MemTotal:8000kB".
        String expected = "0";
        File meminfo = new File("/proc/meminfo");
        if (meminfo.canRead()) {
            try (BufferedReader in = new BufferedReader(new FileReader(meminfo))) {
                expected = in.readLine().replace(" ", "");
            }
        }
        assertEquals(expected, HelpTool.getTotalMemory());
    }
}
