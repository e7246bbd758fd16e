/*
 * A compound view that inflates an indicator image and a duration label, then swaps backgrounds
 * and icons among waiting, recorded, recording and playing looks. setDuration and
 * setVoicePlayDuration show the length in seconds. The showAs methods toggle mIsRecoridng, which
 * setDuration reads to choose its icon. canPlay is true only after a positive duration has been
 * stored.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;

/**
 * 语音播放按钮
 */
public class AudioPlayButton extends LinearLayout {

	private long mDuration;
	private boolean mIsRecoridng;

	private View mInnerView;
	private ImageView iv;
	private TextView tv = null;
	String mDelayPlayAudioPath;

	public interface OnAudioPlayButtonAction {
		// 语音播放开始
		public void onStart();

		// 语音播放完毕
		public void onComplete();

		// 语音播放停止
		public void onPause();
	}

	public ImageView getIndicator() {
		return iv;
	}

	public TextView getDurationText() {
		return tv;
	}

	public AudioPlayButton(Context context) {
		this(context, null);
	}

	public AudioPlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.btn_common_audio_play,
				this, true);

		mInnerView = (LinearLayout) findViewById(R.id.root);

		iv = (ImageView) findViewById(R.id.audio_play_indicator);
		tv = (TextView) findViewById(R.id.audio_play_duration);
	}

	public void setDuration(long duration) {

		mDuration = duration;
		if (duration > 0) {
			// A duration in milliseconds is shown in seconds with one decimal. For example, 12345
			// / 100 gives 123 by long division, and 123 / 10f gives 12.3, displayed as "  12.3".
			tv.setText("  " + (mDuration / 100 / 10.f));
			mInnerView.setBackgroundResource(R.drawable.btn_study_recording);
			getIndicator().setVisibility(View.VISIBLE);
			if (mIsRecoridng) {
				getIndicator().setImageResource(R.drawable.audio_state_recording);
			} else
				getIndicator()
						.setImageResource(
								R.drawable.btn_study_record_voiceplay);
		} else {
			tv.setText("");
			getIndicator().setVisibility(View.GONE);
			mInnerView.setBackgroundResource(R.drawable.btn_study_wait_record);
		}
	}

	public void setVoicePlayDuration(long duration) {
		try {
			mDuration = duration;
			// A duration that is zero or negative still replaces mDuration but leaves the display
			// as it was, unlike setDuration.
			if (duration > 0) {
				tv.setText("  " + (mDuration / 100 / 10.f));
				mInnerView.setBackgroundResource(R.drawable.btn_study_recording);
				getIndicator().setVisibility(View.VISIBLE);
				// The division happens on longs before the result becomes a float, so the frame
				// changes every 500 ms and cycles through three images. For example, 1600 gives 3,
				// then 3 % 3 = 0, so frame 1 shows; 2000 gives 4, so frame 2 shows.
				float df = duration / 500;
				if (df % 3 == 0) {
					getIndicator().setImageResource(
							R.drawable.btn_study_record_voiceplay_1);
				} else if (df % 3 == 1) {
					getIndicator().setImageResource(
							R.drawable.btn_study_record_voiceplay_2);
				} else {
					getIndicator().setImageResource(
							R.drawable.btn_study_record_voiceplay_3);
				}

			}
		} catch (Exception e) {
		}

	}

	public void setDelayAudio(String audioFilePath) {
		mDelayPlayAudioPath = audioFilePath;
	}

	public boolean canPlay() {
		return mDuration > 0;
	}

	public void showAsRecording() {
		mIsRecoridng = true;
		// showAsRecording makes the view clickable, and showAsAbortRecorded turns that off again
		// when it restores the waiting look.
		setClickable(true);
		getIndicator().setImageResource(R.drawable.audio_state_recording);
	}

	public void showAsRecorded() {
		mIsRecoridng = false;
		getIndicator().setImageResource(R.drawable.btn_study_record_voiceplay);
	}

	public void showAsAbortRecorded() {
		mIsRecoridng = false;
		tv.setText("");
		getIndicator().setVisibility(View.GONE);
		mInnerView.setBackgroundResource(R.drawable.btn_study_wait_record);
		setClickable(false);
	}
}
