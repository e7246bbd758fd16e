/*
 * Record holding a single gid string and nothing else.
 */
package com.priverix.lovelearn.tea.bean;

/**
 * 提问回复教师
 */
public class TeacherReply {
	public String gid;
}
