/*
 * Runs a paged, pull-to-refresh ExpandableListView whose subclass supplies the layout, the adapter
 * and the page loading. onRefresh and the footer check in onScrollStateChanged both call
 * onRefreshListview with mCurrentPage. mCurrentAction records whether page 1 replaces the list (2)
 * or a next page is appended (3). The subclass returns its result through loadLvData, which posts
 * it to lvHandler; handleMessage then updates mData, the footer text, the page counter and the
 * list tag. The list view's tag holds the load state that gates further loading, and
 * mRefreshWaiting holds back a refresh until an outstanding next page has answered.
 */
package net.ixvetor.app.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.R;
import net.ixvetor.app.bean.ResultList;
import net.ixvetor.app.common.BaseStringUtils;

public abstract class BaseExpandableListActivity<T> extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	protected ExpandableListView mListView;

	protected View mFooterView;

	protected TextView mFootTxt;
	protected ProgressBar mFootGrogress;

	private BaseExpandableListAdapter mAdapter;

	/**
	 * Handed to getAdapter and edited in place by the handler rather than replaced, so the adapter
	 * sees each change.
	 */
	protected List<T> mData = new ArrayList<T>();

	/**
	 * The page to ask for next: set back to 1 by onRefresh and raised by one after each page of 20
	 * or more.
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
		super.onCreate(savedInstanceState);

		// The layout must contain swipe_refresh_widget and base_list, because initView looks them
		// up next.
		setContentView(getLayoutResID());

		initView();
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
				case 2:
					mData.clear();
					mData.addAll(list.getList());
					break;
				// For a next page, an item whose id matches one already in mData under isIdEquals
				// is skipped. For example, held ids 1..20 and a page with ids 20..39 add only
				// 21..39. Each new item scans all of mData.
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
				// Each group from 0 to mData.size()-1 is expanded, so children show without a tap.
				for (int i = 0; i < mData.size(); i++) {
					mListView.expandGroup(i);
				}
				// Fewer than 20 marks the list fully loaded (tag 3), and scroll loading stops. 20
				// or more leaves it open (tag 1) and moves to the next page. For example, what 20
				// on page 1 makes mCurrentPage 2, while what 7 ends paging.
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
			// An empty list overrides the earlier tag with 4, which also blocks scroll loading.
			if(mData.size() == 0){
				mListView.setTag(4);
				mFootTxt.setText(R.string.load_empty);
			}
			mFootGrogress.setVisibility(View.GONE);
			 
			// Only a refresh result stops the swipe spinner, including a failed refresh.
			if (msg.arg1 == 2){ 
				srefw.setRefreshing(false);
            }
		}
	};

	protected void initView() {

		mAdapter = getAdapter(mData);

		mHeaderView= getHeaderView();
		
		srefw = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        srefw.setColorScheme(R.color.base_color1, R.color.base_color2,
                R.color.base_color3, R.color.base_color4);
		
		mListView = (ExpandableListView) findViewById(R.id.base_list);

		mListView.setGroupIndicator(null);

		mFooterView = getLayoutInflater().inflate(
				R.layout.base_load_more_layout, null);

		mFootTxt = (TextView) mFooterView.findViewById(R.id.more_loading_text);
		mFootGrogress = (ProgressBar) mFooterView
				.findViewById(R.id.more_loading_progress);


		if (mHeaderView != null) {
			mListView.addHeaderView(mHeaderView);
		}

		mListView.addFooterView(mFooterView);

		mListView.setAdapter(mAdapter);

		mListView.setOnScrollListener(this);

		mListView.setOnItemClickListener(this);
		srefw.setOnRefreshListener(this);

		// When the subclass asks for it, page 1 loads as soon as the views are wired.
		if (isFirstRefreshList()) {
			onRefresh();
		}

	}

	public abstract BaseExpandableListAdapter getAdapter(List<T> data);

	@Override
	public void onRefresh() {
		
		// Tag 2 means loading, so scroll loading stays blocked until the handler sets a new tag.
		mCurrentPage = 1;
		// A next page still on its way would come back as this refresh's answer, so page 1 is
		// asked for once that page has come and been dropped.
		mRefreshWaiting |= mCurrentAction == 3 && BaseStringUtils.toInt(mListView.getTag()) == 2;
		mCurrentAction = 2;
		mListView.setTag(2);
		if (!mRefreshWaiting)
			onRefreshListview(mCurrentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header and footer rows are not data items. With a header, list positions run one ahead
		// of mData, so one is taken off.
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
		// Setting the tag to 2 before the request stops later scroll events from sending the same
		// page again.
		if (scrollEnd && mDataState == 1) {
			mListView.setTag(2);
			mFootTxt.setText(R.string.base_loading);
			mFootGrogress.setVisibility(View.VISIBLE);
			mCurrentAction = 3;
			onRefreshListview(mCurrentPage);
		}
	}
	
	public abstract boolean isIdEquals(T item1, T item2);
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		onFristVisible(firstVisibleItem);
	}

	protected void onFristVisible(int firstVisibleItem) {
		
	}
	
	/**
	 * 页面布局
	 * 
	 * @return
	 */
	public abstract int getLayoutResID();

	/**
	 * 是否马上刷新列表
	 * 
	 * @return
	 */
	public abstract boolean isFirstRefreshList();
	
	protected View getHeaderView() { 
		return null;
	}
	
	public abstract void onRefreshListview(int page);
	
	/**
	 * arg1 takes mCurrentAction at the moment the subclass answers, so the handler treats the
	 * result as a refresh or a next page by whichever action is current then.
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
		// the list and views are touched only in handleMessage.
		lvHandler.sendMessage(msg);
	}
}
