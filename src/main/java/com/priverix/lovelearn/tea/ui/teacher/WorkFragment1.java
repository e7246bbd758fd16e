/*
 * Lists a unit's words, each showing its English name and a picture loaded with Universal Image
 * Loader. The owning dialog passes the words through setData after putting the word base URL in
 * front of each picture path. The words show once the page view is rebuilt, when onCreateView
 * gives the list a new adapter that reads listWord.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.WordUnit;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.widget.swipe.BaseSwipListAdapter;

import java.util.ArrayList;

public class WorkFragment1 extends Fragment{
	
	/**
	 * Filled in place by setData and read directly by the adapter.
	 */
	private ArrayList<WordUnit> listWord = new ArrayList<WordUnit>();
	
	public static WorkFragment1 newInstance(){
		return new WorkFragment1();
	}
	
	/**
	 * Copies the given words without notifying any adapter; a null list makes addAll throw.
	 */
	public void setData(ArrayList<WordUnit> listWordUnit){
		listWord.clear();
		listWord.addAll(listWordUnit);
	}
	
	private ListView base_list;
	private BaseAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tea_centr1, container,false);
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
			WordUnit e = listWord.get(position);
			// Only the name and picture are set, so tv_des keeps whatever the layout gives it.
			viewHolder.item_word.setText(e.en_name);
			// Loads the full URL built by the dialog into this row's image view using itemOptions.
			ImageLoader.getInstance().displayImage(e.picture, viewHolder.iv_word_img, itemOptions);
			return convertView;
		}

		@Override
	    public int getCount() {
	        return listWord.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return listWord.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The row id is simply the position.
	        return position;
	    }

    }
	
}
