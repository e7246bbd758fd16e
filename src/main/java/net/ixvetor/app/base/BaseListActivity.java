/*
 * Runs a paged, pull-to-refresh ListView whose subclass supplies the layout, the adapter and the
 * page loading. After setting its layout, the subclass calls initView to wire the views; nothing
 * here starts the first load, which begins when onRefresh is called. onRefresh and the footer
 * check in onScrollStateChanged call onRefreshListview with mCurrentPage, and mCurrentAction
 * records refresh (2) or next page (3). loadLvData posts the subclass's result to lvHandler, which
 * merges it into mData, updates the footer and the page counter, and sets the list tag that gates
 * further loading. mRefreshWaiting holds back a refresh while a next page is still outstanding.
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

public abstract class BaseListActivity<T> extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	protected ListView mListView;

	protected View mFooterView;

	protected TextView mFootTxt;
	protected ProgressBar mFootGrogress;

	private BaseAdapter mAdapter;

	/**
	 * Handed to getAdapter and edited in place by the handler rather than replaced.
	 */
	protected List<T> mData = new ArrayList<T>();

	/**
	 * The page to ask for next: set back to 1 by onRefresh and raised after each page of 20 or
	 * more.
	 */
	protected int mCurrentPage = 1;
	// 2: 刷新, 3: 滚动加载更多
	protected int mCurrentAction = 2;
	
	protected SwipeRefreshLayout srefw;
	
	private View mHeaderView;
	// a refresh asked for while a next page was still on its way
	private boolean mRefreshWaiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the super call runs here. initView expects the layout to be set, since it looks up
		// swipe_refresh_widget and base_list.
		super.onCreate(savedInstanceState);
	}

	// 列表标签: 1 可加载更多, 2 加载中, 3 已全部加载, 4 无数据
	private Handler lvHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message msg) {
			// The next page a refresh waited for is dropped, and page 1 is asked for now.
			if (mRefreshWaiting) {
				mRefreshWaiting = false;
				onRefreshListview(mCurrentPage);
				return;
			}
			// what holds list.getPageSize(), or -1 when loadLvData received null.
			if(msg.what >= 0){
				ResultList<T> list = (ResultList<T>) msg.obj;
				switch (msg.arg1) {
				// A refresh result replaces the whole list.
				case 2:
					mData.clear();
					mData.addAll(list.getList());
					break;
				// A next-page item whose id matches a held one under isIdEquals is dropped. For
				// example, held ids 1..20 and a page with ids 20..39 add only 21..39. Each new
				// item scans all of mData.
				case 3:
					if (mData.size() > 0) {
						for (T item1 : list.getList()) {
							boolean b = false;
							for (T item2 : mData) {
								if (isIdEquals(item1, item2)){
									b = true;
									break;
								}
							}
							if (!b){
								mData.add(item1);
							}
						}
					}
					else {
						mData.addAll(list.getList());
					}
					break;
				}
				
				// A page under 20 ends paging with tag 3, so the footer no longer triggers loads.
				// 20 or more sets tag 1 and advances the page. For example, what 20 on page 1
				// leaves mCurrentPage at 2.
				if(msg.what < 20){
					mListView.setTag(3);
					mAdapter.notifyDataSetChanged();
					mFootTxt.setText(R.string.base_load_full);
				}else if(msg.what >= 20){
					mListView.setTag(1);
					mAdapter.notifyDataSetChanged();
					mFootTxt.setText(R.string.base_load_more);
					mCurrentPage++;
				}
			}else if(msg.what == -1){
				//有异常--显示加载出错
				mListView.setTag(1);
				mFootTxt.setText(R.string.base_load_err);
			}
			// This checks the adapter count, not mData. With any rows present the footer stays shown
			// for its loading, error, more and all-loaded texts.
			if(mAdapter.getCount() == 0){
				mListView.setTag(4);
				mFootTxt.setText(R.string.load_empty);
			}else{
				mFooterView.setVisibility(View.VISIBLE);
			}
			mFootGrogress.setVisibility(View.GONE);
			 
			// Only a refresh result stops the swipe spinner, even when the refresh failed.
			if (msg.arg1 == 2){ 
				srefw.setRefreshing(false);
            }
		}
	};

	/**
	 * The adapter is created before the list exists and receives mData itself, which the handler
	 * later changes in place.
	 */
	protected void initView() {

		mAdapter = getAdapter(mData);

		mHeaderView= getHeaderView();
		srefw = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        srefw.setColorScheme(R.color.base_color1, R.color.base_color2,
                R.color.base_color3, R.color.base_color4);
		
		mListView = (ListView) findViewById(R.id.base_list);

		mFooterView = getLayoutInflater().inflate(
				R.layout.base_load_more_layout, null);
		
	    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
	        @Override
	        public void onScrollStateChanged(AbsListView absListView, int i) {

	        }

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	            boolean enable = false;
	            if(mListView != null && mListView.getChildCount() > 0){
	                // check if the first item of the list is visible
	                boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
	                // check if the top of the first item is visible
	                boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
	                // enabling or disabling the refresh layout
	                enable = firstItemVisible && topOfFirstItemVisible;
	            }
	            srefw.setEnabled(enable);
	        }
	    });
	    
		mFootTxt = (TextView) mFooterView.findViewById(R.id.more_loading_text);
		mFootGrogress = (ProgressBar) mFooterView
				.findViewById(R.id.more_loading_progress);


		if (mHeaderView != null) {
			mListView.addHeaderView(mHeaderView);
		}

		// The footer is added before setAdapter, and its row is what onScrollStateChanged looks
		// for to detect the end of the list.
		mListView.addFooterView(mFooterView);

		mListView.setAdapter(mAdapter);

		mListView.setOnScrollListener(this);

		mListView.setOnItemClickListener(this);
		srefw.setOnRefreshListener(this);

	}

	public abstract BaseAdapter getAdapter(List<T> data);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header and footer rows are not data items. With a header, positions run one ahead of
		// mData, so one is taken off.
		if (view == mFooterView || mHeaderView == view)
			return;

		if (mHeaderView != null) {
			position--;
		}

		onItemClick(position, mData.get(position));
	}

	public void onItemClick(int position, T data) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// With no data there is nothing to page past.
		if(mData.isEmpty()) return;

		boolean scrollEnd = false;
		// Any exception from the footer lookup counts as not being at the end.
		try {
			if (view.getPositionForView(mFooterView) == view
					.getLastVisiblePosition())
				scrollEnd = true;
		} catch (Exception e) {
			scrollEnd = false;
		}

		int mDataState = BaseStringUtils.toInt(mListView.getTag());
		// A load starts only when the footer is the last visible row and the tag is 1. Switching
		// the tag to 2 first stops repeated scroll events from requesting the same page twice.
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
		onFristVisible(firstVisibleItem);
	}

	protected void onFristVisible(int firstVisibleItem) {
		
	}
	
	public abstract boolean isIdEquals(T item1, T item2);
	
	protected View getHeaderView() { 
		return null;
	}

	@Override
	public void onRefresh() {
		
		// Tag 2 set below blocks scroll loading until the handler's answer sets a new tag.
		mCurrentPage = 1;
		// A next page still on its way would come back as this refresh's answer, so page 1 is
		// asked for once that page has come and been dropped.
		mRefreshWaiting |= mCurrentAction == 3 && BaseStringUtils.toInt(mListView.getTag()) == 2;
		mCurrentAction = 2;
		mListView.setTag(2);
		if (!mRefreshWaiting)
			onRefreshListview(mCurrentPage);
	}
	
	public abstract void onRefreshListview(int page);
	
	/**
	 * arg1 takes mCurrentAction when the subclass answers, so the handler treats the result by
	 * whichever action is current then.
	 */
	public void loadLvData(final int pageSize,ResultList<T> list) {
		
		Message msg = new Message();
		
		if(list != null){  
			msg.what = list.getPageSize();
			msg.obj = list;
		}else{  
			msg.what = -1;
		} 
		msg.arg1 = mCurrentAction;
		// Sending through the handler lets loadLvData be called off the handler's thread, because
		// views and mData are changed only in handleMessage.
		lvHandler.sendMessage(msg);
	}
}
