/*
 * Serializable class record that joins the same media string fields as AudioData with class
 * summary data. That summary covers image, name, student count, grade, code, and submitted and
 * not-submitted counts.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class ClassInfo implements Serializable {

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
	public String fubiao;

	public String ClassImage;
	public String ClassName;
	public int StudentNum;
	public int Grade;
	public String ClassCode;

	public int SumitNum;
	public int NoSubmit;
	/**
	 * Unlike AudioData, payzt is a String here.
	 */
	public String payzt;
	
	public String unitId,dialogId;
	
	public ClassInfo() {
	}
	
	/**
	 * Fills only the class summary fields, so the media fields such as gid, url and payzt stay
	 * null.
	 */
	public ClassInfo(String ClassImage, String ClassName,int StudentNum,int Grade, String ClassCode,int SumitNum, int NoSubmit) {
		this.ClassImage = ClassImage;
		this.ClassName = ClassName;
		this.StudentNum = StudentNum;
		this.Grade = Grade;
		this.ClassCode = ClassCode;
		this.SumitNum = SumitNum;
		this.NoSubmit = NoSubmit;
	}
}
