/*
 * Wallet record of five strings: rmb, getrmb, temprmb, chatnum and num.
 */
package com.priverix.lovelearn.tea.bean;

/**
 * 教师钱包
 */
public class TeaWallet {
	public String rmb,getrmb,temprmb,chatnum,num;
}
