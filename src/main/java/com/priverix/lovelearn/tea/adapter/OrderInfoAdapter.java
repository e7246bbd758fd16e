/*
 * Shows OrderInfo entries as rows of listview_order_layout: remarks, time, and an amount placed in
 * one of two views by its sign. The rate text comes from the logged-in user held by AppContext,
 * and the block holding it is shown only on the list's last row. Views are reused through the
 * ViewHolder stored in each row's tag.
 */
package com.priverix.lovelearn.tea.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.OrderInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.List;

import net.ixvetor.app.adapter.CBaseAdapter;
import net.ixvetor.app.bean.LLUser;

public class OrderInfoAdapter extends CBaseAdapter<OrderInfo> implements LoveLearnSyncImg{


	

	public OrderInfoAdapter(Activity activity, List<OrderInfo> listItems) {
		super(activity, listItems);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.listview_order_layout, null);
			viewHolder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			viewHolder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
			viewHolder.tv_subsidyRate = (TextView) convertView.findViewById(R.id.tv_subsidyRate);
			viewHolder.tv_priceIn = (TextView) convertView.findViewById(R.id.tv_priceIn);
			viewHolder.tv_priceOut = (TextView) convertView.findViewById(R.id.tv_priceOut);
			viewHolder.ll_subsisyRate = (LinearLayout) convertView.findViewById(R.id.ll_subsisyRate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		OrderInfo listitem = listItems.get(position);
		viewHolder.tv_remarks.setText(listitem.remarks);
		viewHolder.tv_order_time.setText(listitem.addtime);
		// The user is read on every getView call, so a login change shows on the next redraw; with
		// no user the text falls back to "1:1", and an expper of 5 gives "1:5".
		LLUser mUser = AppContext.getInstance().getLoginUser();
		if(mUser != null){
			viewHolder.tv_subsidyRate.setText("1:"+mUser.expper);
		}else{
			viewHolder.tv_subsidyRate.setText("1:1");
		}
		
		// A positive rmb goes to the in view with a plus sign, so 30 shows "+30"; zero or negative
		// goes to the out view as is, so -12 shows "-12" and 0 shows "0". Both views' visibility
		// is set each time because rows are recycled.
		if(listitem.rmb>0){
			viewHolder.tv_priceIn.setVisibility(View.VISIBLE);
			viewHolder.tv_priceOut.setVisibility(View.GONE);
			viewHolder.tv_priceIn.setText("+"+listitem.rmb);
		}else{
			viewHolder.tv_priceIn.setVisibility(View.GONE);
			viewHolder.tv_priceOut.setVisibility(View.VISIBLE);
			viewHolder.tv_priceOut.setText(listitem.rmb+"");
		}
		// Only the last position shows the rate block; the else branch matters because a recycled
		// last row would otherwise keep it visible elsewhere.
		if(position == (listItems.size() - 1)){
			viewHolder.ll_subsisyRate.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ll_subsisyRate.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static class ViewHolder {		
		public LinearLayout ll_subsisyRate;
		public TextView tv_subsidyRate;
		public TextView tv_order_time;
		public TextView tv_remarks;
		public TextView tv_priceIn;
		public TextView tv_priceOut;
		
	}
	
	


}
