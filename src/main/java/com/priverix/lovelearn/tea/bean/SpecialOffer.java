/*
 * Serializable record of two strings, hdurl and hdimg, and an int zt.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class SpecialOffer implements Serializable {

	public String hdurl, hdimg;
	public int zt;

	private static final long serialVersionUID = 1L;
}
