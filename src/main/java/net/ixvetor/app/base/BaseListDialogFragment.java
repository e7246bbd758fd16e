/*
 * Shows a paged list inside a dialog, with pull-to-refresh and a footer that loads the next page
 * once it scrolls into view. A subclass supplies the adapter, fetches a page in onRefreshListview
 * and hands the result to loadLvData. loadLvData posts it to lvHandler, which updates mData, the
 * footer and the list tag on the handler's thread. The tag on mListView holds the load state.
 * mCurrentAction tells the handler whether to replace mData or extend it, and it is read when
 * loadLvData runs, not when the request was made.
 */
package net.ixvetor.app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.R;
import net.ixvetor.app.bean.ResultList;
import net.ixvetor.app.common.BaseStringUtils;

@SuppressLint("InflateParams")
public abstract class BaseListDialogFragment<T> extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	protected ProgressBar mFootGrogress;
	protected SwipeRefreshLayout srefw;
	// list tag states: 1 more data, 2 loading, 3 all loaded, 4 empty
	protected ListView mListView;
	protected View mFooterView;
	/**
	 * The handler only ever changes this one list in place and never swaps it, so the adapter
	 * built from it in initView keeps seeing current rows.
	 */
	protected List<T> mData = new ArrayList<T>();
	protected TextView mFootTxt;
	/**
	 * The page number for the next scroll-triggered request. onRefresh resets it to 1, and the
	 * handler raises it by one after each answer whose page size is 20 or more.
	 */
	protected int mCurrentPage = 1;
	// 2 refresh, 3 load next page on scroll
	protected int mCurrentAction = 2;
	private BaseAdapter mAdapter;
	private View mHeaderView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view, savedInstanceState);
	}

	/**
	 * Runs from onViewCreated and ends with onRefresh, so page 1 is requested as soon as the view
	 * exists. The header row is added only when getHeaderView returns non-null.
	 */
	protected void initView(View v,Bundle savedInstanceState) {
		mAdapter = getAdapter(mData);
		mHeaderView = getHeaderView(getActivity().getLayoutInflater());
		srefw = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
		srefw.setColorScheme(R.color.base_color1, R.color.base_color2,R.color.base_color3, R.color.base_color4);
		mListView = (ListView) v.findViewById(R.id.base_list);
		mFooterView = getActivity().getLayoutInflater().inflate(R.layout.base_load_more_layout, null);
		mFootTxt = (TextView) mFooterView.findViewById(R.id.more_loading_text);
		mFootGrogress = (ProgressBar) mFooterView.findViewById(R.id.more_loading_progress);
		mListView.addFooterView(mFooterView);
		if (mHeaderView != null) {
			mListView.addHeaderView(mHeaderView);
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		srefw.setOnRefreshListener(this);
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (view == mFooterView) {
			return;
		} else if (mHeaderView == view) {
			return;
		} else {
			// ListView positions count the header row. With a header, the first data row arrives
			// as 1 and maps to mData index 0.
			if (mHeaderView != null) {
				position--;
			}
			onItemClick(position, mData.get(position));
		}
	}
	
	public void onItemClick(int position,T data){
		
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {
		if (mData.isEmpty()) {
			return;
		}
		boolean scrollEnd = false;
		// The list is at its end when the footer's position equals the last visible position. Any
		// exception is treated as not at the end.
		try {
			if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition())
				scrollEnd = true;
		} catch (Exception e) {
			scrollEnd = false;
		}

		int mDataState = BaseStringUtils.toInt(mListView.getTag());
		// Only state 1 starts a load. Switching the tag to 2 at once stops later scroll events
		// from requesting the same page again until the handler answers.
		if (scrollEnd && mDataState == 1) {
			mListView.setTag(2);
			mFootTxt.setText(R.string.base_loading);
			mFootGrogress.setVisibility(View.VISIBLE);
			mCurrentAction = 3;
			onRefreshListview(mCurrentPage);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	protected View getHeaderView(LayoutInflater inflater){
		return null;
	}
	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		mCurrentAction = 2;
		mListView.setTag(2);
		onRefreshListview(mCurrentPage);
	}

	/**
	 * Built without a Looper, so it runs on the looper of the thread that creates this fragment.
	 * msg.what carries the page size or -1, and msg.arg1 carries the action.
	 */
	protected Handler lvHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= 0) {
				@SuppressWarnings("unchecked")
				ResultList<T> list = (ResultList<T>) msg.obj;
				switch (msg.arg1) {
				case 2:
					mData.clear();
					mData.addAll(list.getList());
					break;
				case 3:
					// A next-page item is kept only if isIdEquals matches it with no held row, and
					// each new item is compared with every held one. For example, holding ids 1 to
					// 20 and receiving 19 to 38 adds only 21 to 38.
					if (mData.size() > 0) {
						for (T st : list.getList()) {
							boolean b = false;
							for (T data : mData) {
								if (isIdEquals(st, data)) {
									b = true;
									break;
								}
							}
							if (!b)
								mData.add(st);
						}
					} else {
						mData.addAll(list.getList());
					}
					break;
				}
				// fewer than 20 items means the last page was reached
				if (msg.what < 20) {
					mListView.setTag(3);
					mAdapter.notifyDataSetChanged();
					mFootTxt.setText(R.string.base_load_full);
				} else if (msg.what >= 20) {
					mListView.setTag(1);
					mAdapter.notifyDataSetChanged();
					mFootTxt.setText(R.string.base_load_more);
					mCurrentPage++;
				}
			} else if (msg.what == -1) {
				// 有异常.
				mListView.setTag(1);
				mFootTxt.setText(R.string.base_load_err);
			}
			// This also runs after the error branch, so a failed load with no rows ends in state
			// 4, which the scroll listener never turns into a new load.
			if (mAdapter.getCount() == 0) {
				mListView.setTag(4);
				mFootTxt.setText(R.string.load_empty);
			}
			mFootGrogress.setVisibility(View.GONE);
			// The swipe spinner is stopped only for refresh answers.
			if (msg.arg1 == 2){
				srefw.setRefreshing(false);
			}
		}
	};
	
	/**
	 * Can be called from any thread, because the work happens when lvHandler handles the message.
	 * The answer is labelled with mCurrentAction as it stands at this call.
	 */
	public void loadLvData(int what, ResultList<T> list) {
		Message msg = new Message();
		if (list != null) {
			msg.what = list.getPageSize();
			msg.obj = list;
		} else 
			msg.what = -1;
		msg.arg1 = mCurrentAction;
		lvHandler.sendMessage(msg);
	}

	public abstract BaseAdapter getAdapter(List<T> list);

	public abstract void onRefreshListview(final int pageIndex);
	
	/**
	 * Tells the handler whether a next-page item duplicates one already in mData.
	 */
	public abstract boolean isIdEquals(T data1,T data2);
}
