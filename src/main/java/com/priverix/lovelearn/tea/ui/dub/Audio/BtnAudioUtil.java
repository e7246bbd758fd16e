/*
 * Plays two short button sounds, begin and end, from a SoundPool loaded by init; playBtnSound maps
 * the BEGIN_SOUND or END_SOUND key to its loaded sample and returns the stream ID that
 * stopBtnSound and setMute take. Before init every method does nothing and playBtnSound returns
 * -1.
 */
package com.priverix.lovelearn.tea.ui.dub.Audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.priverix.lovelearn.tea.R;

public class BtnAudioUtil {
	private SoundPool soundPool;
	private SparseIntArray soundMap;
	public static final int BEGIN_SOUND = 1;
	public static final int END_SOUND = 2;

	public void init(Context mContext) {
		// At most 10 streams can play at once.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);

		soundMap = new SparseIntArray();
		soundMap.put(BEGIN_SOUND, soundPool.load(mContext, R.raw.begin, 0));
		soundMap.put(END_SOUND, soundPool.load(mContext, R.raw.end, 0));
	}

	public void release() {
		if (soundPool != null)
			soundPool.release();
	}

	/**
	 * 播放按钮声音,并且返回播放编号 不对传入值进行检查
	 */
	public int playBtnSound(int soundId) {
		return soundPool != null ? soundPool.play(soundMap.get(soundId), 1, 1,
				0, 0, 1) : -1;
	}

	public void stopBtnSound(int streamID) {
		if (soundPool != null)
			soundPool.stop(streamID);
	}

	public void setMute(int streamID) {
		if (soundPool != null)
			soundPool.setVolume(streamID, 0, 0);
	}
}
