/*
 * Base dialog fragment that offers subclasses two payment flows, WeChat Pay and Alipay. For
 * WeChat, onCreate builds and registers the API client, GetPrepayIdTask prepares a PayReq, and its
 * callback hands that request to the client, so onCreate must run before either payWeiPayInfo. For
 * Alipay, payAliPayInfo runs the blocking pay call on a new thread and passes the raw result to a
 * Handler. The Handler reads the status, shows a toast and reports 200 or -1 through
 * resultPayAliPay, which subclasses implement.
 */
package com.priverix.lovelearn.tea.ui.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.priverix.lovelearn.tea.widget.ToastViewUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import net.sourceforge.simcpux.GetPrepayIdTask;
import net.sourceforge.simcpux.WXPayResultListener;

public abstract class BasePayFragment extends DialogFragment{

	/**
	 * 微信支付信息处理
	 */
	private IWXAPI msgApi;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The client is kept in msgApi because the RequestFinish callbacks send the prepared
		// request through it.
		msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
    	// 将应用的APP_ID注册到微信
    	msgApi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Title: payWeiPayInfo Description: 进行微信支付
	 * body:  body描述
	 * out_trade_no 		     订单号
	 * notify_url              后台回调处理网址
	 * total_fee               支付金额(元，内部换算为分)
	 */
	protected void payWeiPayInfo(String body,String out_trade_no,String notify_url,String total_fee)
	{
		try {
			// Converts yuan to fen: "12.34" becomes 1234, and intValue drops any fraction of a
			// fen. A string that is not a number throws here, the catch below absorbs it, and no
			// payment starts.
			BigDecimal  bTotal =  new BigDecimal(total_fee);
			int price = bTotal.multiply(new BigDecimal(100)).intValue();
			// 获取码支付信息并发起支付
			GetPrepayIdTask payTask = new GetPrepayIdTask(getActivity(), body,out_trade_no,notify_url,price+"",new WXPayResultListener() {
				
				@Override
				public void RequestFinish(PayReq payRequest) {
					// 调起微信进行支付
					msgApi.sendReq(payRequest);						
				}

				@Override
				public void RequestFailed() {
				}
			});
			// WeChat is opened only when the task reports back through RequestFinish.
			payTask.execute();

		} catch (Exception e) {
		}
	}
	
	/**
	 * 微信自定义支付
	 */
	protected void payWeiPayInfo(String body,String out_trade_no,String notify_url,String total_fee,String nonce_str,String trade_type,String spbill_create_ip,String appid,String mch_id,String sign)
	{
		// This overload passes total_fee unchanged, with no yuan-to-fen conversion, along with the
		// caller's signing fields.
		try {
			// 获取码支付信息并发起支付
			GetPrepayIdTask payTask = new GetPrepayIdTask(getActivity(), body,out_trade_no,notify_url,total_fee,nonce_str,trade_type,spbill_create_ip,appid,mch_id,sign,new WXPayResultListener() {
				
				@Override
				public void RequestFinish(PayReq payRequest) {
					// 调起微信进行支付
					msgApi.sendReq(payRequest);						
				}

				@Override
				public void RequestFailed() {
				}
			});
			payTask.execute();

		} catch (Exception e) {
		}
	}

	/**
	 * Title: payAliPayInfo 
	 * Description: 进行支付宝支付
	 * @param payInfo  支付宝的订单签名
	 */
	protected void payAliPayInfo(final String payInfo)
	{
		// A Handler made with no arguments binds to the calling thread's Looper, so this must be
		// called from such a thread, normally the main one, where the toasts and resultPayAliPay
		// then run.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				try {
					switch (what) {
					case 1:
						PayResult payResult = new PayResult((String) msg.obj);
						// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
						if (TextUtils.equals(resultStatus, "9000")) {
							ToastViewUtil.showToastSuccess("支付成功");
							resultPayAliPay(200);	
						} 
						else if (TextUtils.equals(resultStatus, "8000")) {
							ToastViewUtil.showToastSuccess("支付结果确认中");
						}
						else if (TextUtils.equals(resultStatus, "6001")) {
							ToastViewUtil.showToastSuccess("用户取消");
							resultPayAliPay(-1);	
						}
						else {
							// 其他值判断为支付失败
							ToastViewUtil.showToastError("支付失败");
							resultPayAliPay(-1);	
						}
						break;
					case -1:
						ToastViewUtil.showToastError((String) msg.obj);
						resultPayAliPay(-1);
						break;
					}
				}
				catch(Exception ex)
				{
				}
			};
		};

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// what=1 carries the raw Alipay result string for parsing, and what=-1 carries an
				// error message to show.
				Message msg = new Message();
				try {
					// 构造PayTask 对象
					PayTask aliPay = new PayTask(getActivity());
					// 调用支付接口，获取支付结果
					String result = aliPay.pay(payInfo);


					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = "支付宝异常，请联系支付宝客服";
					mHandler.sendMessage(msg);
				}
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// pay blocks until Alipay returns, so it must not run on the main thread.
		payThread.start();
	}

	/**
	 * Title: resultPayAliPay 
	 * Description: 处理支付宝回调情况
	 */
	abstract void resultPayAliPay(int nResult);
}
