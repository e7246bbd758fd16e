/*
 * Extends the ShareSDK one-key share helper so that each completion, error or cancel is reported
 * to an optional callback, as the codes listed on that callback. The callback runs before the base
 * handler runs.
 */
package com.priverix.lovelearn.tea.common;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

public class JsenOnekeyShare extends OnekeyShare {
    /**
     * Stays null until setShareCompletedCallback is called. Each handler checks it first, so
     * sharing still works without a callback.
     */
    ShareCompletedCallback mCompletedCallback;

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (mCompletedCallback != null) {
            mCompletedCallback.onCompleted(1, platform);
        }
        super.onComplete(platform, action, res);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (mCompletedCallback != null) {
            mCompletedCallback.onCompleted(2, platform);
        }
        super.onError(platform, action, t);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (mCompletedCallback != null) {
            mCompletedCallback.onCompleted(3, platform);
        }
        super.onCancel(platform, action);
    }

    /**
     * Replaces any earlier callback; passing null turns reporting off.
     */
    public void setShareCompletedCallback(ShareCompletedCallback mCompletedCallback) {
        this.mCompletedCallback = mCompletedCallback;
    }


    public interface ShareCompletedCallback {

        // status: 1 完成, 2 出错, 3 取消
        public void onCompleted(int status, Platform platform);

        public void hiddenHongBao();
    }

}
