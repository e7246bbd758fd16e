/*
 * Serializable record of audio item fields, nearly all held as strings, plus an int payzt and a
 * selection flag that starts false.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class AudioData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String jibie, yuanjia, kemu, nianji;
	public String fwl;
	public String gid,url,sc,wnurl;
	public String zan,Row,mcheng;
	public String lujing;
	public String ddgid;
	public String jiage;
	public String lsmc;
	public String jshao;
	public String diandu;
	public String tupian;
	public String xxmc;
	public boolean isSelect = false;
	public int payzt;
	
}
