/*
 * Two Robolectric tests of BaseWordMediaActivity's recorder and player. The listener passed to
 * setOnRecorderDurationListener turns each callback into a string, so both order and content can
 * be asserted. Recording runs on real time, so the test sleeps. Playback goes through
 * ShadowMediaPlayer, which is given media info for the recorded path, and idling the main looper
 * moves the countdown forward.
 */
package com.priverix.lovelearn.tea.ui.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ixvetor.app.common.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The word screen base records a pronunciation with a running time and plays it back counting down. */
@RunWith(RobolectricTestRunner.class)
public class BaseWordMediaActivityTest {

    @Test
    public void aWordIsRecordedWithItsTimeAndPlayedBackCountingDown() throws Exception {
        final List<String> events = new ArrayList<String>();
        BaseWordMediaActivity a = Robolectric.buildActivity(BaseWordMediaActivity.class).setup().get();
        a.setOnRecorderDurationListener(new BaseWordMediaActivity.OnRecorderListener() {
            public void OnRecorder(String time) {
                events.add("rec " + time);
            }

            public void OnPlay(String time) {
                events.add("play " + time);
            }

            public void OnPlayFinish() {
                events.add("finish");
            }
        });
        a.startRecorder();
        // The real 1.2 s sleep lets more than one second pass in the recorder; idling the main
        // looper then delivers the tick that reports "00:00:01".
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        a.stopRecord();
        assertTrue(events.contains("rec 00:00:01"));
        File f = new File(a.recordFilePath);
        // Canonical paths are compared, so the recording must land at word/record_word.mp3 under
        // FileUtils.getAppPath however the path is spelled.
        assertEquals(new File(FileUtils.getAppPath(), "word/record_word.mp3").getCanonicalPath(), f.getCanonicalPath());
        assertTrue(f.length() > 0);

        // the host's part: the recorded file is playable
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.recordFilePath), new ShadowMediaPlayer.MediaInfo(1200, 0));
        events.clear();
        // With this flag set, OnPlay reports the time counting down instead of up.
        a.isCountDownTime = true;
        a.startPlayer(a.recordFilePath);
        ShadowLooper.idleMainLooper();
        assertTrue(a.mMediaPlayer.isPlaying());
        // the countdown runs for the time recorded, at least the 1.2 s slept above
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // After 1.1 s the first tick shows a single-digit second count, and playback is not over
        // yet.
        assertTrue(events.get(0).startsWith("play 00:00:0"));
        assertEquals(false, events.contains("finish"));
        // Ten more seconds is well past the 1200 ms duration, so completion fires and "finish"
        // must be the last event.
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        assertEquals("finish", events.get(events.size() - 1));
        a.finish();
        // finish releases the player and clears the field.
        assertEquals(null, a.mMediaPlayer);
    }

    @Test
    public void leavingTheScreenWhileRecordingStopsTheRecorder() throws Exception {
        ActivityController<BaseWordMediaActivity> screen = Robolectric.buildActivity(BaseWordMediaActivity.class).setup();
        screen.get().startRecorder();
        screen.pause().stop().destroy();
        // A non-empty file shows that the recorder was stopped and its output written when the
        // screen went away.
        assertTrue("the recording was closed", new File(screen.get().recordFilePath).length() > 0);
    }
}
