/*
 * Shows the user's orders page by page from TRMBGet, parsing each response directly into OrderInfo
 * items that OrderInfoAdapter displays. The header also shows the logged-in user's upnum count,
 * read once from the cached login user after the first list load starts.
 */
package com.priverix.lovelearn.tea.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.adapter.OrderInfoAdapter;
import com.priverix.lovelearn.tea.bean.OrderInfo;

import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseListActivity;
import net.ixvetor.app.bean.LLUser;
import net.ixvetor.app.bean.ResultList;

public class MineOrderActivity extends BaseListActivity<OrderInfo> implements
		View.OnClickListener
{
	/**
	 * Header text that displays upnum; it is set only in initData.
	 */
	private TextView tv_upnum;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order);
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_mine_order);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		tv_upnum = (TextView) findViewById(R.id.tv_upnum);

		initView();
		onRefresh();

		// Reads the cached login user instead of making a request, so the count shows at once.
		initData();
	}

	private int upnum;

	private void initData()
	{
		LLUser u = AppContext.getInstance().getLoginUser();
		// Without a logged-in user the text keeps its layout default.
		if (u != null)
		{
			upnum = u.upnum;
			
			// Negative counts display as 0: -3 shows "0", and 5 shows "5".
			if (upnum < 0)
				tv_upnum.setText("0");
			else
				tv_upnum.setText(upnum + "");
		}
		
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
	public BaseAdapter getAdapter(List<OrderInfo> list)
	{
		return new OrderInfoAdapter(this, list);

	}

	@Override
	public void onItemClick(int position, OrderInfo data)
	{
	}

	@Override
	public void onRefreshListview(int mCurrentPage)
	{
		AppContext.getInstance()
				.TRMBGet(mCurrentPage + "",
						new OperationResponseHandler(this, false)
						{
							public void onSuccess(int code, String result)
									throws Exception
							{
								ResultList<OrderInfo> list = new ResultList<OrderInfo>();
								// The whole response is parsed as the list, unlike the feedback
								// screen, which reads its list from a "list" field.
								list.parse(result, OrderInfo.class);

								loadLvData(list.getPageSize(), list);
							};

							public void onFailure(int code, String errorMessage)
							{

								loadLvData(-1, null);
							}

						});

	}

	@Override
	public boolean isIdEquals(OrderInfo e1, OrderInfo e2)
	{
		
		return false;
	}

}
