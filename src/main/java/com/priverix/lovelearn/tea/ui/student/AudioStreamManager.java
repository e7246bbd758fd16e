/*
 * A shared recorder that writes MP3 to a given path through Mp3Recorder and reports elapsed
 * milliseconds to a listener on a Timer thread every 55 ms. startGather creates the output file,
 * stamps the start time, and starts the recorder and the timer. stopGather stops both and stores
 * the total length, and cancelGather also deletes the file. The timer task calls the listener
 * without a null check, so setOnRecordTickListener must be called before startGather.
 */
package com.priverix.lovelearn.tea.ui.student;

import com.buihha.audiorecorder.Mp3Recorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.ixvetor.app.common.FileUtils;

/** 
 * 录音API：将录音以 MP3 写入指定文件，并定时回调已录制时长。
 */
public class AudioStreamManager {

	/***
	 * 录音时长
	 */
	private int timeRecordLen = 0;
	boolean mExitReadThread = false;
	public boolean mGathering = false;
	private File mWriteFile = null; // 录音输出文件
	private Mp3Recorder mRecorder = null;
	private static AudioStreamManager mAudioStreamManager = null;

	/**
	 * The instance is created on the first call and returned on every later call.
	 */
	public static AudioStreamManager getInstance() {
		if (mAudioStreamManager == null)
			mAudioStreamManager = new AudioStreamManager();
		return mAudioStreamManager;
	}

	private long recStartTime = 0;

	private AudioStreamManager() {
	}

	/*** 外部监听事件处理 */
	private OnRecordTickListener mOnRecordTickListener;

	public void setOnRecordTickListener(
			OnRecordTickListener mOnRecordTickListener) {
		this.mOnRecordTickListener = mOnRecordTickListener;
	}

	public static interface OnRecordTickListener {
		void onUpdateing(long elapsedTime);
	}

	/**
	 * 启动录音采集
	 */
	public synchronized boolean startGather(final String mRecordPathUrl) {
		boolean isOk = true;
		// The length is zeroed on every call, so getTimeLen reads 0 until the next stopGather.
		timeRecordLen = 0;

		// If a recording is already running, the call reports success without touching the file or
		// the recorder.
		if (mGathering == true)
			return true;

		// A null or empty path fails. Otherwise openWriteFile creates the file if it is missing
		// and keeps an existing file as it is.
		if (mRecordPathUrl == null) {
			isOk = false;
		} else if (mRecordPathUrl != null && mRecordPathUrl.length() != 0) {
			// 创建输出文件
			isOk = openWriteFile(mRecordPathUrl);
		} else {
			isOk = false;
		}

		if (!isOk)
			return false;

		// 已有录音实例时不再启动
		if (null != mRecorder)
			return false;

		try {

			// Both the tick values and the final length are measured from this timestamp.
			recStartTime = System.currentTimeMillis();
			mGathering = true;
			mRecorder = new Mp3Recorder();
			mRecorder.setOutputFile(mRecordPathUrl);
			mRecorder.startRecording();

			startTimer();

		} catch (IllegalStateException e) {
			isOk = false;
		} catch (IOException e) {
			isOk = false;
		} catch (Exception e) {
			isOk = false;
		}
		// A start that failed leaves no recorder behind, so the next start can try again.
		if (!isOk) {
			mGathering = false;
			mRecorder = null;
		}
		return isOk;
	}

	private void startTimer() {

		// A Timer is created again whenever stopTimer has cleared it, because a cancelled Timer
		// cannot accept new tasks.
		if (mTimer == null)
			mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				timerTaskInSingleModule();
			}

			private void timerTaskInSingleModule() {
				mOnRecordTickListener.onUpdateing(System.currentTimeMillis()
						- recStartTime);
			}
		};
		// With no delay and a 55 ms period, the first tick reports about 0 and then about 18 ticks
		// follow each second.
		mTimer.schedule(mTimerTask, 0, 55);
	}

	public int getTimeLen() {
		return timeRecordLen;
	}

	private void stopTimer() {
		try {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 停止录音采集
	 */
	public synchronized void stopGather() {
		mGathering = false;
		if (mRecorder != null) {
			mRecorder.stopRecording();
			mRecorder = null;
		}
		// The length is the wall-clock span since start; a stop 3200 ms after start stores 3200.
		// It is computed even when no recorder was running.
		timeRecordLen = (int) (System.currentTimeMillis() - recStartTime);
		stopTimer();
	}

	/**
	 * 取消保存，中途stop,删除文件
	 */
	public synchronized void cancelGather() {
		stopGather();
		try {
			// The file deleted is the last one opened, and any failure, including no file having
			// been opened, is ignored.
			FileUtils.deleteFileWithPath(mWriteFile.getAbsolutePath());
		} catch (Exception e) {
		}
	}

	private boolean openWriteFile(String recordPublicUrl) {
		boolean isOk = false;

		if (recordPublicUrl == null || recordPublicUrl.isEmpty())
			return isOk;

		try {
			mWriteFile = new File(recordPublicUrl);

			if (mWriteFile != null && !mWriteFile.exists()) {
				mWriteFile.createNewFile();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return isOk;
		}
		isOk = true;
		return isOk;
	}

	private TimerTask mTimerTask = null;
	private Timer mTimer = null;

}
