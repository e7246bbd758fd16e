/*
 * Fetches a dub audio file by URL into the local Dubing folder unless a copy is already there,
 * reporting progress and the final path through OnDownloadFinishListener. The local name is the
 * hashCode of the encoded URL plus .mp3, so the same URL always reuses the same file. Downloads go
 * through the xUtils HTTP client, whose callbacks deliver progress, success and errors.
 */
package com.priverix.lovelearn.tea.ui.dub;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;

import net.ixvetor.app.common.FileUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadCtrl {

    private Activity mActivity;

    /* 音频路径*/
    private String mAudioPath;

    public DownloadCtrl(Activity activity, OnDownloadFinishListener onDownloadFinishListener) {
        this.mActivity = activity;
        this.downloadFinishListener = onDownloadFinishListener;
    }

    private OnDownloadFinishListener downloadFinishListener;

    public interface OnDownloadFinishListener{
        /* 音频下载进度*/
        void audioDownloadProgress(long progress);

        /* 全部下载完*/
        void allDownloadComplete(String outPath);

    }

    /* 下载音频文件*/
    public void downloadAudioFile(String audiourl){
        // If encoding fails, the URL is used unchanged.
        try {
            audiourl = DubFilePathUtils.encode(audiourl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mAudioPath = DubFilePathUtils.getDubPath()+audiourl.hashCode()
                +DubFilePathUtils.SUFFIX_MP3;
        // A cached file completes at once, synchronously on the caller's thread, with no progress
        // callbacks.
        if(FileUtils.checkFilePathExists(mAudioPath)){
            if(downloadFinishListener!=null){
                downloadFinishListener.allDownloadComplete(mAudioPath);
            }
        } else {
            RequestParams params = new RequestParams(audiourl);
            params.setSaveFilePath(mAudioPath);
            // autoResume lets xUtils continue a partial download, and turning autoRename off keeps
            // the hashed name so the cache check finds it next time.
            params.setAutoResume(true);
            params.setAutoRename(false);
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Percentage of bytes received, truncated: 512000 of 2048000 bytes gives 25.
                    long progress = current * 100 / total;
                    if(downloadFinishListener!=null){
                        downloadFinishListener.audioDownloadProgress(progress);
                    }
                }

                @Override
                public void onSuccess(File result) {
                    mAudioPath = result.getAbsolutePath();
                    if(downloadFinishListener!=null){
                        downloadFinishListener.allDownloadComplete(mAudioPath);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Failure is only shown to the user; the listener gets no call.
                    Toast.makeText(mActivity,"配音文件下载失败",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Returns the cache path computed by the last downloadAudioFile, replaced by the saved file's
     * absolute path once a download succeeds; it is null before any call.
     */
    public String getAudioPath(){
        return mAudioPath;
    }

}
