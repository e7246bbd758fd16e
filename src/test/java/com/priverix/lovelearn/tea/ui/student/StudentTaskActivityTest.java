/*
 * Tests the teacher's view of one student's task: the unit picker, dialogue and word recordings
 * played through the screen's MediaPlayer, a voice reply recorded and sent, and the recorder
 * recovering from a failed start. Most tests reach the task through openStudentTask, which logs in
 * and walks from main to the class and then to the student. Robolectric's shadow player plays only
 * sources registered with a duration, so each test registers its sources with mediaInfo before the
 * tap that plays them. idleFor then advances the clock, and playing and marked read back which
 * file plays and which row is highlighted. Backend effects are checked through the server's tables
 * and files.
 */
package com.priverix.lovelearn.tea.ui.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.teacher.UnitSelectFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 13 to 16: a student's task, the recordings of his dialogue and words, a voice reply. */
public class StudentTaskActivityTest extends StudentScreensBase {

    /** The host's part: Robolectric's MediaPlayer plays a source it is told about. */
    static void mediaInfo(String source, int millis) {
        // Registers the duration with a preparation delay of zero, so the player is ready at once
        // and only the duration decides when a clip completes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** A recording's address as the app builds it from APPStart's duburl. */
    static String dub(String file) {
        // Builds the address from the app context's duburl, so the string matches the data source
        // the app hands the player; for example dub("s01_u101_r1.mp3") is duburl followed by that
        // file name.
        return AppContext.getInstance().getBaseURLs().duburl + file;
    }

    static boolean playing(MediaPlayer player, String source) {
        // True only while the player exists, is playing, and its data source equals the given one;
        // both sides go through DataSource.toDataSource, so a plain string compares the way it was
        // registered.
        return player != null && player.isPlaying() && shadowOf(player).getDataSource().equals(DataSource.toDataSource(source));
    }

    static void waitForPlaying(final BaseMediaActivity screen, final String source) throws Exception {
        waitFor(source, new Callable<Boolean>() {
            public Boolean call() {
                // Reads the screen's mMediaPlayer field on every poll rather than once, so a
                // player assigned after the tap is still seen.
                return playing(screen.mMediaPlayer, source);
            }
        });
    }

    static boolean marked(RecyclerView list, int position) {
        // A row counts as marked while its ll_play indicator is visible; the position must be laid
        // out, or row gives null.
        return row(list, position).findViewById(R.id.ll_play).getVisibility() == View.VISIBLE;
    }

    @Test
    public void taskShowsTheDefaultUnitAndThePickerChoosesAnother() throws Exception {
        // The header shows the default unit on btn_right2, and tv_point is visible before that
        // unit has been viewed.
        final StudentTaskActivity task = openStudentTask();
        assertEquals("小明", text(task, R.id.item_name));
        assertEquals("三年级 二班", text(task, R.id.item_info));
        assertEquals("Hello!", text(task, R.id.btn_right2));
        assertEquals(View.VISIBLE, task.findViewById(R.id.tv_point).getVisibility());

        task.findViewById(R.id.btn_right2).performClick();
        idleFor(50);
        // The picker is found by its tag after idling lets its transaction run.
        View picker = ((UnitSelectFragment) task.getSupportFragmentManager().findFragmentByTag("UnitSelectFragment")).getView();
        ViewGroup grades = (ViewGroup) picker.findViewById(R.id.mt_layout);
        // Four grade tabs with the first selected; in the unit list the first unit is selected and
        // shows its point, the second is open without one, and the third is not open.
        assertEquals(4, grades.getChildCount());
        assertEquals("进阶班", text(grades.getChildAt(2), R.id.item_name));
        assertTrue(grades.getChildAt(0).findViewById(R.id.item_name).isSelected());
        ListView units = (ListView) picker.findViewById(R.id.base_list);
        assertEquals("见面问好", text(units.getChildAt(0), R.id.item_title));
        assertTrue(units.getChildAt(0).findViewById(R.id.item_name).isSelected());
        assertEquals(View.VISIBLE, units.getChildAt(0).findViewById(R.id.item_point).getVisibility());
        assertEquals(View.GONE, units.getChildAt(1).findViewById(R.id.item_point).getVisibility());
        assertEquals(View.VISIBLE, units.getChildAt(1).findViewById(R.id.item_open).getVisibility());
        assertEquals(View.VISIBLE, units.getChildAt(2).findViewById(R.id.item_open_no).getVisibility());

        // Shows another grade's first unit in the same ListView, then returns to the first grade
        // before tapping the first unit's open area.
        grades = (ViewGroup) picker.findViewById(R.id.mt_layout);
        grades.getChildAt(1).performClick();
        idleFor(50);
        assertEquals("At School", text(units.getChildAt(0), R.id.item_name));
        ((ViewGroup) picker.findViewById(R.id.mt_layout)).getChildAt(0).performClick();
        idleFor(50);
        units.getChildAt(0).findViewById(R.id.ll_open).performClick();
        // Picking the unit already shown hides tv_point once the pick has gone through, while the
        // unit title stays the same.
        waitFor("the unit to be marked as seen", new Callable<Boolean>() {
            public Boolean call() {
                return task.findViewById(R.id.tv_point).getVisibility() == View.GONE;
            }
        });
        assertEquals("Hello!", text(task, R.id.btn_right2));
        // The first submission on the backend now has viewed set to true, and the picker has
        // closed.
        assertTrue(server.table("submissions").getJSONObject(0).getBooleanValue("viewed"));
        assertFalse(picker.isShown());
    }

    @Test
    public void dialogueRecordingsPlayAllOrOneRole() throws Exception {
        final StudentTaskActivity task = openStudentTask();
        // Both role files are registered at 5 s, so the switch to the second file after about a
        // second must come from the line timing, not from the first file ending.
        mediaInfo(dub("s01_u101_r1.mp3"), 5000);
        mediaInfo(dub("s01_u101_r2.mp3"), 5000);
        View dialog = dialogFragment(task).getView();
        final RecyclerView lines = (RecyclerView) dialog.findViewById(R.id.base_list);
        // Four dialogue lines, each showing its English and Chinese text joined by a newline.
        assertEquals(4, lines.getAdapter().getItemCount());
        assertEquals("Hello! I'm Tom.\n你好！我是汤姆。", text(row(lines, 0), R.id.tv_name));
        assertEquals("Hi, Tom! I'm Lily.\n你好，汤姆！我是莉莉。", text(row(lines, 1), R.id.tv_name));
        RecyclerView roles = (RecyclerView) dialog.findViewById(R.id.rec_dub_all);
        // Role row 0 plays all lines; rows 1 and 2 each play one role.
        assertEquals("播放全部", text(row(roles, 0), R.id.item_name));
        assertEquals("Tom", text(row(roles, 1), R.id.item_name));
        assertEquals("Lily", text(row(roles, 2), R.id.item_name));

        row(roles, 0).performClick();
        waitForPlaying(task, dub("s01_u101_r1.mp3"));
        // The backend served the first role's file, so playback used the address built from
        // duburl.
        assertNotNull(server.file(dub("s01_u101_r1.mp3")));
        idleFor(50);
        // While the first role speaks, only that role's row is marked.
        assertTrue(marked(roles, 1));
        assertFalse(marked(roles, 2));
        // Tom's line lasts 1 s, then Lily's line plays from her recording
        idleFor(1000);
        waitForPlaying(task, dub("s01_u101_r2.mp3"));
        idleFor(50);
        assertFalse(marked(roles, 1));
        assertTrue(marked(roles, 2));

        // Choosing one role narrows the line list to that role's two lines and plays its file
        // again; that role row becomes selected and play-all is deselected.
        row(roles, 1).performClick();
        waitFor("Tom's lines", new Callable<Boolean>() {
            public Boolean call() {
                return lines.getAdapter().getItemCount() == 2;
            }
        });
        waitForPlaying(task, dub("s01_u101_r1.mp3"));
        idleFor(50);
        assertEquals("Nice to meet you.\n很高兴认识你。", text(row(lines, 1), R.id.tv_name));
        assertTrue(row(roles, 1).isSelected());
        assertFalse(row(roles, 0).isSelected());
    }

    @Test
    public void wordRecordingsPlayOneOrAll() throws Exception {
        StudentTaskActivity task = openStudentTask();
        for (int i = 1; i <= 4; i++) {
            // Four word clips, w1 to w4, of 500 ms each.
            mediaInfo(dub("s01_u101_w" + i + ".mp3"), 500);
        }
        // Switches to the word tab; the word fragment is the activity's second fragment.
        task.findViewById(R.id.tab_word).performClick();
        idleFor(50);
        View words = wordFragment(task).getView();
        assertTrue(words.isShown());
        assertEquals("共4个单词", text(words, R.id.tv_count));
        RecyclerView list = (RecyclerView) words.findViewById(R.id.base_list);
        assertEquals("hi", text(row(list, 1), R.id.tv_en_name));
        assertEquals("嗨", text(row(list, 1), R.id.tv_ch_name));

        // A single word plays w2 and marks its row; 600 ms later the 500 ms clip has ended and the
        // mark is gone.
        row(list, 1).performClick();
        waitForPlaying(task, dub("s01_u101_w2.mp3"));
        assertTrue(marked(list, 1));
        idleFor(600);
        assertFalse(marked(list, 1));

        // The fragment's play-all control plays the words in order: w1 is marked first, then w2
        // follows once w1's 500 ms have passed.
        words.findViewById(R.id.ll_play).performClick();
        waitForPlaying(task, dub("s01_u101_w1.mp3"));
        idleFor(50);
        assertTrue(marked(list, 0));
        idleFor(600);
        waitForPlaying(task, dub("s01_u101_w2.mp3"));
        idleFor(50);
        assertFalse(marked(list, 0));
        assertTrue(marked(list, 1));
        // w2's remaining ~450 ms plus w3 and w4 (2 × 500) come to about 1450 ms, inside 1800, so
        // the player has stopped and the last row is no longer marked.
        idleFor(1800);
        assertFalse(task.mMediaPlayer.isPlaying());
        assertFalse(marked(list, 3));
    }

    @Test
    public void tabsRestoredAfterARotationStillPlay() throws Exception {
        // recreate rebuilds the task screen as on a rotation and returns the new activity, so the
        // tabs tested below are the restored ones.
        final StudentTaskActivity task = recreate(openStudentTask());
        mediaInfo(dub("s01_u101_r1.mp3"), 5000);
        mediaInfo(dub("s01_u101_w1.mp3"), 500);
        final RecyclerView roles = (RecyclerView) dialogFragment(task).getView().findViewById(R.id.rec_dub_all);
        // Waits for the restored dialogue fragment to show its three role rows and for the word
        // fragment to fill its count before tapping anything.
        waitFor("the restored tabs", new Callable<Boolean>() {
            public Boolean call() {
                return roles.getChildCount() == 3 && text(wordFragment(task).getView(), R.id.tv_count).length() > 0;
            }
        });
        // The dialogue tab is in front after the rebuild; the word fragment's view is hidden, yet
        // its play-all control still starts w1.
        assertFalse(wordFragment(task).getView().isShown());
        row(roles, 1).performClick();
        waitForPlaying(task, dub("s01_u101_r1.mp3"));
        wordFragment(task).getView().findViewById(R.id.ll_play).performClick();
        waitForPlaying(task, dub("s01_u101_w1.mp3"));
    }

    static void touch(View view, int action) {
        // Event and down times are zero, the point is (1,1) and the meta state is none; the event
        // goes straight to the view so its touch handling sees the press or release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void voiceReplyIsRecordedHeardAndSent() throws Exception {
        final StudentTaskActivity task = openStudentTask();
        // The reply icon shows the footer; getRecordPath is the file the take is written to,
        // registered at 1.5 s so its playback after release can be timed.
        task.findViewById(R.id.iv_reply).performClick();
        final ReplyTeaMsgFooter footer = (ReplyTeaMsgFooter) task.findViewById(R.id.reply_foot);
        assertTrue(footer.isShown());
        final String take = footer.getRecordPath();
        mediaInfo(take, 1500);

        View hold = footer.findViewById(R.id.btn_voice_record);
        touch(hold, MotionEvent.ACTION_DOWN);
        // Real time has to pass while the button is held; the 300 ms sleep matches the later check
        // that remarks is at least 300, and idleFor advances the looper clock.
        Thread.sleep(300);
        idleFor(1500);
        touch(hold, MotionEvent.ACTION_UP);
        // After release the label shows the re-record prompt and the take plays by itself; 1600 ms
        // covers its 1500 ms, so the player has stopped, and tapping record plays it again.
        assertEquals("点击重新录制", text(footer, R.id.tv_voice_record));
        Callable<Boolean> heard = new Callable<Boolean>() {
            public Boolean call() {
                return playing(footer.mMediaPlayer, take);
            }
        };
        waitFor("the take to play", heard);
        idleFor(1600);
        assertFalse(footer.mMediaPlayer.isPlaying());
        footer.record.performClick();
        waitFor("the take to play again", heard);
        // The bytes are read before sending, because after a successful send the take file no
        // longer exists.
        byte[] recorded = Files.readAllBytes(new File(take).toPath());

        // Sending hides the footer, shows the success toast and adds a second row to the replies
        // table for SUB1 with type 3; the uploaded file must match the take byte for byte.
        footer.iv_submit.performClick();
        waitFor("the reply to be sent", new Callable<Boolean>() {
            public Boolean call() {
                return !footer.isShown();
            }
        });
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JSONObject reply = server.table("replies").getJSONObject(1);
        assertEquals("SUB1", reply.getString("submission"));
        assertEquals("3", reply.getString("type"));
        assertTrue(Integer.parseInt(reply.getString("remarks")) >= 300);
        assertArrayEquals(recorded, server.file("/uploadfiles/" + reply.getString("file")));
        assertFalse(new File(take).exists());

        // the next take can be listened to again
        touch(hold, MotionEvent.ACTION_DOWN);
        // On the next press the record view is clickable, so a new take can be listened to as
        // well.
        assertTrue(footer.record.isClickable());
        touch(hold, MotionEvent.ACTION_UP);
    }

    @Test
    public void aTakeThatFailedToStartLetsTheNextOneStart() throws Exception {
        // Uses the AudioStreamManager singleton directly; an empty tick listener is set before any
        // start.
        AudioStreamManager recorder = AudioStreamManager.getInstance();
        recorder.setOnRecordTickListener(new AudioStreamManager.OnRecordTickListener() {
            public void onUpdateing(long elapsedTime) {
            }
        });
        File take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.mp3");
        assertTrue(take.mkdir()); // the recorder cannot open its output
        // With a directory at the output path startGather returns false; once it is deleted the
        // same path must start, so the failed attempt leaves nothing that blocks the next one.
        assertFalse(recorder.startGather(take.getPath()));
        assertTrue(take.delete());
        assertTrue(recorder.startGather(take.getPath()));
        recorder.stopGather();
        // stopGather leaves a file with some content at the path.
        assertTrue(take.length() > 0);
    }

    @Test
    public void replyNeedsAnUnrepliedSubmissionOnTheTabAndARecording() throws Exception {
        // Opens the class once and then two students from the same screen, so there is only one
        // login.
        ClassItemActivity students = openClass(openStudentTab());
        StudentTaskActivity task = openStudentTask(students, 0);
        task.findViewById(R.id.iv_reply).performClick();
        ReplyTeaMsgFooter footer = (ReplyTeaMsgFooter) task.findViewById(R.id.reply_foot);
        // Sending with no take is refused with the record prompt toast.
        footer.iv_submit.performClick();
        assertEquals("请录音", ShadowToast.getTextOfLatestToast());

        // 小红's dialogue of the unit is answered already and she sent no words for it
        task = openStudentTask(students, 1);
        task.findViewById(R.id.iv_reply).performClick();
        footer = (ReplyTeaMsgFooter) task.findViewById(R.id.reply_foot);
        // On the dialogue tab the refusal names the dialogue and on the word tab the words;
        // neither reaches the backend, so after 500 ms the replies table still holds one row and
        // the footer stays open.
        footer.iv_submit.performClick();
        assertEquals("学生没提交对话无法评论", ShadowToast.getTextOfLatestToast());
        task.findViewById(R.id.tab_word).performClick();
        footer.iv_submit.performClick();
        assertEquals("学生没提交单词无法评论", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertEquals(1, server.table("replies").size());
        assertTrue(footer.isShown());
    }
}
