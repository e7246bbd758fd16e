/*
 * Serializable dubbing unit holding gid, rmb, name and two DubUnitItem lists, Dialog and
 * KnowledgePoint, both starting empty.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 配音对象
 */
public class DubUnit implements Serializable {

	public String gid,rmb;
	public int buy;
	public String name;
	public ArrayList<DubUnitItem> Dialog = new ArrayList<DubUnitItem>();
	
	public ArrayList<DubUnitItem> KnowledgePoint = new ArrayList<DubUnitItem>();
	
	/**
	 * True only when buy equals exactly 1; a value such as 2 counts as not bought here.
	 */
	public boolean getBuyState() {
		return buy == 1;
	}
	
	private static final long serialVersionUID = 1L;
	
}
