/*
 * Serializable level record with ids, addtime, two int counts dz and userdz, a page_view string,
 * and a DubLevelUser list that starts empty.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DubLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String gid,addtime;
	public int dz;
	public String page_view;
	public List<DubLevelUser> list = new ArrayList<DubLevelUser>();
	public int userdz;
}
