/*
 * Builds one course section as a row with an icon, a title, a "more" button and a horizontal list
 * of courses. A factory fixes the icon, title and list height, the listeners are set next, getView
 * inflates and fills the row, and setAdapter then attaches the adapter to that row's list. Each
 * listener is read only when getView or setAdapter runs, so it has to be set before those calls.
 */
package com.priverix.lovelearn.tea.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import net.ixvetor.app.widget.HorizontalListView;

/**
 * 课程列表的辅助类
 * 
 */
public class CourseListViewHelper {
	private Context mContext = null;
	private View mRootView = null;
	private View.OnClickListener mMoreListener; // 更多课程的按钮的监听器
	private AdapterView.OnItemClickListener mItemClickListener;
	private int iconResId; // 显示图片
	private String title; // 标题
	private ImageView ivIcon;
	private int imageHeight;

	// 创建一个新的实例
	public static CourseListViewHelper createInstance(Context context,
			int ico, String title) {
		CourseListViewHelper courseViewHelper = new CourseListViewHelper();
		courseViewHelper.mContext = context;
		courseViewHelper.title = title;
		courseViewHelper.iconResId = ico;
		// The list height is the second value returned by UIHelper.getImagesPixels.
		courseViewHelper.imageHeight = UIHelper
				.getImagesPixels(context)[1];
		return courseViewHelper;
	}

	public static CourseListViewHelper createWidthInstance(Context context,
			int ico, String title) {
		CourseListViewHelper courseViewHelper = new CourseListViewHelper();
		courseViewHelper.mContext = context;
		courseViewHelper.title = title;
		courseViewHelper.iconResId = ico;
        // This variant uses the first value plus a text padding dimension, e.g. 200 px plus 40 px
        // gives a 240 px list.
        courseViewHelper.imageHeight = UIHelper
                .getImagesPixels(context)[0]
                + context
                        .getResources()
                        .getDimensionPixelOffset(R.dimen.item_txt_total_padding);
		return courseViewHelper;
	}

	public void setMoreCourseBtnListener(View.OnClickListener press) {
		mMoreListener = press;
	}

	public void setItemCourseBtnListener(AdapterView.OnItemClickListener press) {
		mItemClickListener = press;
	}

	/**
	 * Each call inflates a new row and replaces mRootView, so setAdapter acts on the last row
	 * returned; without a context it returns null.
	 */
	public View getView() {
		if (mContext != null) {
			mRootView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_course_list_layout, null);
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

	/**
	 * The listener is read now, so one set after getView does not reach this row.
	 */
	private void setBtn() {
		mRootView.findViewById(R.id.more_layout).setOnClickListener(
				mMoreListener);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Before getView, or with a null adapter, nothing happens.
		if (mRootView != null && adapter != null) {
			HorizontalListView gridView = (HorizontalListView) mRootView
					.findViewById(R.id.horizontial_lv);
			ViewGroup.LayoutParams lp = gridView.getLayoutParams();
			// The height goes into the list's own layout params before the adapter is attached.
			lp.height = imageHeight;
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(mItemClickListener);
			adapter.notifyDataSetChanged();
		}
	}

}
