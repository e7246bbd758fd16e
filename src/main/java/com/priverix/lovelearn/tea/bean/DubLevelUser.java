/*
 * Serializable record of one user's dubbing entry: url, addtime, nickname, picture, drgid and a
 * selection flag.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

/***配音闯关  要学习的用户配音对象**/
public class DubLevelUser implements Serializable {


	private static final long serialVersionUID = 1L;

	public String url,addtime,nickname,picture;
	public String drgid;
	public boolean isSelect;
	
}
