/*
 * Base activity for a paged grid that supports pull-to-refresh and loading more when scrolled to
 * the bottom. A subclass supplies the adapter, fetches page N in onRefreshListview and passes the
 * result back through loadLvData, which posts it to lvHandler. The handler then replaces or
 * appends to mData and updates the footer. The grid's tag holds the load state that
 * onScrollStateChanged, onRefresh and the handler share, alongside mCurrentPage and
 * mCurrentAction. initView must run after a layout containing swipe_refresh_widget and base_grid
 * is set, and before any refresh or scroll.
 */
package net.ixvetor.app.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.R;
import net.ixvetor.app.bean.ResultList;
import net.ixvetor.app.common.BaseStringUtils;
import net.ixvetor.app.widget.GridViewWithHeaderAndFooter;

public abstract class BasePullGridActivity<T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    protected SwipeRefreshLayout srefw; // 刷新布局
    protected GridViewWithHeaderAndFooter mListView;
    protected View mFooterView;
    protected ProgressBar mFootGrogress;
    protected TextView mFootTxt;
    private View mHeaderView;
    /**
     * This is the list handed to getAdapter, so the adapter sees every change once
     * notifyDataSetChanged runs; it is cleared and appended to but never replaced.
     */
    protected List<T> mData = new ArrayList<T>(); // 数据列表
    /**
     * Zero-based page passed to onRefreshListview; reset to 0 by onRefresh and advanced only when
     * a full page of 20 or more arrives.
     */
    protected int mCurrentPage = 0; // 当前页码
    /**
     * loadLvData copies this into msg.arg1 when it sends, so the handler knows whether to replace
     * the data or append to it.
     */
    protected int mCurrentAction = 2; // 当前状态：2刷新，3滚动加载

    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView() {
        mAdapter = getAdapter(mData);
        mHeaderView = getHeaderView();

        srefw = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        srefw.setColorScheme(R.color.base_color1, R.color.base_color2,
                R.color.base_color3, R.color.base_color4);
        mListView = (GridViewWithHeaderAndFooter) findViewById(R.id.base_grid);

        mFooterView = getLayoutInflater().inflate(R.layout.base_load_more_layout, null);
        mFootTxt = (TextView) mFooterView.findViewById(R.id.more_loading_text);
        mFootGrogress = (ProgressBar) mFooterView.findViewById(R.id.more_loading_progress);
        // A header is added only when a subclass overrides getHeaderView to return a view.
        if (mHeaderView != null) {
            mListView.addHeaderView(mHeaderView, null, false);
        }
        mListView.addFooterView(mFooterView, null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        srefw.setOnRefreshListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With no data, scrolling never triggers a load, so the first page has to come from
        // onRefresh or a direct subclass call.
        if (mData.isEmpty()) { return; }
        boolean scrollEnd = false;
        if (scrollState == SCROLL_STATE_IDLE) {
            try {
                // The footer is counted in getCount, so this holds once the footer row is visible;
                // an exception here leaves scrollEnd false.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    scrollEnd = true;
                }
            } catch (Exception e) {
            }
        }
        // 列表标记：1可加载更多，2加载中，3已全部加载，4无数据
        int mDataState = BaseStringUtils.toInt(mListView.getTag());
        // Only state 1 starts a load; setting 2 right away stops repeated idle events from
        // requesting the same page twice.
        if (scrollEnd && mDataState == 1) {
            mListView.setTag(2);
            mFootTxt.setText(R.string.base_loading);
            mFootGrogress.setVisibility(View.VISIBLE);
            mCurrentAction = 3;
            // mCurrentPage was already advanced by the handler after the previous full page, so
            // this asks for the next one.
            onRefreshListview(mCurrentPage);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onFristVisible(firstVisibleItem);
    }

    protected void onFristVisible(int firstVisibleItem) {

    }

    protected View getHeaderView() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Starting again from page 0 with action 2 makes the handler replace mData; tag 2 blocks
        // scroll loading while the refresh runs.
        mCurrentPage = 0;
        mCurrentAction = 2;
        mListView.setTag(2);
        onRefreshListview(mCurrentPage);
    }

    /**
     * msg.what carries the page's item count, or -1 when no result arrived; msg.arg1 carries the
     * action captured at send time.
     */
    private Handler lvHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 0) {
                ResultList<T> list = (ResultList<T>)msg.obj;
                switch (msg.arg1) {
                    case 2:
                        mData.clear();
                        mData.addAll(list.getList());
                        break;
                    case 3:
                        // 追加时跳过已存在的条目
                        if(mData.size()>0){
                            for (T item : list.getList()) {
                                boolean flag = false;
                                for (T temp : mData) {
                                    flag = isIdEquals(item,temp);
                                    if(flag) break;
                                }
                                if(!flag){
                                    mData.add(item);
                                }
                            }
                        }
                        else{
                            mData.addAll(list.getList());
                        }
                        break;
                    default:
                        break;
                }
                // 不足一页（20条）表示已全部加载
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
                mListView.setTag(1);
                mFootTxt.setText(R.string.base_load_err);
            }
            // An empty adapter overrides any state set above, and tag 4 keeps scroll loading off.
            if (mAdapter.getCount() == 0) {
                mListView.setTag(4);
                mFootTxt.setText(R.string.load_empty);
            }
            mFootGrogress.setVisibility(View.GONE);

            // Only a refresh turns off the pull spinner; a scroll load uses the footer progress
            // instead.
            if(msg.arg1==2) srefw.setRefreshing(false);
        }
    };

    /**
     * The Handler is bound to the thread that created the activity, so a worker thread can call
     * this and the list is still updated on that thread.
     */
    public void loadLvData(int id, ResultList<T> list) {
        Message msg = new Message();
        if (list != null) {
            msg.what = list.getPageSize();
            msg.obj = list;
        } else {
            msg.what = -1;// 表示数据异常
        }
        msg.arg1 = mCurrentAction;// 告知handler当前状态
        lvHandler.sendMessage(msg);
    }

    /**
     * Must load the given zero-based page and later call loadLvData with the result, or with null
     * on failure.
     */
    public abstract void onRefreshListview(int id);

    /**
     * The adapter must read from the list it receives, since that list is mData.
     */
    public abstract BaseAdapter getAdapter(List<T> imgadapter);

    /**
     * Used only to drop duplicates when a scroll load appends a page.
     */
    public abstract boolean isIdEquals(T t1, T t2);
}
