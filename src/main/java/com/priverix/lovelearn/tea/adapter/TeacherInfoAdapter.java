/*
 * Fills the shared row layout from TeacherInfo items, showing the account name and description and
 * hiding both count fields. Unlike the other adapters, the image URL prefix is not fixed but
 * supplied by the caller through setTeacherPath, so that call has to come before the list is
 * drawn. Rows are reused through the ViewHolder kept in each row's tag.
 */
package com.priverix.lovelearn.tea.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.TeacherInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.List;

import net.ixvetor.app.adapter.CBaseAdapter;

public class TeacherInfoAdapter extends CBaseAdapter<TeacherInfo> implements LoveLearnSyncImg{


	/**
	 * Prefix joined to each item's tupian; while unset it is null, and every URL then begins with
	 * the text "null".
	 */
	private String teacherPath;
	

	public TeacherInfoAdapter(Activity activity, List<TeacherInfo> listItems) {
		super(activity, listItems);
		
	}

	public void setTeacherPath(String teacherPath) {
		this.teacherPath = teacherPath;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.listview_teacher_class_layout, null);
			viewHolder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
			viewHolder.item_pay_count = (TextView) convertView.findViewById(R.id.item_pay_count);
			viewHolder.item_pay_collect = (TextView) convertView.findViewById(R.id.item_pay_collect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		TeacherInfo listitem = listItems.get(position);
		// The name line shows zhanghao here, not a title field as in the other adapters.
		viewHolder.item_name.setText(listitem.zhanghao);
		viewHolder.item_content.setText(listitem.jshao);
		// INVISIBLE keeps the space these fields take, so the row's layout stays the same as in
		// the lists that show them.
		viewHolder.item_pay_count.setVisibility(View.INVISIBLE);
		viewHolder.item_pay_collect.setVisibility(View.INVISIBLE);
		String imgURL = teacherPath+listitem.tupian;
		
		imageLoader.displayImage(imgURL, viewHolder.item_icon, itemOptions);
		return convertView;
	}
	
	static class ViewHolder {		
		public ImageView item_icon;
		public TextView item_name;
		public TextView item_content;
		public TextView item_pay_count;
		public TextView item_pay_collect;
		
	}
	
	


}
