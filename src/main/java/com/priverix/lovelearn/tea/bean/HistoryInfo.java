/*
 * Row that xUtils maps to the HistoryInfo table, each field to the column named in its annotation.
 * lygid is marked as the id column and lx is stored as an int.
 */
package com.priverix.lovelearn.tea.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HistoryInfo")
public class HistoryInfo {

	@Column(name = "lygid", isId = true)
	public String lygid;
	@Column(name = "fwl")
	public String fwl;
	@Column(name = "url")
	public String url;
	@Column(name = "jshao")
	public String jshao;
	@Column(name = "mcheng")
	public String mcheng;
	@Column(name = "tupian")
	public String tupian;
	@Column(name = "Row")
	public String Row;
	@Column(name = "lx")
	public int lx;
	
	public HistoryInfo() {
		
	}
	
}
