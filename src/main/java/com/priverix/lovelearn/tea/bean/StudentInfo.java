/*
 * Serializable student summary with nickname, picture, banji and nianji, unit and dialog ids,
 * SubmitTime, usergid and several int counters.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

/**
 * 配音学生信息
 */
public class StudentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String nickname,picture, banji, nianji,unitId,dialogId;
	public int num, rmb, SubmitNum;
	public String SubmitTime, usergid;
	public int LearnUnit, LearnWord, LearnKnowledge;
	
	
}
