/*
 * Shows a translucent payment sheet where the user picks one of two payment rows, creates an order
 * on the server, and passes the returned order data to the inherited pay methods. The three
 * arguments given to newInstance are read back in onCreate. A tap on the pay button goes from
 * payBook to onLinePay, then to OrderAdd and its onSuccess, which branches on pay type 1 or 2. A
 * completed payment arrives in one of two ways: resultPayAliPay with code 200, or a WXPAYSuccess
 * event on EventBus. Both paths post PAYSuccess and close the sheet. The fragment is registered
 * with EventBus for the span between onCreate and onDestroy.
 */
package com.priverix.lovelearn.tea.ui.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.demo.SignUtils;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.PayInfo;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.widget.LoadingDialog;

public class MainPayFragment extends BasePayFragment implements
		View.OnClickListener {

	private View btn_pay, ll_alipay, ll_wechat;
	private String gid,coupon_number, subject;

	/**
	 * The values travel in the arguments bundle, so they are still there when the system recreates
	 * the fragment; onCreate copies them into fields.
	 */
	public static MainPayFragment newInstance(String gid, String coupon_number, String subject) {
		MainPayFragment f = new MainPayFragment();
		f.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		Bundle b = new Bundle();
		b.putString("gid", gid);
		b.putString("coupon_number", coupon_number);
		b.putString("subject", subject);
		f.setArguments(b);
		return f;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is what delivers WXPAYSuccess to onEventMainThread, and it is paired with
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			gid = bundle.getString("gid");
			coupon_number = bundle.getString("coupon_number");
			subject = bundle.getString("subject");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mainpay, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		ll_alipay = view.findViewById(R.id.ll_alipay);
		// Starting with ll_alipay selected means payBook resolves to pay type 1 unless the user
		// picks the other row.
		ll_alipay.setSelected(true);
		ll_wechat = view.findViewById(R.id.ll_wechat);
		btn_pay = view.findViewById(R.id.btn_pay);
		
		ll_alipay.setOnClickListener(this);
		ll_wechat.setOnClickListener(this);
		btn_pay.setOnClickListener(this);

		view.findViewById(R.id.iv_close).setOnClickListener(this);
	}

	public void onLinePay(final int payType) {
		// The button stays disabled while the order request is in flight, so repeated taps cannot
		// send a second OrderAdd, and onFinish turns it back on.
		btn_pay.setEnabled(false);
		// The pay type goes to the server as text; for example 2 becomes "2". Coupon_number is
		// passed through exactly as it arrived in the arguments.
		AppContext.getInstance().OrderAdd(gid, payType + "", coupon_number,"", new OperationResponseHandler(getActivity(), true) {
					@Override
					public void onSuccess(int code, String result) throws Exception {
						// Type 1 builds a signed order string from the subject, amount, order
						// number and url. Type 2 passes the nested pay.dic fields together with
						// pay.sign.
						PayInfo e = JSON.parseObject(result, PayInfo.class);
						switch (payType) {
						case 1:
							String orderInfo = SignUtils.getPayInfo(subject,
									subject, e.pay_amount, e.order_no, e.url);
							payAliPayInfo(orderInfo);
							break;
						case 2:
							payWeiPayInfo(subject, e.order_no, e.url, e.pay.dic.total_fee, e.pay.dic.nonce_str, e.pay.dic.trade_type, e.pay.dic.spbill_create_ip, e.pay.dic.appid, e.pay.dic.mch_id, e.pay.sign);
							break;
						default:
							break;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						btn_pay.setEnabled(true);
					}
				});
	}

	
	/**
	 * 支付宝支付完成
	 * */
	@Override
	void resultPayAliPay(int reslt) {
		// Only the code 200 counts as success; any other result leaves the sheet open and posts
		// nothing.
		if (reslt == 200) {
			LoadingDialog mDialog = new LoadingDialog(getActivity());
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();

			// Waits 6000 ms behind a non-cancellable dialog before reporting success; the sheet is
			// closed only if it is still attached, and also after its screen has stopped, as the
			// user may have left it during the wait.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(6000);
					} catch (Exception e) {
					}
					// Dismissing the dialog and the sheet has to happen on the UI thread, so the
					// work is posted to the main looper from the sleeping thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {

							if (isAdded()) {
								mDialog.dismiss();
								dismissAllowingStateLoss();
							}
							EventBus.getDefault().post(
									new AppActionEvent(
											AppActionEvent.EventType.PAYSuccess));
						}
					});
				}
			}.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * greenrobot EventBus calls this method on the main thread because of its name. The PAYSuccess
	 * it re-posts also arrives here, but it falls to the default branch, so it does not loop.
	 */
	public void onEventMainThread(AppActionEvent e) {
		switch (e.eventType) {
		case WXPAYSuccess:
			EventBus.getDefault().post(
					new AppActionEvent(AppActionEvent.EventType.PAYSuccess));
			dismiss();
			break;
		default:
			break;
		}
	}

	private void payBook() {
		// A value of 0 means neither row is selected. In that case the toast is shown and no
		// request is sent.
		int payType = 0;
		if (ll_alipay.isSelected())
			payType = 1;
		else if (ll_wechat.isSelected())
			payType = 2;
		if (payType == 0) {
			Toast.makeText(getActivity(), "请选择支付方式！", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		onLinePay(payType);
	}

	@Override
	public void onClick(View v) {
		// The two rows act as a radio pair: selecting one clears the other, and tapping the row
		// that is already selected changes nothing.
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;

		case R.id.ll_alipay:
			if (!ll_alipay.isSelected()) {
				ll_alipay.setSelected(true);
				ll_wechat.setSelected(false);
			}
			break;
		case R.id.ll_wechat:
			if (!ll_wechat.isSelected()) {
				ll_wechat.setSelected(true);
				ll_alipay.setSelected(false);
			}
			break;
		case R.id.btn_pay:
			payBook();
			break;

		default:
			break;
		}
	}

}
