/*
 * Shows a paged list in an activity, with pull-to-refresh and a footer that loads the next page
 * once it is scrolled into view. A subclass sets its layout, then calls initView and onRefresh. It
 * fetches each page in onRefreshListview and passes the result to loadLvData, which posts it to
 * lvHandler. The handler updates mData, the footer and the list tag, the tag being the load state.
 * mCurrentAction, read when loadLvData runs, decides whether an answer replaces mData or is
 * appended. mRefreshWaiting holds back a refresh until a next-page request already in flight has
 * answered.
 */
package net.ixvetor.app.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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

public abstract class BaseListFragmentActivity<T> extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
AbsListView.OnScrollListener, AdapterView.OnItemClickListener  {
	protected ProgressBar mFootGrogress;
	protected SwipeRefreshLayout srefw;
	// list tag states: 1 more data, 2 loading, 3 all loaded, 4 empty
	protected ListView mListView;
	protected View mFooterView;
	/**
	 * Edited in place by the handler and never replaced, so the adapter built from it in initView
	 * stays current.
	 */
	protected List<T> mData = new ArrayList<T>();
	protected TextView mFootTxt;
	/**
	 * The page asked for when the footer scrolls into view. It is reset by onRefresh and advanced
	 * only by answers with a page size of at least 20.
	 */
	protected int mCurrentPage = 1;
	// 2 refresh, 3 load next page on scroll
	protected int mCurrentAction = 2;
	private BaseAdapter mAdapter;
	private View mHeaderView;
	// a refresh asked for while a next page was still on its way
	private boolean mRefreshWaiting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * onCreate does not call this. A subclass must call it after setting its layout, since every
	 * view is found by findViewById, and must then call onRefresh, because nothing here asks for
	 * page 1.
	 */
	protected void initView() {
		mAdapter = getAdapter(mData);
		mHeaderView = getHeaderView();
		srefw = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		srefw.setColorScheme(R.color.base_color1, R.color.base_color2,R.color.base_color3, R.color.base_color4);
		mListView = (ListView) findViewById(R.id.base_list);
		mFooterView = getLayoutInflater().inflate(R.layout.base_load_more_layout, null);
		mFootTxt = (TextView) mFooterView.findViewById(R.id.more_loading_text);
		mFootGrogress = (ProgressBar) mFooterView.findViewById(R.id.more_loading_progress);
		if(mHeaderView!=null){
			mListView.addHeaderView(mHeaderView);
		}
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		srefw.setOnRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (view == mFooterView) {
			return;
		} else if (mHeaderView == view) {
			return;
		} else {
			// ListView counts the header among positions, so with one present, position 1 is mData
			// index 0.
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
		// Matching the footer's position with the last visible position means the end of the list
		// is showing. Any exception is treated as not at the end.
		try {
			if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition())
				scrollEnd = true;
		} catch (Exception e) {
			scrollEnd = false;
		}

		int mDataState = BaseStringUtils.toInt(mListView.getTag());
		// Only state 1 leads to a request. State 2 is set at once so further scroll events cannot
		// send the same page twice.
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
	
	protected View getHeaderView(){
		return null;
	}
	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		// A next page still on its way would come back as this refresh's answer, so page 1 is
		// asked for once that page has come and been dropped.
		mRefreshWaiting |= mCurrentAction == 3 && BaseStringUtils.toInt(mListView.getTag()) == 2;
		// This comes after the test above, which depends on the in-flight request's action. A
		// repeat refresh while waiting keeps the flag true and adds no extra request.
		mCurrentAction = 2;
		mListView.setTag(2);
		if (!mRefreshWaiting)
			onRefreshListview(mCurrentPage);
	}

	/**
	 * No Looper is given, so messages are handled on the looper of the thread that constructed
	 * this activity. what is the page size or -1, and arg1 is the action.
	 */
	private Handler lvHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The next page a refresh waited for is dropped, and page 1 is asked for now.
			if (mRefreshWaiting) {
				// The early return leaves the footer progress and the swipe spinner running until
				// the page-1 answer arrives. mCurrentPage is already 1.
				mRefreshWaiting = false;
				onRefreshListview(mCurrentPage);
				return;
			}
			if (msg.what >= 0) {
				@SuppressWarnings("unchecked")
				ResultList<T> list = (ResultList<T>) msg.obj;
				switch (msg.arg1) {
				case 2:
					mData.clear();
					mData.addAll(list.getList());
					break;
				case 3:
					// isIdEquals compares each incoming item with every held row, and only
					// unmatched items are appended. For example, rows 1 to 20 plus an answer of 19
					// to 38 gain 21 to 38.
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
			// This is checked after errors too, so a failed load with no rows becomes state 4,
			// which the scroll listener never reloads.
			if (mAdapter.getCount() == 0) {
				mListView.setTag(4);
				mFootTxt.setText(R.string.load_empty);
			}
			mFootGrogress.setVisibility(View.GONE);
			if (msg.arg1 == 2){
				srefw.setRefreshing(false);
			}
		}
	};
	
	/**
	 * May be called off the main thread, since only a message is sent. It is labelled with
	 * mCurrentAction as of this call.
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
	
	public abstract boolean isIdEquals(T data1,T data2);
}
