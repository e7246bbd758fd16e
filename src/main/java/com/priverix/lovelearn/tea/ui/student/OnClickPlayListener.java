/*
 * Callback contract for play requests: a whole list of StudentWord items, a whole list of
 * DubLevelSrt items, or one StudentWord together with the view that was tapped.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.view.View;

import com.priverix.lovelearn.tea.bean.DubLevelSrt;
import com.priverix.lovelearn.tea.bean.StudentWord;

import java.util.ArrayList;

public interface OnClickPlayListener {
	public void OnPlayWord(ArrayList<StudentWord> mList);

	public void OnPlay(ArrayList<DubLevelSrt> mList);

	public void OnPlay(StudentWord mStudentWord, View view) ;
}
