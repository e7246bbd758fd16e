/*
 * Adds MP3 recording and a playback countdown to the media base activity. startRecorder writes to
 * a fixed file in a "word" folder under the app path and starts a Timer that reports the elapsed
 * time through OnRecorder on the UI thread every 55 ms. stopRecord cancels that timer and stops
 * the recorder. The last measured recording length sets the duration of TTimer, which is started
 * with each playback while isCountDownTime is true and reports the remaining time through OnPlay
 * and the end through OnPlayFinish.
 */
package com.priverix.lovelearn.tea.ui.word;

import android.os.CountDownTimer;

import com.buihha.audiorecorder.Mp3Recorder;
import com.priverix.lovelearn.tea.ui.dub.DubUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.ixvetor.app.common.FileUtils;

public class BaseWordMediaActivity extends BaseMediaActivity{

	private Mp3Recorder mRecorder = null;
	protected String fileName = "record_word.mp3";
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	protected String recordFilePath;
	/**
	 * endTime is updated on every tick from the Timer thread, so endTime minus beginTime is the
	 * recording length to within about 55 ms.
	 */
	private long beginTime;
	private long endTime;
	public OnRecorderListener mListener;

	protected String openRecorderPath() {
		String path = FileUtils.getAppPath() + File.separatorChar + "word"
				+ File.separatorChar;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Every recording uses the same fileName, so each one targets the file of the one before;
		// the file is created empty if it does not exist yet.
		recordFilePath = path + File.separatorChar + fileName;
		File mWriteFile = new File(recordFilePath);
		if (!mWriteFile.exists()) {
			try {
				mWriteFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return recordFilePath;
	}

	public void startRecorder() {
		try {
			// A second call while a recorder exists is ignored; if setup fails, the field goes
			// back to null so the next call tries again, and the timer is not started.
			if (mRecorder == null) {
				mRecorder = new Mp3Recorder();
				mRecorder.setOutputFile(openRecorderPath());
				mRecorder.startRecording();
				startTimer();
			}
		} catch (Exception e) {
			mRecorder = null;
		}
	}

	public void setOnRecorderDurationListener(OnRecorderListener mListener) {
		this.mListener = mListener;
	}

	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		beginTime=System.currentTimeMillis();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				timerTaskInSingleModule();
			}

			private void timerTaskInSingleModule() {
				endTime=System.currentTimeMillis();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(mListener!=null)
							mListener.OnRecorder(DubUtil.getTimeStrWithoutMillis((int) (endTime - beginTime)));
					}
				});
			}
		};
		// Runs at once, then every 55 ms, on the Timer's own thread, which is why the listener
		// call is posted to the UI thread.
		mTimer.schedule(mTimerTask, 0, 55);
	}

	@Override
	protected void startPlayer() {
		super.startPlayer();
		// A new countdown is built on every start, and only when a subclass has set
		// isCountDownTime beforehand.
		if(isCountDownTime){
			cdTimer = new TTimer();
			cdTimer.start();
		}
	}
	
	@Override
	protected void releasePlayer() {
		super.releasePlayer();
		// The flag is cleared along with the cancel, so later playbacks count down only after it
		// is set again.
		if(cdTimer!=null){
			isCountDownTime=false;
			cdTimer.cancel();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy releases the player through the override above, which already cancels
		// the countdown; recording is then stopped as well.
		stopRecord();
		if(cdTimer!=null){
			isCountDownTime=false;
			cdTimer.cancel();
		}
	}

	private TTimer cdTimer;

	protected boolean isCountDownTime=false;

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

	public void stopRecord() {
		stopTimer();
		if (mRecorder != null) {
			mRecorder.stopRecording();
			mRecorder = null;
		}
	}

	public class TTimer extends CountDownTimer {

		public TTimer() {
			// Counts down from the last recording length in 100 ms steps; after a 3000 ms
			// recording, onTick reports about 3000, 2900 and so on down to 0, and with no
			// recording the duration is 0.
			super(endTime-beginTime, 100);
		}

		@Override
		public final void onTick(final long millis) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						if(mListener!=null)
							mListener.OnPlay(DubUtil.getTimeStrWithoutMillis((int) millis));
					} catch (Exception e) {}
				}
			});
		}

		@Override
		public final void onFinish() {
			// Clearing the flag means the next playback does not count down unless a subclass sets
			// it again.
			isCountDownTime=false;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(mListener!=null)
						mListener.OnPlayFinish();
				}
			});
		}
	}
	
	public interface OnRecorderListener {
		void OnRecorder(String time);

		void OnPlay(String time);

		void OnPlayFinish();
	}
}
