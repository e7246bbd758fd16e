/*
 * Word record with addtime, picture, path, en_name and cn_name, plus an isPlay flag.
 */
package com.priverix.lovelearn.tea.bean;

public class StudentWord {

	public String addtime, picture,path, en_name, cn_name;

	public boolean isPlay;
}
