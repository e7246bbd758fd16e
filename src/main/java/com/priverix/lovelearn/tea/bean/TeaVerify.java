/*
 * Verification record with two picture strings, a name and an int type.
 */
package com.priverix.lovelearn.tea.bean;

/**
 * 教师认证
 */
public class TeaVerify {
	public String picture1,picture2,name;
	public int type;
}
