/*
 * Base activity that owns one lazily created MediaPlayer. startPlayer(path) resets the player,
 * sets the source and prepares it asynchronously, and onPrepared then starts playback when that
 * setup did not throw. stop, pause and release ignore any exception, and release sets the field to
 * null, so the next startPlayer(path) builds a fresh player.
 */
package com.priverix.lovelearn.tea.ui.word;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.priverix.lovelearn.tea.R;

import net.ixvetor.app.base.BaseFragmentActivity;

public class BaseMediaActivity extends BaseFragmentActivity implements MediaPlayer.OnPreparedListener{

	/**
	 * True only when the last setup got through prepareAsync without throwing; onPrepared reads it
	 * to decide between starting and showing the error toast.
	 */
	private boolean initPlayer;

	protected MediaPlayer mMediaPlayer;

	/**
	 * A null path makes setDataSource throw, so the catch leaves initPlayer false and shows the
	 * error toast.
	 */
	protected void startPlayer(String videoPath) {
		if (videoPath == null)
			initPlayer = false;
		try {
			if (mMediaPlayer == null)
				mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.setOnPreparedListener(this);
			// setDataSource is only allowed on an idle player, so reset is needed when an existing
			// player is reused.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(videoPath);
			mMediaPlayer.prepareAsync();
			initPlayer = true;
		} catch (Exception e) {
			initPlayer = false;
			Toast.makeText(this, R.string.init_media_player_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The player may already have been released and set to null by the time the prepare
		// callback arrives.
		if(mMediaPlayer!=null){
			if (initPlayer) {
				startPlayer();
			} else {
				Toast.makeText(this, R.string.init_media_player_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	protected void startPlayer() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
		} catch (Exception e) {}
	}

	protected void stopPlayer() {
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		} catch (Exception e) {}
	}

	protected void releasePlayer() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (Exception e) {}
	}

	protected void pausePlayer() {
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		} catch (Exception e) {}
	}

	@Override
	public void finish() {
		// Releasing here and again in onDestroy is harmless, because the second call finds the
		// field null and does nothing.
		releasePlayer();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
	}

}
