/*
 * Plays a media source segment by segment with one MediaPlayer, moving from one DubLevelSrt
 * segment to the next by its begin and end times. initPlayer prepares a URL asynchronously.
 * onPrepared then looks up the segment for mCurItemId, seeks to its begin time, starts a 55 ms
 * polling timer and starts playback. Each poll that finds the position near the segment end posts
 * a move to the next id, which seeks within the same URL or prepares the new URL and loops back
 * through onPrepared. finish stops the timer and releases the player.
 */
package com.priverix.lovelearn.tea.ui.dub;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.priverix.lovelearn.tea.bean.DubLevelSrt;

import java.util.Timer;
import java.util.TimerTask;

import net.ixvetor.app.base.BaseFragmentActivity;

public class BaseDubLevelMediaActivity extends BaseFragmentActivity implements MediaPlayer.OnPreparedListener {

    protected int mCurItemId;
    protected MediaPlayer mMediaPlayer;
    protected String videoPath;
    protected int mPlayerPos;
    protected DubLevelSrt mSrt;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;


    /**
     * The player is created once and reused, and reset clears any earlier source before the new
     * one is set. Playback begins only when onPrepared runs after prepareAsync; any exception is
     * printed and swallowed, leaving the player unprepared.
     */
    protected void initPlayer(String url) {
        try {
            if(mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            videoPath = url;
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the segment for an id. As written here it returns null, so onPrepared skips the
     * seek and the timer and just starts playback.
     */
    public DubLevelSrt getCurPlayDubItem(int id) {
        return null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(mMediaPlayer!=null) {
            playPreparedSrt();
        }
    }

    private void playPreparedSrt() {
        mSrt = getCurPlayDubItem(mCurItemId);
        if(mSrt!=null){
            mPlayerPos = mSrt.getBeginTime();
            mMediaPlayer.seekTo(mPlayerPos);
            startTimer();
        }
        startPlayer();
    }


    private void playNextSrt() {
        // The timer calls this from its own thread, so the change of player state is posted to the
        // UI thread. next is read at the poll, so polls posted before the first one runs all move
        // to the same segment.
        final int next = mCurItemId + 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //播放下一个
                mSrt = getCurPlayDubItem(next);
                if (mSrt != null) {
                    // The id advances only when a segment exists, and before initPlayer, so the
                    // onPrepared that follows a URL change looks up this new segment.
                    mCurItemId = next;
                    // When the next segment is in the same file, a seek is enough and the running
                    // timer keeps polling. Otherwise the new URL is prepared, and onPrepared
                    // replaces the old timer task with a new one.
                    if (TextUtils.equals(mSrt.url, videoPath)) {
                        seekTo(mSrt.getBeginTime());
                    } else {
                        initPlayer(mSrt.url);
                    }
                }
            }
        });
    }

    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Each call cancels the task before it, so one task polls at a time.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            private int count = 0;
            @Override
            public void run() {
                timerTaskInSingleModule();
            }

            private void timerTaskInSingleModule() {
                // Returns when the player has been released or no segment is current, so the task
                // idles after the last segment.
                if (mMediaPlayer == null || mSrt==null) {
                    return;
                }
                if (!mMediaPlayer.isPlaying()) {
                    return;
                }
                //播放进度
                mPlayerPos = mMediaPlayer.getCurrentPosition();
                //播放下一个
                if (mPlayerPos >= mSrt.getEndTime() - 110) {
                    playNextSrt();
                }
                if (count >= 1000) {
                    count = 0;
                } else {
                    count += 55;
                }
            }
        };
        // Starts immediately and repeats every 55 ms on the Timer's own thread, not the UI thread.
        mTimer.schedule(mTimerTask, 0, 55);
    }

    private void seekTo(final int time) {
        if (mMediaPlayer!=null) {
            mMediaPlayer.seekTo(time);
        }
    }

    /**
     * startPlayer, stopPlayer, pausePlayer and releasePlayer all swallow any exception, so a call
     * in the wrong player state does nothing visible.
     */
    protected void startPlayer() {
        try {
            if(mMediaPlayer!=null && !mMediaPlayer.isPlaying()){
                mMediaPlayer.start();
            }
        } catch (Exception e) {
        }
    }

    protected void stopPlayer() {
        try {
            if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
                mMediaPlayer.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Setting the field to null makes later polls, seeks and the other controls no-ops.
     */
    protected void releasePlayer(){
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    protected void pausePlayer() {
        try {
            if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }



    /**
     * Cancelling the Timer ends its thread, and both fields are nulled so startTimer builds fresh
     * ones.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void finish() {
        // The timer is stopped before the player is released so no further polls are scheduled
        // against it.
        stopTimer();
        releasePlayer();
        super.finish();
    }

}
