package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's one-key share UI. No share platform is installed here, so the content
 * setters keep nothing and show() reports the share as not done on the main thread: a share
 * straight to a named platform fails (onError), the platform chooser is left without a choice
 * (onCancel).
 */
public class OnekeyShare {

    private static final int ACTION_SHARE = 9;

    private Context context;
    private boolean silent;
    private String platform;

    /**
     * Keeps nothing, unlike ShareSDK's OnekeyShare, which stores the text for the share.
     */
    public void setText(String text) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setImagePath(String imagePath) {
    }

    public void setFilePath(String filePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void show(Context context) {
        this.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (silent && platform != null) {
                    onError(null, ACTION_SHARE, new IllegalStateException("share platform not installed: " + platform));
                } else {
                    onCancel(null, ACTION_SHARE);
                }
            }
        });
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    public void onError(Platform platform, int action, Throwable t) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
    }
}
