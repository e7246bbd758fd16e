/*
 * Plain holder for two strings, list and pictureurl, with no logic.
 */
package com.priverix.lovelearn.tea.bean;

public class BaseDataList {
	public String list;
	public String pictureurl;
}
