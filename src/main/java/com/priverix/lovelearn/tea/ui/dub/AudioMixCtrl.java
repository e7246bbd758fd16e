/*
 * Joins a list of recorded dub clips into one output file by appending the raw bytes of each
 * clip's recording in list order, with no decoding or re-encoding. The constructor fixes the
 * output path from the first clip. start opens that file, copies every recording on a background
 * thread and reports the outcome through CombinFinishListener on the UI thread. The output stream,
 * its file and the copy buffer are instance state shared by start, write and closeWriteFile, so
 * one instance handles one join at a time.
 */
package com.priverix.lovelearn.tea.ui.dub;

import android.app.Activity;

import com.priverix.lovelearn.tea.bean.DubSrt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 音轨合成
 */

public class AudioMixCtrl {

    private Activity activity;

    private List<DubSrt> mSrtList;

    private String filePath;

    private byte[] mAudioBuffer = null;
    private File mWriteFile = null;
    private FileOutputStream mFileOutputStream = null;

    private CombinFinishListener mCombinFinishListener;

    public interface CombinFinishListener{
        void success(String filePath);
        void failed();
    }

    /**
     * srtList must hold at least one item, since get(0) is read here. The file name comes from the
     * string of gid followed by drgid: for gid 12 and drgid 3 the string is 123, and its hashCode
     * gives all_<hash>.mp3. A given pair therefore always maps to the same file, and a later join
     * truncates and rewrites it. hashCode can be negative, which puts a minus sign in the name.
     */
    public AudioMixCtrl(Activity activity, List<DubSrt> srtList, CombinFinishListener listener) {
        this.activity = activity;
        mSrtList = srtList;
        mCombinFinishListener = listener;
        DubSrt srt = srtList.get(0);
        filePath = DubFilePathUtils.getDubPath() + File.separator + "all_"
                + ("" + srt.gid + srt.drgid).hashCode()
                + DubFilePathUtils.SUFFIX_MP3;
    }

    public void start(){
        // If the file cannot be opened, failed is called at once on the caller's thread rather
        // than posted.
        boolean isSuccess = openWriteFile(filePath);
        if (isSuccess) {
            mAudioBuffer = new byte[1024];
            try {
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            // Clips are read whole, one after another; any exception, such as a
                            // missing recording, stops the copy and reports failed.
                            for(DubSrt dubSrt : mSrtList){
                                int ret = 0;
                                FileInputStream inputStream = new FileInputStream(new File(dubSrt.getRecordFilePath()));
                                while (ret != -1){
                                    // Reads at most 512 bytes per call into the 1024-byte buffer,
                                    // and only the ret bytes actually read are passed to write.
                                    ret = inputStream.read(mAudioBuffer,0,512);
                                    if(ret == -1) {
                                        if (null!=inputStream) {
                                            inputStream.close();
                                        }
                                        break;
                                    }
                                    write(mAudioBuffer, ret);
                                }
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCombinFinishListener.success(filePath);
                                    closeWriteFile();
                                }
                            });
                        } catch (Exception e) {
                            // On failure the stream is closed on this worker thread, while failed
                            // runs later on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCombinFinishListener.failed();
                                }
                            });
                            closeWriteFile();
                        }
                    }
                }.start();
            } catch (Exception e) {
                mCombinFinishListener.failed();
            }

        } else {
            mCombinFinishListener.failed();
        }

    }


    /**
     * Reuses an open stream if one exists; otherwise it opens a fresh one on the file, which
     * starts the file empty. A FileNotFoundException is printed and falls through to the final
     * return false.
     */
    private boolean openWriteFile(String filePath) {
        try {
            if (filePath == null || filePath.isEmpty()) {
                return false;
            }
            mWriteFile = new File(filePath);
            if (null != mWriteFile && !mWriteFile.exists()) {
                mWriteFile.createNewFile();
            }

            if (null == mFileOutputStream) {
                mFileOutputStream = new FileOutputStream(mWriteFile);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when the stream could not be opened.
        return false;
    }

    /**
     * Returns false without writing once closeWriteFile has cleared mWriteFile.
     */
    private boolean write(byte[] audioData, int length) {
        if (null == mWriteFile) {
            return false;
        }
        boolean writeResult = false;
        try {
            mFileOutputStream.write(audioData, 0, length);
            writeResult = true;
        } catch (Exception e) {
            e.printStackTrace();
            mFileOutputStream = null;
            writeResult = false;
        }
        return writeResult;
    }

    /**
     * The stream is nulled in finally, so even a failed close leaves the next openWriteFile to
     * open a new stream.
     */
    private void closeWriteFile() {
        if (null != mFileOutputStream) {
            try {
                mFileOutputStream.flush();
                mFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mFileOutputStream = null;
            }
        }
        mWriteFile = null;
    }

}
