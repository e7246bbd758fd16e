/*
 * Shows VoucherInfo entries as listitem_voucher rows: price, name, card number and a status label
 * chosen by zt. The type passed to the constructor is compared with each item's yhqlx to decide,
 * with zt, whether the row's root is drawn in the selected state. Views are reused through the
 * ViewHolder in each row's tag, so every state is reset on each call.
 */
package com.priverix.lovelearn.tea.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.VoucherInfo;

import java.util.List;

import net.ixvetor.app.adapter.CBaseAdapter;

public class VoucherInfoAdapter extends CBaseAdapter<VoucherInfo>{


	/**
	 * Kind compared against each item's yhqlx; fixed for the adapter's lifetime since only the
	 * constructor sets it.
	 */
	private int type;
	

	public VoucherInfoAdapter(Activity activity,int type, List<VoucherInfo> listItems) {
		super(activity, listItems);
		this.type = type;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.listitem_voucher, null);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.btn_user = (TextView) convertView.findViewById(R.id.btn_user);
			viewHolder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
			viewHolder.tv_nur = (TextView) convertView.findViewById(R.id.tv_nur);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		VoucherInfo listitem = listItems.get(position);
		// Kind 7 shows an empty price; any other kind shows "￥" plus jiage, e.g. jiage 20 gives
		// "￥20".
		if(listitem.yhqlx == 7){
			viewHolder.tv_price.setText("");
		}else{
			viewHolder.tv_price.setText("￥"+listitem.jiage);
		}
		
		viewHolder.tv_name.setText(listitem.mcheng);
		// Reset first, since a recycled row may still be selected from its previous item.
		viewHolder.ll_root.setSelected(false);
		viewHolder.tv_nur.setText("学习卡号："+listitem.quanhao);
		
		// Checked in order: zt 1 or 3 always selects; else yhqlx 0 never does; else it selects
		// when yhqlx differs from type and is not 7. With type 2 and zt 0, yhqlx 5 is selected
		// while yhqlx 2 or 7 is not.
		if(listitem.zt == 1){
			//已使用
			viewHolder.ll_root.setSelected(true);
		}else if(listitem.zt == 3){
			//已失效
			viewHolder.ll_root.setSelected(true);
		}else if(listitem.yhqlx == 0){
			// type 0 is never marked
		}else{
			if(listitem.yhqlx != type &&  listitem.yhqlx != 7){
				viewHolder.ll_root.setSelected(true);
			}
		}
		// Restored on every call because case 2 hides it, and a reused row would otherwise stay
		// hidden.
		viewHolder.btn_user.setVisibility(View.VISIBLE);
		switch (listitem.zt) {
		case 1:
			viewHolder.btn_user.setText("已使用");
			break;
		case 2:
			viewHolder.btn_user.setVisibility(View.GONE);
			break;
		case 3:
			viewHolder.btn_user.setText("已失效");
			break;

		default:
			// the layout's own text, which a recycled row may have replaced
			viewHolder.btn_user.setText("未使用");
			break;
		}
		return convertView;
	}
	
	static class ViewHolder {		
		public TextView tv_price;
		public TextView tv_name;
		public LinearLayout ll_root;
		public TextView btn_user;
		public TextView tv_nur;
		
	}
	
	


}
