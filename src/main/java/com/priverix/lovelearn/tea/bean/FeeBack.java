/*
 * Serializable feedback entry with gid, content, reply, contact_way, reply_time and picture, plus
 * an imgList that starts empty.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 反馈意见
 */
public class FeeBack implements Serializable {
	public String gid, content, reply, contact_way, reply_time,picture;
	public List<String> imgList = new ArrayList<String>();

	private static final long serialVersionUID = 1L;
}
