/*
 * Message list screen built on the shared list base class and the same layout as the order screen.
 * A refresh requests nothing from a server: it builds a page of ten default ClassInfo objects and
 * hands it straight to the base loader. The inner adapter inflates listitem_mine_msg rows and
 * caches their views in a ViewHolder; it sets no text or images on them.
 */
package com.priverix.lovelearn.tea.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.ClassInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.List;

import net.ixvetor.app.adapter.CBaseAdapter;
import net.ixvetor.app.base.BaseListActivity;
import net.ixvetor.app.bean.ResultList;

public class MineMessageActivity extends BaseListActivity<ClassInfo> implements
		View.OnClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order);
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_mine_message);
		findViewById(R.id.action_bar_back).setOnClickListener(this);

		initView();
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
	public BaseAdapter getAdapter(List<ClassInfo> list)
	{
		return new ComAdapter(list);
	}

	@Override
	public void onRefreshListview(int mCurrentPage)
	{
		// Every refresh yields the same ten default items, whatever mCurrentPage is.
		ResultList<ClassInfo> list = new ResultList<ClassInfo>();
		for (int i = 0; i < 10; i++)
		{
			list.getList().add(new ClassInfo());
		}

		// No request is made, so the load completes within this call, with the page size taken
		// from the new ResultList.
		loadLvData(list.getPageSize(), list);
	}

	@Override
	public boolean isIdEquals(ClassInfo e1, ClassInfo e2)
	{
		
		return false;
	}

	@Override
	public void onItemClick(int position, ClassInfo data)
	{
	}

	class ComAdapter extends CBaseAdapter<ClassInfo> implements LoveLearnSyncImg
	{
		public ComAdapter(List<ClassInfo> data)
		{
			// The adapter takes the outer activity as its context, so it only works as an inner
			// class of this screen.
			super(MineMessageActivity.this, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder viewHolder;
			// Rows are inflated once and their views kept in a ViewHolder tag for reuse by
			// recycled rows.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.listitem_mine_msg,
						null);
				viewHolder.item_icon = (ImageView) convertView
						.findViewById(R.id.item_icon);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_msg_count = (TextView) convertView
						.findViewById(R.id.tv_msg_count);

				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ClassInfo info = listItems.get(position);

			return convertView;
		}

		class ViewHolder
		{
			public ImageView item_icon;
			public TextView tv_name;
			public TextView tv_content;
			public TextView tv_time;
			public TextView tv_msg_count;
		}

	}

}
