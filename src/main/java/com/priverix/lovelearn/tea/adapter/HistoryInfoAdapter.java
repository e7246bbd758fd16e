/*
 * Fills the same row layout as the class list from HistoryInfo items, but hides the collect field
 * and picks the image URL prefix from the item's lx value. Rows are inflated once and then reused
 * through the ViewHolder kept in each row's tag, with helpers inherited from CBaseAdapter or
 * LoveLearnSyncImg.
 */
package com.priverix.lovelearn.tea.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.HistoryInfo;
import com.priverix.lovelearn.tea.bean.URLs;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.List;

import net.ixvetor.app.adapter.CBaseAdapter;

public class HistoryInfoAdapter extends CBaseAdapter<HistoryInfo> implements LoveLearnSyncImg{


	

	public HistoryInfoAdapter(Activity activity, List<HistoryInfo> listItems) {
		super(activity, listItems);
		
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
		HistoryInfo listitem = listItems.get(position);
		viewHolder.item_name.setText(listitem.mcheng);
		viewHolder.item_content.setText(listitem.jshao);
		viewHolder.item_pay_count.setText(listitem.fwl);
		// Set GONE on every call, not only at inflation, so all rows, recycled or new, hide this
		// field.
		viewHolder.item_pay_collect.setVisibility(View.GONE);
		String imgURL = URLs.book_img_url+listitem.tupian;
		// Only lx == 2 switches to the teacher image prefix; any other value keeps the book prefix
		// chosen above.
		if(listitem.lx == 2){
			imgURL = URLs.book_tea_img_url+listitem.tupian;
		}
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
