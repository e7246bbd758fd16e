/*
 * Voucher option record made of strings, plus a selection flag that starts false.
 */
package com.priverix.lovelearn.tea.bean;

/**
 * 支付获取的信息
 */
public class PayVoucherInfo {
	public String gid,rmb,price,original_cost,name,sort,picture,addtime,show;
	// 是否被选中
	public boolean isSelect = false;
}
