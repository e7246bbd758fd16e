/*
 * Wraps async HTTP responses. It shows an optional loading dialog between onStart and onFinish,
 * decrypts the body with DES, parses it as a Result and passes the outcome to the
 * onSuccess(int,String) and onFailure(int,String) hooks that subclasses override. Network failures
 * and non-OK results show toasts when isShowNetError is set. An empty decrypted body clears the
 * user, posts a logged-out LoginActionEvent and shows one shared re-login dialog.
 */
package net.ixvetor.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.bean.LoginActionEvent;
import net.ixvetor.app.bean.Result;
import net.ixvetor.app.common.DesUtils;
import net.ixvetor.app.dialog.SimpleAlertDialog;
import net.ixvetor.app.widget.LoadingDialog;

import org.apache.http.Header;

public class OperationResponseHandler extends AsyncHttpResponseHandler {

	/**
	 * Created only in onStart when loading is enabled; onFinish dismisses it if it exists.
	 */
	private LoadingDialog mDialog;

	private boolean isShowLoading = false;// 执行后台请求操作显示等待框

	private boolean isShowNetError = true;// 请求出错时显示错误提示

	private Context mContext;
	private String loadtxt = "";

	/**
	 * This constructor always shows the loading dialog, using the given text.
	 */
	public OperationResponseHandler(Context context, String loadtxt) {
		this.mContext = context;
		this.isShowLoading = true;
		this.loadtxt = loadtxt;
	}

	public OperationResponseHandler(Context context, boolean isShowLoading) {
		this.mContext = context;
		this.isShowLoading = isShowLoading;
		this.loadtxt = "";
	}

	public OperationResponseHandler(Context context, boolean isShowLoading, boolean isShowNetError) {
		this.mContext = context;
		this.isShowLoading = isShowLoading;
		this.isShowNetError = isShowNetError;
		this.loadtxt = "";
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this.isShowLoading) {
			// If building or showing the dialog throws, the request goes on without a loading
			// dialog.
			try {
				mDialog = new LoadingDialog(mContext);
				mDialog.setLoadText(this.loadtxt);
				mDialog.show();
			} catch (Exception e2) {
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		try {
			if (this.mDialog != null) {
				mDialog.dismiss();
			}
		} catch (Exception e2) {
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		String res = error.getMessage();
		try {
			// Exceptions from the subclass hook are swallowed, so the network toast is still
			// shown.
			onFailure(statusCode, res);
		} catch (Exception e2) {
		}
		if (this.isShowNetError) {
			Toast.makeText(mContext, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result;
			// When a gid is set, the stored loginid is used as the decryption key; otherwise the
			// single-argument variant is used.
			if (!TextUtils.isEmpty(BaseAppContext.getInstance().getGid())) {
				String loginid = BaseAppContext.getStringFromSharePrefs("loginid", "");
				result = DesUtils.decryptDES(loginid, new String(responseBody));
			} else {
				result = DesUtils.decryptDES(new String(responseBody));
			}
			if (!TextUtils.isEmpty(result)) {
				Result res = JSON.parseObject(result, Result.class);
				if (res.OK()) {
					onSuccess(res.result, res.data);
				} else if (res.result != 400) {
					onFailure(res.result, res.data);
					if (!TextUtils.isEmpty(res.data) && this.isShowNetError) {
						// When the data is "usergid", no toast is shown.
						if (!"usergid".equals(res.data)) {
							Toast.makeText(mContext, res.data, Toast.LENGTH_SHORT).show();
						}

					}
				}
			} else {
				// An empty decrypted result is treated as a lost login.
				this.showLoginDialog();
				this.onFailure(-1, new String(responseBody));
			}
		} catch (Exception e) {
			// Clearing the shared dialog makes the next showLoginDialog call build a new one.
			exitAppDialog = null;
			e.printStackTrace();
			this.onFailure(-1, new String(responseBody));
			AppException.network(e).makeToast(mContext);
		}
	}

	/**
	 * Called only for OK results. An exception thrown here is caught in onSuccess above, which
	 * then calls onFailure(-1, raw body) and shows a network toast.
	 */
	public void onSuccess(int code, String strData) throws Exception {

	}

	public void onFailure(int error, String strData) {

	}

	/**
	 * Static, so every handler shares one re-login dialog instead of stacking several.
	 */
	public static SimpleAlertDialog exitAppDialog;

	private void showLoginDialog() {
		BaseAppContext.getInstance().setUser("");
		EventBus.getDefault().post(new LoginActionEvent(false));
		if (mContext instanceof Activity) {
			if (exitAppDialog == null) {
				exitAppDialog = new SimpleAlertDialog(mContext, new SimpleAlertDialog.onButtonClick() {
					@Override
					public void onPosBtnClick() {
						// Opens the login screen only when the context is an Activity.
						if(mContext instanceof Activity)
						BaseAppContext.getInstance().showLoginActivity((Activity)mContext);
					}

					@Override
					public void onNegBtnClick() {
					}
				}, "请重新登录", "确定", "");
				// Leaves the confirm button as the only choice.
				exitAppDialog.hideCancelButton();
			}
			// Stops the same dialog from being shown again while it is already visible.
			if (!exitAppDialog.isShowing())
				exitAppDialog.show();
		}
	}
}
