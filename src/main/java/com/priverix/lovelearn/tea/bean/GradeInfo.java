/*
 * Serializable key and value pair with a selection flag that starts false.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class GradeInfo implements Serializable{
	public String key;
	public String value;
	public boolean isSelect = false;
	
	private static final long serialVersionUID = 1L;
}
