/*
 * Drives the dub package's recording, download, mixing and playback helpers directly on a bare
 * host activity backed by the BackendTestBase server. A ShadowMediaPlayer create listener collects
 * every MediaPlayer into players. Helper callbacks are appended to events, which each test then
 * checks by position and type. Any file or URL must be passed to registerMedia before a player
 * opens it, since the shadow player needs media info for each source. record() is the shared step
 * that leaves a one-second recording on disk for the mix and playback tests.
 */
package com.priverix.lovelearn.tea.ui.dub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;

import com.priverix.lovelearn.tea.BackendTestBase;
import com.priverix.lovelearn.tea.bean.DubLevelSrt;
import com.priverix.lovelearn.tea.bean.DubSrt;
import com.priverix.lovelearn.tea.ui.dub.Audio.AudioStreamManager;
import com.priverix.lovelearn.tea.ui.dub.Audio.BtnAudioUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The dub helpers that no screen uses, called as their code offers. */
public class DubHelpersTest extends BackendTestBase {

    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    /**
     * Holds mixed types: Integer message codes, "max/current" progress strings, output paths, and
     * Boolean.FALSE for failures. Checks therefore compare both value and position.
     */
    private final List<Object> events = new ArrayList<Object>();
    private Activity activity;

    @Before
    public void watchPlayers() {
        // Registered before any helper runs so no player is missed; players keeps creation order,
        // so the last entry is the one just started.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The host's part: media info for a file or URL the player is given. */
    static void registerMedia(String path, int ms) {
        // MediaInfo takes the duration in milliseconds and a preparation delay; a delay of 0 means
        // no wait before the player is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * Returns the copy produced by parseSrt rather than the bean itself, so the line carries
     * whatever parseSrt derives from its times.
     */
    static DubSrt line(String gid, String start, String end) {
        DubSrt s = new DubSrt();
        s.gid = gid;
        s.drgid = "R1";
        s.start_time = start;
        s.end_time = end;
        return DubSrt.parseSrt(Arrays.asList(s)).get(0);
    }

    /** Records a line through AudioStreamManager until its timer runs out, as a dub screen would. */
    private DubSrt record(String gid) throws Exception {
        // The line runs from second 1 to second 2, one second long, so idling 1000 ms lets the
        // recording timer reach its end before stopGather.
        DubSrt srt = line(gid, "00:00:01.000", "00:00:02.000");
        AudioStreamManager m = AudioStreamManager.getInstance();
        assertTrue(m.startGather(srt));
        idleFor(1000);
        m.stopGather();
        return srt;
    }

    @Test
    public void aLineIsRecordedForItsLengthAndPlayedBack() throws Exception {
        BtnAudioUtil sounds = new BtnAudioUtil();
        sounds.init(activity);
        assertTrue(sounds.playBtnSound(BtnAudioUtil.BEGIN_SOUND) > 0);
        AudioStreamManager m = AudioStreamManager.getInstance();
        m.setCallBack(new AudioStreamManager.AudioCallBack() {
            public void onMsgCallback(int what) {
                events.add(what);
            }

            public void onUpdateing(int maxLen, int currentLen) {
                events.add(maxLen + "/" + currentLen);
            }
        });
        DubSrt srt = record("D101-1");
        // "1000/1000" is the progress update where the current length reached the maximum of 1000,
        // the whole line. The last event must be message code 101.
        assertTrue(events.contains("1000/1000"));
        assertEquals(101, events.get(events.size() - 1));
        File f = new File(srt.getRecordFilePath());
        assertTrue(f.getParent().endsWith("Dubing"));
        assertTrue(f.length() > 0);
        events.clear();
        registerMedia(srt.getRecordFilePath(), 1000);
        assertTrue(m.startPlay(srt));
        assertTrue(players.get(0).isPlaying());
        idleFor(1000);
        // Idling the registered 1000 ms lets playback run its length, after which code 100 must
        // have been sent.
        assertTrue(events.contains(100));
        sounds.release();
    }

    @Test
    public void aDubsAudioIsDownloadedIntoTheDubFolderOnceAndAFailureIsToldByToast() throws Exception {
        final String url = server.baseUrl() + "uploadfiles/dub/s01_u101_r1.mp3";
        DownloadCtrl.OnDownloadFinishListener l = new DownloadCtrl.OnDownloadFinishListener() {
            public void audioDownloadProgress(long progress) {
            }

            public void allDownloadComplete(String outPath) {
                events.add(outPath);
            }
        };
        DownloadCtrl d = new DownloadCtrl(activity, l);
        d.downloadAudioFile(url);
        waitFor("the download", new Callable<Boolean>() {
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        // The local name is the dub folder plus the URL's String.hashCode() and ".mp3". A negative
        // hash, which is possible, gives a name starting with '-'.
        String path = DubFilePathUtils.getDubPath() + url.hashCode() + ".mp3";
        assertEquals(path, events.get(0));
        assertArrayEquals(server.file(url), Files.readAllBytes(new File(path).toPath()));
        // the file on disk is used at once the next time
        new DownloadCtrl(activity, l).downloadAudioFile(url);
        // The count reaches 2 without any waiting, so a file already on disk is reported before
        // downloadAudioFile returns.
        assertEquals(2, events.size());
        // A file missing on the server ends in a toast and no completion call, so the count stays
        // at 2.
        new DownloadCtrl(activity, l).downloadAudioFile(server.baseUrl() + "uploadfiles/dub/none.mp3");
        waitFor("the failure", new Callable<Boolean>() {
            public Boolean call() {
                return "配音文件下载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(2, events.size());
    }

    @Test
    public void aRecordingThatFailsToStartLeavesTheNextOneWorking() throws Exception {
        DubSrt srt = line("D101-4", "00:00:01.000", "00:00:02.000");
        File busy = new File(srt.getRecordFilePath());
        assertTrue(busy.mkdirs()); // the recorder cannot open its output
        // startGather reports the failure as false rather than throwing. After the directory is
        // removed, record() asserts that the next start succeeds, so the failed start left nothing
        // behind that blocks recording.
        assertFalse(AudioStreamManager.getInstance().startGather(srt));
        assertTrue(busy.delete());
        record("D101-4");
    }

    @Test
    public void recordedLinesAreJoinedIntoOneFileAndAMissingLineOrOutputFails() throws Exception {
        DubSrt a = record("D101-1");
        DubSrt b = record("D101-3");
        AudioMixCtrl.CombinFinishListener l = new AudioMixCtrl.CombinFinishListener() {
            public void success(String filePath) {
                events.add(filePath);
            }

            public void failed() {
                events.add(Boolean.FALSE);
            }
        };
        // The mix reports later through the listener, so the result is awaited with waitFor.
        new AudioMixCtrl(activity, Arrays.asList(a, b), l).start();
        waitFor("the mix", new Callable<Boolean>() {
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        // The expected output is a plain join of a's bytes followed by b's, in list order.
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(Files.readAllBytes(new File(a.getRecordFilePath()).toPath()));
        both.write(Files.readAllBytes(new File(b.getRecordFilePath()).toPath()));
        assertArrayEquals(both.toByteArray(), Files.readAllBytes(new File((String) events.get(0)).toPath()));
        // D999-1 was never recorded, so its file is missing and the mix must call failed().
        new AudioMixCtrl(activity, Arrays.asList(a, line("D999-1", "00:00:00.000", "00:00:01.000")), l).start();
        waitFor("the failure", new Callable<Boolean>() {
            public Boolean call() {
                return events.size() == 2;
            }
        });
        assertEquals(Boolean.FALSE, events.get(1));
        File out = new File((String) events.get(0));
        assertTrue(out.delete() && out.mkdir()); // the output cannot be opened for writing
        // This run can only fail because it writes to the same output path as the first run, which
        // is now a directory.
        new AudioMixCtrl(activity, Arrays.asList(a, b), l).start();
        waitFor("the failure", new Callable<Boolean>() {
            public Boolean call() {
                return events.size() == 3;
            }
        });
        assertEquals(Boolean.FALSE, events.get(2));
    }

    @Test
    public void aFileIsPlayedAndStopped() throws Exception {
        DubSrt srt = record("D101-2");
        registerMedia(srt.getRecordFilePath(), 1000);
        MediaFilePlayer p = MediaFilePlayer.getInstance();
        assertTrue(p.startPlayAudioFile(srt.getRecordFilePath()));
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        p.stopPlayAudioFile();
        assertEquals(ShadowMediaPlayer.State.END, org.robolectric.Shadows.shadowOf(player).getState());
        // No media info was registered for this path and no file exists there, so starting it must
        // return false.
        assertFalse(p.startPlayAudioFile(new File(srt.getRecordFilePath()).getParent() + "/none.mp3"));
    }

    @Test
    public void theDubLevelActivityPlaysASourceAndReleasesItOnFinish() throws Exception {
        String url = server.baseUrl() + "uploadfiles/dub/s01_u101_r1.mp3";
        registerMedia(url, 2000);
        BaseDubLevelMediaActivity a = Robolectric.buildActivity(BaseDubLevelMediaActivity.class).setup().get();
        a.initPlayer(url);
        // idleFor(0) runs the queued prepare callback so the player can start.
        idleFor(0);
        assertTrue(a.mMediaPlayer.isPlaying());
        assertEquals(url, a.videoPath);
        a.finish();
        assertNull(a.mMediaPlayer);
    }

    /** A dub level screen whose segments, by id, are the lines given. */
    public static class Segments extends BaseDubLevelMediaActivity {
        final List<DubLevelSrt> lines = new ArrayList<DubLevelSrt>();

        @Override
        public DubLevelSrt getCurPlayDubItem(int id) {
            return id < lines.size() ? lines.get(id) : null;
        }
    }

    static DubLevelSrt segment(String url, int begin, int end) {
        DubLevelSrt s = new DubLevelSrt();
        s.url = url;
        s.setBeginTime(begin);
        s.setEndTime(end);
        return s;
    }

    @Test
    public void theDubLevelActivityMovesOnToTheNextSegmentFromAnotherSource() throws Exception {
        String first = server.baseUrl() + "uploadfiles/dub/s01_u101_r1.mp3";
        String second = server.baseUrl() + "uploadfiles/dub/s01_u101_r2.mp3";
        registerMedia(first, 2000);
        registerMedia(second, 2000);
        final Segments a = Robolectric.buildActivity(Segments.class).setup().get();
        // The first segment ends at 1000 ms of its file, and the second starts at 500 ms in a
        // different file. Moving on therefore means switching source and seeking.
        a.lines.addAll(Arrays.asList(segment(first, 0, 1000), segment(second, 500, 1500)));
        a.initPlayer(first);
        idleFor(0);
        // The private mTimerTask is read by reflection to keep hold of the first segment's poll
        // before the switch replaces it.
        Field task = BaseDubLevelMediaActivity.class.getDeclaredField("mTimerTask");
        task.setAccessible(true);
        TimerTask firstPoll = (TimerTask) task.get(a);
        idleFor(1000);
        waitFor("the next segment", new Callable<Boolean>() {
            public Boolean call() {
                return a.mCurItemId == 1 && a.mMediaPlayer.isPlaying();
            }
        });
        assertEquals(500, a.mMediaPlayer.getCurrentPosition());
        // TimerTask.cancel() returns false when the task was already cancelled or will not run
        // again, so false shows the old poll was stopped.
        assertFalse("the first segment's poll is stopped", firstPoll.cancel());
        a.finish();
    }
}
