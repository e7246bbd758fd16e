/*
 * Dubbing participant whose gid, name, picture and isPlay fastjson serializes. The recording,
 * upload, role-play and selection fields are excluded from JSON. Identity for equals rests on gid
 * alone.
 */
package com.priverix.lovelearn.tea.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 配音学生信息
 */
public class DubUser implements Serializable {


	private static final long serialVersionUID = 1L;

	public String gid, name, picture;

	@JSONField(serialize=false)
	public String dubSrtJsonArray;
	
	@JSONField(serialize=false)
	public boolean isDubRolePlay = false;
	
	@JSONField(serialize=false)
	public boolean isUpload = false;
	
	@JSONField(serialize=false)
	public String audioMixPath;
	
	@JSONField(serialize=false)
	public boolean isJoinDialog = false;

	@JSONField(serialize=false)
	public boolean isSelectUpload;
	
	public DubUser() {
		
	}
	
	public DubUser(String gid, String name) {
		this.gid = gid;
		this.name = name;
	}
	
	public boolean isPlay;
	
	/**
	 * Two DubUsers are equal when their gid strings match, with TextUtils.equals treating two null
	 * gids as equal. Name, picture and every flag are ignored.
	 */
	@Override
	public boolean equals(Object o) {

		boolean flag = true;

		// The same reference leaves flag true.
		if (this == o)
			;
		else if (o == null)
			flag = false;
		else if (!(o instanceof DubUser))
			flag = false;
		else {
			DubUser bean = (DubUser) o;
			if (!TextUtils.equals(this.gid, bean.gid)) {
				flag = false;
			}
		}

		return flag;
	}

}
