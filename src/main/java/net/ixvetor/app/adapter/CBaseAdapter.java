/*
 * Holds the activity, its LayoutInflater and the caller's list, and answers count, item and id
 * from that list; subclasses supply getView.
 */
package net.ixvetor.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现getView
 */
public abstract class CBaseAdapter<T> extends BaseAdapter {

	/**
	 * host activity
	 */
	protected Activity activity;

	/**
	 * list，与调用者共用同一个列表
	 */
	protected List<T> listItems;

	/**
	 * layout init
	 */
	protected LayoutInflater listContainer;

	public CBaseAdapter(final Activity activity, List<T> data) {
		this.activity = activity;
		this.listContainer = LayoutInflater.from(this.activity);
		this.listItems = data;
	}

	@Override
	public int getCount() {
		// The list is read live, so after the caller changes it, notifyDataSetChanged is enough to
		// show the change.
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}
}
