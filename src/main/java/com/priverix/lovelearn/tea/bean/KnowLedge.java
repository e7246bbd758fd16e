/*
 * Plain record of four strings, gid, zsd, px and islock, with no logic.
 */
package com.priverix.lovelearn.tea.bean;

public class KnowLedge{
	public String gid,zsd,px,islock;
}
