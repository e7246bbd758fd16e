/*
 * Serializable unit item record with ids, name, path, rmb, sort, a WordUnit list starting empty
 * and a buy flag. type defaults to -1 rather than 0.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DubUnitItem implements Serializable {
	
	public String gid;
	public String name;
	public String path;
	public String rmb;
	public int sort;
	public int type = -1;
	public ArrayList<WordUnit> list = new ArrayList<WordUnit>();
	
	public String unitName;
	public String explain;
	public String unitgid;
	public boolean isBuy;
	private static final long serialVersionUID = 1L;
	
}
