/*
 * Picture entry pairing a tupian string with an isLocal flag.
 */
package com.priverix.lovelearn.tea.bean;

public class PicItem {
	public String tupian;
	public boolean isLocal;
}
