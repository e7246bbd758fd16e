/*
 * A footer view for recording and replaying a voice reply. Holding the record button captures
 * audio into one fixed file through the shared AudioStreamManager, whose tick listener updates the
 * shown duration. Lifting the finger inside the button keeps the recording and plays it back,
 * while lifting it after dragging outside cancels it. Playback reuses one MediaPlayer prepared
 * asynchronously, and a Timer then polls its position every 55 ms to refresh the duration text and
 * indicator image. The view's context must be an Activity, since updates are posted with
 * runOnUiThread.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.ixvetor.app.common.FileUtils;

public class ReplyTeaMsgFooter extends RelativeLayout implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	public View iv_submit;
	public AudioPlayButton record;
	private ImageButton mBtnVoiceRecord;
	private AudioStreamManager mAudioStreamManager;
	private TextView tv_voice_record;
	/**
	 * Both are created in startTimer and cleared by stopTimer before each new prepare and on
	 * release.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	protected MediaPlayer mMediaPlayer;

	public ReplyTeaMsgFooter(Context context) {
		this(context, null);
	}

	public ReplyTeaMsgFooter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ReplyTeaMsgFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.layout_reply_tea_foot, this, true);
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_cancel).setOnClickListener(this);
		iv_submit = findViewById(R.id.iv_submit);
		record = (AudioPlayButton) findViewById(R.id.record);
		mBtnVoiceRecord = (ImageButton) findViewById(R.id.btn_voice_record);
		tv_voice_record = (TextView) findViewById(R.id.tv_voice_record);

		mBtnVoiceRecord.setOnTouchListener(new ReplyTeaMsgFooter.OnRecorderBtnTouchListener());
		mAudioStreamManager = AudioStreamManager.getInstance();
		// Each recording tick is posted to the UI thread before the record button's duration text
		// is changed.
		mAudioStreamManager.setOnRecordTickListener(new AudioStreamManager.OnRecordTickListener() {

			@Override
			public void onUpdateing(final long time) {
				((Activity) getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						record.setVoicePlayDuration(time);
					}
				});

			}
		});
		record.setOnClickListener(this);
	}

	public void playPlay() {
		initPlayer(getRecordPath());
	}

	/**
	 * Creates the directory if it is missing; every recording uses the same record.mp3, so a new
	 * one replaces the last.
	 */
	public String getRecordPath() {
		String file_path = FileUtils.getAppPath() + "/tea/";
		File savedir = new File(file_path);
		if (!savedir.exists()) {
			savedir.mkdirs();
		}
		return file_path + "record.mp3";
	}

	public int getTimeLen() {
		return mAudioStreamManager.getTimeLen();
	}

	/**
	 * The manager is a singleton; its tick listener holds this view and its activity, so it is
	 * dropped when the screen's window goes.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAudioStreamManager.setOnRecordTickListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			this.setVisibility(GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Decides on release whether a recording is kept or dropped, from where the finger was last
	 * seen.
	 */
	class OnRecorderBtnTouchListener implements OnTouchListener {

		private Rect recordBtnRect;
		private boolean isApplyAbort;
		boolean isAborting = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Runs on every touch event, so any playback is paused before recording starts.
			pausePlayer();
			if (isAborting) {
				return false;
			} else {
				// The button's bounds are measured once, on the first touch, in screen coordinates
				// to match getRawX and getRawY.
				if (recordBtnRect == null) {
					int[] loc = new int[2];
					v.getLocationOnScreen(loc);
					recordBtnRect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isApplyAbort = false;
					record.showAsRecording();
					mAudioStreamManager.startGather(getRecordPath());
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Dragging out of the button marks the recording for cancel; dragging back in
					// clears the mark.
					boolean contains = recordBtnRect.contains((int) event.getRawX(), (int) event.getRawY());
					if (contains) {
						isApplyAbort = false;
					} else {
						isApplyAbort = true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					// Both UP and CANCEL end the recording; a kept recording is played back at
					// once and the label changes.
					if (isApplyAbort) {
						mAudioStreamManager.cancelGather();
					} else {
						mAudioStreamManager.stopGather();
						initPlayer(getRecordPath());
						tv_voice_record.setText("点击重新录制");
					}

				}
				return false;
			}
		}
	}

	/**
	 * reset puts a reused player back into its idle state, the only state that accepts
	 * setDataSource; preparation then finishes in onPrepared. Any failure, such as a missing file,
	 * is printed and ignored.
	 */
	protected void initPlayer(String videoPath) {
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			stopTimer();
			mMediaPlayer.reset();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setDataSource(videoPath);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mMediaPlayer != null) {
			startPlayer();
			startTimer();
		}
	}

	protected void startPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}
	 private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// A fresh task is made each time because a TimerTask cannot be scheduled twice; it first
		// runs at once and then every 55 ms.
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				timerTaskInSingleModule();
			}

			private void timerTaskInSingleModule() {
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					final int mPlayerPos = mMediaPlayer.getCurrentPosition();
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onSeekBarPlayer(mAudioStreamManager.getTimeLen(), mPlayerPos);
						}
					});
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 55L);
	}
		/**
		 * Shows the position in seconds, truncated to tenths: 2345 ms becomes 23 and then 2.3. The
		 * indicator frame changes every 500 ms in a cycle of three, because the integer division
		 * happens before the float store; for example, 1600 ms gives 3, remainder 0, which selects
		 * the first frame. Any exception is swallowed.
		 */
		public void onSeekBarPlayer(int max, int duration) {
			try {
				record.getDurationText().setText("  " + duration / 100 / 10.0f);
				float v = duration / 500;
				if (v % 3 == 0) {
					record.getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay_1);
				} else if (v % 3 == 1) {
					record.getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay_2);
				} else {
					record.getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay_3);
				}
			} catch (Exception e) {
			}

		}
		/**
		 * Both are nulled after cancelling because a cancelled Timer cannot schedule again, so
		 * startTimer has to build a new one.
		 */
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
	protected void pausePlayer() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
	/**
	 * The timer stops first so its poll cannot touch the player after release; nulling the field
	 * makes the next initPlayer create a new player.
	 */
	public void releasePlayer() {
		stopTimer();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
