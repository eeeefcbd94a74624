/*
 * Drives DHAudioRecord's static recorder through prepare, start and stop, and reads its settings
 * from the Robolectric shadow of the MediaRecorder kept in the private static field mRecorder. A
 * duration of 4200 ms is registered with ShadowMediaPlayer for the output path beforehand, and
 * both stopRecord and getDuration then return it. A path with no registered media info gives 0.
 */
package com.raldanex.dh.LuaJavaBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import com.bw.xhm.tallerel.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

public class DHAudioRecordTest extends AppTestBase {

    @Test
    public void recordsFromMicToFileAndGivesDuration() throws Exception {
        String path = new File(app().getCacheDir(), "voice.amr").getPath();
        // Must be in place before stopRecord, whose return value is checked against this 4200.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4200, 0));
        // A return value of 1 means the recorder was prepared.
        assertEquals(1, DHAudioRecord.prepareRecord(path));
        DHAudioRecord.startRecord();
        // The field is static, so it is read with get(null); setAccessible is needed because it is
        // private.
        Field field = DHAudioRecord.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(null));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, recorder.getOutputFormat());
        assertEquals(path, recorder.getOutputPath());
        // 60000 ms, so a recording is capped at one minute.
        assertEquals(60000, recorder.getMaxDuration());
        // The shadow gives no level for a recording: the native default 0.
        assertEquals(0, DHAudioRecord.getMaxAmplitude());

        assertEquals(4200, DHAudioRecord.stopRecord());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // stopRecord releases the recorder and also clears the static field.
        assertNull(field.get(null));
        assertEquals(4200, DHAudioRecord.getDuration(path));
        // An unknown file gives 0 instead of throwing.
        assertEquals(0, DHAudioRecord.getDuration(path + ".missing"));
    }
}
