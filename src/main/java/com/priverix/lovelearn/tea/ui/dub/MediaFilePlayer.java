/*
 * Plays one local audio file at a time through a single MediaPlayer held by a lazily created
 * singleton.
 */
package com.priverix.lovelearn.tea.ui.dub;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaFilePlayer {
    public static MediaFilePlayer mAudioFileManager = null;

    private MediaPlayer mMediaPlayer;
    private boolean mPlaying = false;

    private MediaFilePlayer() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized MediaFilePlayer getInstance() {

        if (null == mAudioFileManager) {
            mAudioFileManager = new MediaFilePlayer();
        }
        return mAudioFileManager;
    }

    /**
     * Preparation is synchronous, so the call blocks until the file is ready. Calling again while
     * playing resets the player and switches to the new file. Returns false for a bad path, wrong
     * player state or I/O error, while other exceptions propagate.
     */
    public synchronized boolean startPlayAudioFile(String filePath) {
        synchronized (this) {
            if (null == mMediaPlayer) {
                mMediaPlayer = new MediaPlayer();
            }
            boolean bRet = true;
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(filePath);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                mPlaying = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                bRet = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                bRet = false;
            } catch (IOException e) {
                e.printStackTrace();
                bRet = false;
            }
            return bRet;
        }
    }

    /**
     * Releases the player so the next start creates a new one; does nothing unless a start has
     * succeeded at least once.
     */
    public synchronized void stopPlayAudioFile() {
        if (mPlaying && null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
