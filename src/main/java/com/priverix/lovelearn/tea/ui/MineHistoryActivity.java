package com.priverix.lovelearn.tea.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.adapter.HistoryInfoAdapter;
import com.priverix.lovelearn.tea.bean.HistoryInfo;
import com.priverix.lovelearn.tea.db.LLDbManager;

import java.util.List;

import net.ixvetor.app.base.BaseListActivity;
import net.ixvetor.app.bean.ResultList;

/**
 * Lists the viewed items kept in the local database.
 */
public class MineHistoryActivity extends BaseListActivity<HistoryInfo> implements
		View.OnClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reuses the order list layout; its title and upload counter are changed below.
		setContentView(R.layout.activity_mine_order);
		((TextView) findViewById(R.id.head_title)).setText("浏览记录");
		findViewById(R.id.action_bar_back).setOnClickListener(this);

		// The upload counter shared through the order layout is not used here, so it is hidden.
		findViewById(R.id.ll_upnum).setVisibility(View.GONE);
		initView();
		// Loads at once from the local database.
		onRefresh();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.action_bar_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public BaseAdapter getAdapter(List<HistoryInfo> list)
	{
		return new HistoryInfoAdapter(this, list);
	}

	@Override
	public void onRefreshListview(int mCurrentPage)
	{
		List<HistoryInfo> rows = LLDbManager.getInstance().getHistoryInfoList();
		if (rows == null)
		{
			// A null from the database takes the -1, null path instead of an empty page.
			loadLvData(-1, null);
			return;
		}
		// The table is read whole, so it is one last page (page size 0).
		ResultList<HistoryInfo> list = new ResultList<HistoryInfo>();
		list.getList().addAll(rows);
		loadLvData(list.getPageSize(), list);
	}

	@Override
	public boolean isIdEquals(HistoryInfo e1, HistoryInfo e2)
	{
		// Rows are the same item when their lygid strings match; two null lygids count as equal.
		return TextUtils.equals(e1.lygid, e2.lygid);
	}

}
