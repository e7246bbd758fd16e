/*
 * Abstract BaseAdapter base for swipe lists of GradeHomeUnit items. It holds the host activity,
 * the backing list and an inflater built from that activity, which subclasses use to build their
 * rows.
 */
package com.priverix.lovelearn.tea.widget.swipe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.priverix.lovelearn.tea.bean.GradeHomeUnit;

import java.util.List;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	/**
	 * host activity
	 */
	protected Activity activity;

	/**
	 * list
	 */
	protected List<GradeHomeUnit> listItems;

	/**
	 * layout init
	 */
	protected LayoutInflater listContainer;

	/**
	 * getSwipEnableByPosition,default true
	 * 
	 * @param position
	 * @return isEnable
	 */
	public boolean getSwipEnableByPosition(int position) {
		// Every row can be swiped unless a subclass overrides this method for given positions.
		return true;
	}

	/**
	 * Leaves all three fields null, so a subclass using this constructor must set them itself
	 * before inflating rows.
	 */
	public BaseSwipListAdapter() {
	}

	/**
	 * @param activity
	 * @param data
	 */
	public BaseSwipListAdapter(final Activity activity, List<GradeHomeUnit> data) {
		this.activity = activity;
		// The inflater comes from the activity, so a null activity fails here.
		this.listContainer = LayoutInflater.from(this.activity);
		this.listItems = data;
	}
}
