/*
 * Turns the back key into a two-press exit. The first press shows a toast and opens a 2000 ms
 * window, and a second press inside that window finishes the activity. Both the flag and the timer
 * run on the main looper, so calls to onBackPressed belong on the main thread.
 */
package net.ixvetor.app.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 双击返回键退出：第一次提示，2秒内再按一次关闭界面
 */
public class DoubleClickExitHelper {

	private final Activity mActivity;
	private boolean isOnKeyBacking;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Toast mBackToast;

	/**
	 * When the window runs out, the next press starts over with a new toast.
	 */
	private final Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
			if (mBackToast != null) {
				mBackToast.cancel();
			}
		}
	};

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}

	public void onBackPressed() {
		if (isOnKeyBacking) {
			// Removing the pending reset keeps it from running after finish.
			mHandler.removeCallbacks(onBackTimeRunnable);
			if (mBackToast != null) {
				mBackToast.cancel();
			}
			mActivity.finish();
		} else {
			isOnKeyBacking = true;
			mBackToast = Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT);
			mBackToast.show();
			mHandler.postDelayed(onBackTimeRunnable, 2000);
		}
	}
}
