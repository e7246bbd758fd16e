/*
 * Lets a GridView show extra views before and after its data by wrapping the adapter passed to
 * setAdapter. Positions run through the headers, then the data, then the footers. With 2 headers,
 * 5 items and 1 footer the count is 8, position 3 is data item 1 and position 7 is footer 0.
 * Header and footer views are returned unchanged, one cell each, and are not clickable.
 */
package net.ixvetor.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部和尾部的GridView：头部、尾部各占一格，排在数据项前后
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> mHeaderViews = new ArrayList<View>();
	private final List<View> mFooterViews = new ArrayList<View>();

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 须在setAdapter之前调用
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		mHeaderViews.add(v);
	}

	/**
	 * 须在setAdapter之前调用
	 */
	public void addFooterView(View v, Object data, boolean isSelectable) {
		mFooterViews.add(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Null clears the adapter and is not wrapped.
		super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
	}

	private class HeaderFooterAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		HeaderFooterAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		/**
		 * True only for positions that map to the wrapped adapter, after subtracting the header
		 * count.
		 */
		private boolean isData(int position) {
			return position >= mHeaderViews.size() && position < mHeaderViews.size() + mAdapter.getCount();
		}

		@Override
		public int getCount() {
			return mHeaderViews.size() + mAdapter.getCount() + mFooterViews.size();
		}

		@Override
		public Object getItem(int position) {
			return isData(position) ? mAdapter.getItem(position - mHeaderViews.size()) : null;
		}

		@Override
		public long getItemId(int position) {
			return isData(position) ? mAdapter.getItemId(position - mHeaderViews.size()) : -1;
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE_ITEM_VIEW_TYPE keeps header and footer views out of view recycling, so they
			// never come back as convertView for data rows.
			return isData(position) ? mAdapter.getItemViewType(position - mHeaderViews.size())
					: IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled for each position, and that turns off
			// header and footer cells.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return isData(position) && mAdapter.isEnabled(position - mHeaderViews.size());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headers = mHeaderViews.size();
			if (position < headers) {
				return mHeaderViews.get(position);
			} else if (isData(position)) {
				return mAdapter.getView(position - headers, convertView, parent);
			}
			// Any position past the data falls to a footer, offset by the header and data counts.
			return mFooterViews.get(position - headers - mAdapter.getCount());
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are passed to the wrapped adapter, so its notifyDataSetChanged reaches the
			// grid.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
