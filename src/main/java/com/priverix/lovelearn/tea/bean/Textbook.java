/*
 * Serializable textbook payload grouping five lists: Word, ZSD, QuestionBank, DialogList and list,
 * each starting empty. Each DubSrt in DialogList needs parseSrt before its time lengths are
 * meaningful.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Textbook implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<WordUnit> Word = new ArrayList<WordUnit>();
	public ArrayList<DubUnitItem> ZSD = new ArrayList<DubUnitItem>();
	public ArrayList<UnitExam> QuestionBank = new ArrayList<UnitExam>();
	public ArrayList<DubSrt> DialogList = new ArrayList<DubSrt>();
	public ArrayList<GradeHome> list = new ArrayList<GradeHome>();
}
