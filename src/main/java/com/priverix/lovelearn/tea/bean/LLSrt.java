/*
 * Serializable record of five strings, kssj, jssj, yw, zw and px, with no parsing.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class LLSrt implements Serializable {
	public String kssj,jssj,yw,zw,px;
	
	private static final long serialVersionUID = 1L;
}
