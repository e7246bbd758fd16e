package net.sourceforge.simcpux;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

/**
 * Stand-in for the WeChat pay demo's task that asks the WeChat pay server for a prepay id and
 * makes the pay request from it. There is no WeChat pay server here: execute() makes the prepay id
 * and the PayReq locally from the order's fields and hands the request on, on the main thread.
 */
public class GetPrepayIdTask {

    private final String nonceStr;
    private final String appId;
    private final String mchId;
    private final String sign;
    private final WXPayResultListener listener;

    public GetPrepayIdTask(Context context, String body, String outTradeNo, String notifyUrl, String totalFee,
            WXPayResultListener listener) {
        this(context, body, outTradeNo, notifyUrl, totalFee, UUID.randomUUID().toString().replace("-", ""),
                "APP", null, null, null, null, listener);
    }

    public GetPrepayIdTask(Context context, String body, String outTradeNo, String notifyUrl, String totalFee,
            String nonceStr, String tradeType, String spbillCreateIp, String appId, String mchId, String sign,
            WXPayResultListener listener) {
        this.nonceStr = nonceStr;
        this.appId = appId;
        this.mchId = mchId;
        this.sign = sign;
        this.listener = listener;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = mchId;
                req.prepayId = UUID.randomUUID().toString().replace("-", "");
                req.nonceStr = nonceStr;
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                req.sign = sign;
                listener.RequestFinish(req);
            }
        });
    }
}
