package com.priverix.lovelearn.tea.bean;

/**
 * The WeChat prepay fields of an order's pay info.
 */
public class PayInfoDic {
	/**
	 * Named exactly as the WeChat prepay parameters; total_fee is kept as a String.
	 */
	public String total_fee, nonce_str, trade_type, spbill_create_ip, appid, mch_id;
}
