/*
 * Serializable teacher record of seven strings such as gid, zhanghao and tupian.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class TeacherInfo  implements Serializable{
	public String shouji,gid,zhanghao,tupian,jshao,fubiao,Row;
	
	
	private static final long serialVersionUID = 1L;
}
