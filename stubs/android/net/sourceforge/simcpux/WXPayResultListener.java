package net.sourceforge.simcpux;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat pay demo's listener: told the pay request made for an order, or that
 * none could be made.
 */
public interface WXPayResultListener {

    void RequestFinish(PayReq payRequest);

    void RequestFailed();
}
