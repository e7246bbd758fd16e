/*
 * Record of a unit's name and its addtime, both strings.
 */
package com.priverix.lovelearn.tea.bean;

public class StudentOpenUnit {

	public String addtime;
	public String name;
}
