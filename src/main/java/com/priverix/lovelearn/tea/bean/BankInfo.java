/*
 * Bank card record holding names, a status code and text, and a card number. The three-argument
 * constructor leaves Name and Status unset.
 */
package com.priverix.lovelearn.tea.bean;

import java.util.ArrayList;

public class BankInfo {

	public String Name;
	public String BankName;
	public int Status;
	public String BankStatus;
	public String cardNum;
	/**
	 * Starts empty, and nothing in this class adds to it.
	 */
	protected ArrayList<BankInfo> mData = new ArrayList<BankInfo>();

	public BankInfo() {
	}

	public BankInfo(String BankName, String BankStatus, String cardNum) {
		this.BankName = BankName;
		this.BankStatus = BankStatus;
		this.cardNum = cardNum;
	}
}
