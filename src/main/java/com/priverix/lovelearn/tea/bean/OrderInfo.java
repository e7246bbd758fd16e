/*
 * Order record whose Integer fields lstatus and type may be null, unlike the int rmb.
 */
package com.priverix.lovelearn.tea.bean;

/**
 * 订单记录
 */
public class OrderInfo {

	public String rmbIn, rmbOut;
	public Integer lstatus;
	public String gid,remarks,addtime;
	public int rmb;
	public Integer type;
}
