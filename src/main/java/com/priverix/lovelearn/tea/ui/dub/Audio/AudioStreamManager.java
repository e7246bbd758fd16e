/*
 * Records a dubbing clip to the path held in a DubSrt and plays such a clip back, reporting
 * progress and end events through one registered callback. One shared instance holds the current
 * DubSrt, the recorder, the media player and a single countdown timer, so recording and playback
 * both write their progress into whichever DubSrt was passed last. startGather creates the file,
 * starts recording and runs a timer of the clip's length; when that timer finishes it reports full
 * progress and code 101, while stopGather stops the recorder and cancels the timer. startPlay
 * stops any earlier playback and timer, plays the file, reports code 100 on completion and runs a
 * Read timer that only reports progress.
 */
package com.priverix.lovelearn.tea.ui.dub.Audio;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.buihha.audiorecorder.Mp3Recorder;
import com.priverix.lovelearn.tea.bean.DubSrt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * *** 一次数据操作,一是record,二是read;三是停止
 * <p/>
 * 成功开始操作 --> 发送完成操作 --> 定时器计数完成 --> 发送超时
 * ---> --->主动发送停止操作 --> 定时器计数停止
 */
public class AudioStreamManager {

    // 音频事件回调
    public interface AudioCallBack {

        /**
         * Receives 100 when playback completes and 101 when a recording timer runs out.
         */
        void onMsgCallback(int what);

        /**
         * Gets the clip length and the elapsed milliseconds, once per timer tick and once more at
         * finish.
         */
        void onUpdateing(int maxLen, int currentLen);

    }

    private AudioCallBack mAudioCallBack = null;

    boolean mExitReadThread = false;

    // 录音中
    public boolean mGathering = false;

    // 单例模式

    private static AudioStreamManager mAudioStreamManager = null;

    private DubSrt mSrt;

    private AudioStreamManager() {
    }

    /**
     * Made on the first call; every later call returns that same object, so the callback and
     * DubSrt set through it are shared by all callers.
     */
    public static AudioStreamManager getInstance() {
        if (mAudioStreamManager == null) {
            mAudioStreamManager = new AudioStreamManager();
        }

        return mAudioStreamManager;
    }

    // 设置响应消息的端口

    public void setCallBack(AudioCallBack callback) {
        this.mAudioCallBack = callback;
    }

    private File mWriteFile = null;

    // 开始采集

    public synchronized boolean startGather(final DubSrt data) {
        // A second call while recording returns true but leaves the current recording and its
        // DubSrt unchanged.
        if (mGathering) {
            return true;
        }
        if (data == null) {
            return false;
        }
        if (null == data.getRecordFilePath() || data.getRecordFilePath().length() == 0) {
            return false;
        }
        mSrt = data;
        boolean init = openWriteFile(data.getRecordFilePath());

        if (!init) {
            return false;
        }

        // 3. 开始录音
        if (mRecorder == null) {

            mRecorder = new Mp3Recorder();
            mRecorder.setOutputFile(data.getRecordFilePath());
            try {
                mRecorder.startRecording();
                mGathering = true;

                // The timer length is data.getTimeLen() in milliseconds; for 3000 it finishes
                // after about 3 s, sets progress to 3000 and sends 101.
                mTimer = new TTimer(AudioType.Record, data.getTimeLen());
                mTimer.start();

                return true;

            } catch (IllegalStateException e) {
                mRecorder = null;
                return false;
            } catch (IOException e) {
                mRecorder = null;
                return false;
            } catch (Exception e) {
                mRecorder = null;
                return false;
            }
        }

        // Reached only when a recorder object is already held.
        return false;
    }

    // 停止采集
    public synchronized void stopGather() {
        try {

            // 录音中才需要发送停止需要
            if (mGathering) {
                if (mRecorder != null) {
                    mRecorder.stopRecording();
                    mRecorder = null;
                }

                if (mTimer != null) {
                    mTimer.cancel();
                }
            }
        } catch (Exception e) {
            mRecorder = null;
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
        // 不管是否开启，都置为停止
        mGathering = false;
    }

    // 打开写文件
    private boolean openWriteFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }

        try {
            mWriteFile = new File(filePath);

            if (mWriteFile != null) {
                // 不存在则创建
                if (mWriteFile.exists() == false) {
                    mWriteFile.createNewFile();
                }

            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    // 播放录音文件
    private MediaPlayer mediaPlayer = null;

    /**
     * data and its record path must be non-null, since the path goes straight into new File.
     */
    public boolean startPlay(DubSrt data) {
        this.mSrt = data;

        File file = new File(data.getRecordFilePath());
        if (file.exists()) {
            // A clip still playing is stopped, with its timer, before the new one starts.
            stopPlay();
            // Cancels any running timer so an old Record or Read timer stops writing progress into
            // mSrt, which now refers to data.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mediaPlayer = new MediaPlayer();
            // 开启播放定时器
            try {

                mediaPlayer.setDataSource(data.getRecordFilePath());
                mediaPlayer.prepare();
                // The completion listener releases the player and reports 100; it is set after
                // prepare and before start.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        if (mAudioCallBack != null) {
                            mAudioCallBack.onMsgCallback(100);
                        }
                    }
                });
                mediaPlayer.start();


                // A Read timer only updates progress; a length of zero or less skips it, and
                // playback still ends with code 100.
                if (data.getTimeLen() > 0) {
                    mTimer = new TTimer(AudioType.Read, data.getTimeLen());
                    mTimer.start();
                }
                return true;

            } catch (Exception e) {
                // Any failure while setting up or starting releases the new player and returns
                // false.
                mediaPlayer.release();
                mediaPlayer = null;
                return false;
            }

        }

        return false;
    }

    /**
     * Does nothing when no player is held.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();

            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // **** 更新UI模块 ****

    // 定时器法
    private enum AudioType {
        Record, Read
    }

    /**
     * One timer shared by recording and playback; each start replaces it.
     */
    private TTimer mTimer;

    public class TTimer extends CountDownTimer {
        private long millisInFuture;
        private AudioType type;

        public TTimer(AudioType type, long millisInFuture) {
            // A 1 ms tick interval asks for progress updates as often as the timer can deliver
            // them.
            super(millisInFuture, 1);
            this.type = type;
            this.millisInFuture = millisInFuture;
        }


        public final void onTick(long millisUntilFinished) {
            try {
                // Elapsed time is the clip length minus the time left, e.g. 3000 with 1200 left
                // gives 1800; an exception such as a missing callback makes that tick return
                // without an update.
                mSrt.timeRecordLen = (int) (mSrt.getTimeLen() - millisUntilFinished);
                mAudioCallBack.onUpdateing(mSrt.getTimeLen(), mSrt.timeRecordLen);
            } catch (Exception e) {
                return;
            }
        }



        public final void onFinish() {
            if (mAudioCallBack != null) {
                // At finish progress is set to the full timer length, so the final update reaches
                // the end even when the last tick fell short; only Record timers then send 101.
                mSrt.timeRecordLen = (int) millisInFuture;
                mAudioCallBack.onUpdateing(mSrt.getTimeLen(), mSrt.timeRecordLen);
                if (AudioType.Record == type) {
                    mAudioCallBack.onMsgCallback(101);
                }
            }
        }
    }

    private Mp3Recorder mRecorder = null;
}
