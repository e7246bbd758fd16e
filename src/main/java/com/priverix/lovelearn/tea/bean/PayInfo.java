/*
 * Payment response with order_no, pay_amount and url. Its nested Pay is an inner class, so
 * building one needs a PayInfo instance.
 */
package com.priverix.lovelearn.tea.bean;

public class PayInfo {
	public String order_no, pay_amount, url;
	public Pay pay = new Pay();
	
	public class Pay {
		public String api_key,  sign;
		public PayInfoDic dic = new PayInfoDic();
	}
}
