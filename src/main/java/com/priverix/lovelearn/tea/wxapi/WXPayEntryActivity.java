/*
 * Activity that receives WeChat SDK callbacks. On creation and on every new intent it passes the
 * intent to an IWXAPI, which calls back onReq or onResp. onResp closes the activity and reports
 * the payment outcome as a toast. It posts a WXPAYSuccess AppActionEvent on EventBus only when
 * errCode is 0.
 */
package com.priverix.lovelearn.tea.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.widget.ToastViewUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate; onNewIntent relies on it already existing.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it instead of the launching
		// intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// finish only schedules the close, so the rest of this method still runs and shows its
		// toast.
		finish();
		// 5: pay-by-WeChat command
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				ToastViewUtil.showToastSuccess("微信支付成功！");
				EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.WXPAYSuccess));
			} else if (resp.errCode == -1) {
				// An errCode of -1 is reported as an error; -2, handled next, is reported as a
				// user cancellation.
				ToastViewUtil.showToastError("微信支付错误（可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等）！");
			} else if (resp.errCode == -2) {
				ToastViewUtil.showToastSuccess("你已取消微信支付");
			} else {
				// Any other code is formatted into pay_result_callback_msg together with errStr,
				// for example "...;code=-3".
				ToastViewUtil.showToastError(getString(R.string.pay_result_callback_msg, resp.errStr + ";code=" + String.valueOf(resp.errCode)));
			}
		} else {
			// Responses of any other type are shown raw through their toString.
			ToastViewUtil.showToastError(resp.toString());
		}
	}
}
