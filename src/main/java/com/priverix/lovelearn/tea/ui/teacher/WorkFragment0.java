/*
 * Shows a unit's dialog lines as a list, with the English caption above the Chinese caption and
 * the image hidden. The owning dialog fills it through setData, which only replaces the list
 * contents. The rows appear when the view is next built, because onCreateView then creates a new
 * adapter over mDialog.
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
import com.priverix.lovelearn.tea.bean.DubSrt;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.widget.swipe.BaseSwipListAdapter;

import java.util.ArrayList;

public class WorkFragment0 extends Fragment{
	/**
	 * Refilled in place, so any adapter built on it reads the current lines.
	 */
	private ArrayList<DubSrt> mDialog = new ArrayList<DubSrt>();
	private BaseAdapter mAdapter;

	private ListView base_list;
	public static WorkFragment0 newInstance(){
		return new WorkFragment0();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated against the container without attaching it, because the pager adds the view
		// itself.
		View view = inflater.inflate(R.layout.fragment_tea_centr0, container,false);
		base_list = (ListView) view.findViewById(R.id.base_list);
		mAdapter = new CAdapter();
		base_list.setAdapter(mAdapter);
		return view;
	}
	
	/**
	 * Copies the given lines without notifying any adapter; a null list makes addAll throw.
	 */
	public void setData(ArrayList<DubSrt>list ){
		mDialog.clear();
		mDialog.addAll(list);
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
			DubSrt e = mDialog.get(position);
			viewHolder.item_word.setText(e.en_caption);
			viewHolder.tv_des.setText(e.cn_caption);
			// The row layout is shared with the word list; dialog lines have no picture, so the
			// image is hidden.
			viewHolder.iv_word_img.setVisibility(View.GONE);
			return convertView;
		}

		@Override
	    public int getCount() {
	        return mDialog.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return mDialog.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The row id is simply the position.
	        return position;
	    }

    }
}
