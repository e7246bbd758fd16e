/*
 * Serializable grade entry with sort order, key, value and explain strings, and a GradeHomeUnit
 * list starting empty.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 年级列表
 */
public class GradeHome implements Serializable {
	public int sort;
	public String key,value,explain;
	public List<GradeHomeUnit> Unit = new ArrayList<GradeHomeUnit>();

	private static final long serialVersionUID = 1L;
}
