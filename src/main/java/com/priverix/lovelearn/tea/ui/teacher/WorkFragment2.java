/*
 * Lists the ZSD items that the owning dialog passes in for the third tab, showing only each item's
 * name. setData only replaces the list contents. The rows show once the page view is rebuilt, when
 * onCreateView gives the list a new adapter that reads mDataList.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.DubUnitItem;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.widget.swipe.BaseSwipListAdapter;

import java.util.ArrayList;

public class WorkFragment2 extends Fragment{
	/**
	 * Refilled in place by setData, so an adapter built later sees the current items.
	 */
	private ArrayList<DubUnitItem>mDataList = new ArrayList<DubUnitItem>();
	private ListView base_list;
	private BaseAdapter mAdapter;
	
	/**
	 * Copies the given items without notifying any adapter; a null list makes addAll throw.
	 */
	public void setData(ArrayList<DubUnitItem> list){
		mDataList.clear();
		mDataList.addAll(list);
	}
	
	
	public static WorkFragment2 newInstance(){
		return new WorkFragment2();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tea_centr2, container,false);
		base_list = (ListView) view.findViewById(R.id.base_list);
		mAdapter = new CAdapter();
		base_list.setAdapter(mAdapter);
		return view;
	}
	
	class CAdapter extends BaseSwipListAdapter implements LoveLearnSyncImg {
		LayoutInflater listContainer;
		public CAdapter() {
			listContainer = LayoutInflater.from(getActivity());
		}

		class ViewHolder {
			public TextView item_word;
			public TextView tv_des;
			public ImageView iv_word_img;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.listview_word_layout, null);
				viewHolder.item_word = (TextView) convertView.findViewById(R.id.item_word);
				viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				viewHolder.iv_word_img = (ImageView) convertView.findViewById(R.id.iv_word_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			DubUnitItem e = mDataList.get(position);
			viewHolder.item_word.setText(e.name);
			// The shared word-row layout is reused here, and its image is hidden because these
			// items carry no picture.
			viewHolder.iv_word_img.setVisibility(View.GONE);
			return convertView;
		}

		@Override
	    public int getCount() {
	        return mDataList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return mDataList.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The row id is simply the position.
	        return position;
	    }

    }
}
