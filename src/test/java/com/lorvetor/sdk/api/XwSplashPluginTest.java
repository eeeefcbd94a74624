/*
 * Checks that XwSplashPlugin hands over to onXwSplashFinish and finishes itself. With the plugin's
 * debug flag "0" this happens at once. With "1" it first shows a "DEBUG" screen and finishes after
 * 1500 ms of main-looper time.
 */
package com.lorvetor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.common.ListenerHolder;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class XwSplashPluginTest extends AppTestBase {

    /** A game's splash screen: the game starts in onXwSplashFinish. */
    public static class GameSplash extends XwSplashPlugin {
        /**
         * The activity passed to the finish callback. It stays null until the callback runs.
         */
        Activity finishedWith;

        @Override
        public void onXwSplashFinish(Activity activity) {
            finishedWith = activity;
        }
    }

    @Test
    public void splashFinishesIntoTheGameDirectlyOrAfterTheDebugSplash() {
        GameSplash plain = Robolectric.buildActivity(GameSplash.class).setup().get();
        assertSame(plain, plain.finishedWith);
        assertTrue(plain.isFinishing());

        ListenerHolder.getSdkPlugin().setIsDebug("1");
        try {
            GameSplash debug = Robolectric.buildActivity(GameSplash.class).setup().get();
            assertEquals("DEBUG", views(debug, TextView.class).get(0).getText().toString());
            assertNull(debug.finishedWith);
            assertFalse(debug.isFinishing());
            // Advances the paused main looper's clock so the delayed hand-over runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertSame(debug, debug.finishedWith);
            assertTrue(debug.isFinishing());
        } finally {
            // The plugin is static and resetStaticState does not touch its debug flag, so it is
            // put back here for later tests.
            ListenerHolder.getSdkPlugin().setIsDebug("0");
        }
    }
}
