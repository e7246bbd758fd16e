/*
 * Binds each ClassInfo in the list to a row of listview_teacher_class_layout, filling four text
 * fields and loading a picture by URL. getView inflates a row only when none is recycled and
 * caches its child views in a ViewHolder tag, so later calls reuse them. listContainer, listItems,
 * imageLoader and itemOptions are inherited from CBaseAdapter or LoveLearnSyncImg, not declared
 * here.
 */
package com.priverix.lovelearn.tea.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.ClassInfo;
import com.priverix.lovelearn.tea.bean.URLs;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.List;

import net.ixvetor.app.adapter.CBaseAdapter;

public class ClassInfoAdapter extends CBaseAdapter<ClassInfo> implements LoveLearnSyncImg{


	

	public ClassInfoAdapter(Activity activity, List<ClassInfo> listItems) {
		super(activity, listItems);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row to reuse: inflate one and store the looked-up children
		// as its tag so reuse skips findViewById.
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
		// Every field is overwritten on each call, so a recycled row never keeps text from its
		// previous item.
		ClassInfo listitem = listItems.get(position);
		viewHolder.item_name.setText(listitem.mcheng);
		viewHolder.item_content.setText(listitem.jshao);
		viewHolder.item_pay_count.setText(listitem.fwl);
		viewHolder.item_pay_collect.setText(listitem.sc);
		// Plain string concatenation of the shared prefix and tupian; a null tupian becomes the
		// text "null" in the URL.
		String imgURL = URLs.book_img_url+listitem.tupian;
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
