/*
 * Student dubbing record with drgid, addtime, path and a DubLevelSrt list that starts empty.
 */
package com.priverix.lovelearn.tea.bean;

import java.util.ArrayList;

/**
 * 学员配音
 */
public class StudentDialog {

	public String drgid;
	public String addtime;
	public String path;
	public ArrayList<DubLevelSrt> list = new ArrayList<DubLevelSrt>();
}
