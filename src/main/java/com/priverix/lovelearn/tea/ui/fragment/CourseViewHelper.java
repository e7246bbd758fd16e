/*
 * Builds one course section as a block with an icon, a title, a "more" button and a non-scrolling
 * grid of courses. createInstance fixes the icon and title, the listeners are set next, getView
 * inflates and fills the block, and setAdapter then attaches the adapter to that block's grid.
 * Listeners are read only when getView or setAdapter runs, so they have to be set first.
 */
package com.priverix.lovelearn.tea.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;

import net.ixvetor.app.widget.NoScrollGridView;

/**
 * 课程的辅助类
 * 
 */
public class CourseViewHelper {
	private Context mContext = null;
	private View mRootView = null;
	private View.OnClickListener mMoreListener; // 更多课程的按钮的监听器
	private AdapterView.OnItemClickListener mItemClickListener;
	private int iconResId; // 显示图片
	private String title; // 标题
	private ImageView ivIcon;

	// 创建一个新的实例
	public static CourseViewHelper createInstance(Context context, int ico,
			String title) {
		CourseViewHelper courseViewHelper = new CourseViewHelper();
		courseViewHelper.mContext = context;
		courseViewHelper.title = title;
		courseViewHelper.iconResId = ico;
		return courseViewHelper;
	}

	public void setMoreCourseBtnListener(View.OnClickListener press) {
		mMoreListener = press;
	}

	public void setItemCourseBtnListener(AdapterView.OnItemClickListener press) {
		mItemClickListener = press;
	}

	/**
	 * Each call inflates a new block and replaces mRootView, so setAdapter acts on the last block
	 * returned; without a context it returns null.
	 */
	public View getView() {
		if (mContext != null) {
			mRootView = LayoutInflater.from(mContext).inflate(
					R.layout.item_grid_layout, null);
			setIco();
			setTitle();
			setBtn();
			return mRootView;
		}
		return null;
	}

	private void setIco() {
		ivIcon = (ImageView) mRootView.findViewById(R.id.ico);
		ivIcon.setImageResource(iconResId);
	}

	private void setTitle() {
		((TextView) mRootView.findViewById(R.id.title)).setText(title);
	}

	private void setBtn() {
		mRootView.findViewById(R.id.more_layout).setOnClickListener(
				mMoreListener);
	}

	/**
	 * Before getView, or with a null adapter, nothing happens; the grid keeps the column count
	 * from its layout.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (mRootView != null && adapter != null) {
			NoScrollGridView gridView = (NoScrollGridView) mRootView
					.findViewById(R.id.course_view);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(mItemClickListener);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same as setAdapter, but sets the column count first, e.g. 3 lays the courses out three per
	 * row.
	 */
	public void setAdapter(BaseAdapter adapter, int numColumns) {
		if (mRootView != null && adapter != null) {
			NoScrollGridView gridView = (NoScrollGridView) mRootView
					.findViewById(R.id.course_view);
			gridView.setNumColumns(numColumns);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(mItemClickListener);
			adapter.notifyDataSetChanged();
		}
	}

}
