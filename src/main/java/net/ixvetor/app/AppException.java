/*
 * Wraps a network or response-handling exception as its cause and shows a fixed not-connected
 * toast.
 */
package net.ixvetor.app;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用程序异常
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	private AppException(Exception e) {
		super(e);
	}

	/**
	 * 网络请求或返回数据处理出错
	 */
	public static AppException network(Exception e) {
		return new AppException(e);
	}

	public void makeToast(Context context) {
		// The toast text does not depend on the wrapped cause.
		Toast.makeText(context, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
	}
}
