/*
 * Grade unit record with price, counters, status strings and its HomePart dialogue list. isBuy
 * counts any buy value of 1 or more as bought. getDialog returns the first HomePart, or null when
 * Dialog is empty.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 年级列表
 */
public class GradeHomeUnit implements Serializable {
	public String gid, title, name, rmb, picture;
	public int buy;
	public int sort;
	public int type;
	public List<HomePart> Dialog = new ArrayList<HomePart>();

	public String InviteNum, StudyNum, UnitStatus;
	public int StuAdd, StuBuy;

	public boolean isBuy() {
		return buy >= 1;
	}
	
	public HomePart getDialog() {
		return Dialog.size() > 0 ? Dialog.get(0) : null; 
	}

	private static final long serialVersionUID = 1L;
}
