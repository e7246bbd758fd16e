/*
 * A base activity that drives one MediaPlayer through DubLevelSrt segments. initPlayer resets the
 * player and prepares a source asynchronously. onPrepared seeks to the current segment when
 * isAllplay is set and then starts playback. A countdown timer as long as the segment calls
 * playNextSrt, which seeks within the same file or loads another one. getCurPlayDubItem returns
 * null here, so segments only chain where it is overridden. finish cancels the countdown and
 * releases the player.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.priverix.lovelearn.tea.bean.DubLevelSrt;

import net.ixvetor.app.base.BaseFragmentActivity;

public class BaseMediaActivity extends BaseFragmentActivity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	protected MediaPlayer mMediaPlayer;
	protected String videoPath;
	protected boolean isAllplay;
	protected int mCurItemId, mPlayerPos;
	protected DubLevelSrt mSrt;
	private GetCodeTimer mTimer = null;

	protected void initPlayer(String path) {
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			// The old countdown is cancelled before reset, so it cannot fire playNextSrt against
			// the new source.
			stopTimer();
			this.videoPath = path;
			mMediaPlayer.reset();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setDataSource(path);
			// Playback does not start here; it starts in onPrepared once preparation has finished.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DubLevelSrt getCurPlayDubItem(int curItem) {
		return null;
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		// When isAllplay is set, reaching the end of the media moves on to the next segment
		// instead of calling onPlayCompletion. Exceptions thrown by onPlayCompletion are
		// swallowed.
		if (isAllplay) {
			playNextSrt();
		} else {
			try {
				onPlayCompletion();
			} catch (Exception e) {
			}
		}

	}

	public void onPlayCompletion() {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mMediaPlayer != null) {
			playPreparedSrt();
		}
	}

	private void playPreparedSrt() {
		if (isAllplay) {
			mSrt = getCurPlayDubItem(mCurItemId);
			if (mSrt != null) {
				mPlayerPos = mSrt.getBeginTime();
				mMediaPlayer.seekTo(mPlayerPos);
				startTimer();
			}
		}
		// Playback starts even when no segment is found, in which case it runs from the prepared
		// position.
		startPlayer();
	}

	private void playNextSrt() {
		int next = mCurItemId + 1;
		Log.e("resTra", "next = " + next);
		mSrt = getCurPlayDubItem(next);
		if (mSrt != null) {
			// For the same file the loaded player just seeks. For a different file the file is
			// prepared again, and onPrepared carries on from there.
			if (TextUtils.equals(mSrt.path, videoPath)) {
				seekTo(mSrt.getBeginTime());
				startTimer();
			} else {
				initPlayer(mSrt.path);
			}
		}
	}

	private void startTimer() {
		// A countdown still running for the previous segment is cancelled first.
		stopTimer();
		// The countdown runs for the segment length and ticks every 100 ms, and only onFinish
		// acts. For example, a length of 2500 calls playNextSrt after about 2.5 seconds.
		mTimer = new GetCodeTimer(mSrt.getTimeLen());
		mTimer.start();
	}

	private void seekTo(int beginTime) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(beginTime);
		}
	}

	protected void startPlayer() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
		} catch (Exception e) {
		}
	}

	protected void stopPlayer() {
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		} catch (Exception e) {
		}
	}

	protected void releasePlayer() {
		try {
			if (mMediaPlayer != null) {
				// The player is reset before release and then set to null, so later calls skip
				// their work.
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}


	protected void pausePlayer() {
		try {
			if (mMediaPlayer != null) {
				// Pause is issued only while the player is playing; every other state is left
				// alone.
				if (mMediaPlayer.isPlaying())
					mMediaPlayer.pause();
			}
		} catch (Exception e) {
		}
	}

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	class GetCodeTimer extends CountDownTimer {
		public GetCodeTimer(long millisInFuture) {
			super(millisInFuture, 100);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
		}

		@Override
		public final void onFinish() {
			playNextSrt();
		}
	}

	@Override
	public void finish() {
		// The countdown is cancelled before the release, so its onFinish cannot reach a released
		// player.
		stopTimer();
		releasePlayer();
		super.finish();
	}
}
