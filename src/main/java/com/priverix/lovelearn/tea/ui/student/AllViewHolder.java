/*
 * Keeps references to the child views of one list row, looked up once when the row is created, so
 * binding code can reuse them through public fields.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;

public class AllViewHolder extends RecyclerView.ViewHolder {

	public View fl_role;
	public View ll_play;
	public TextView item_name;
	public ImageView item_all, iv_role;
	public View ll_root;

	/**
	 * Any id that is absent from the inflated layout leaves its field null.
	 */
	public AllViewHolder(View view) {
		super(view);
		ll_root = view.findViewById(R.id.ll_root);
		fl_role = view.findViewById(R.id.fl_role);
		iv_role = (ImageView) view.findViewById(R.id.iv_role);
		item_name = (TextView) view.findViewById(R.id.item_name);
		item_all = (ImageView) view.findViewById(R.id.item_all);
		ll_play = view.findViewById(R.id.ll_play);
	}

}
