/*
 * Shows a list of exam questions with their options and the options marked as answers. setData
 * replaces the fragment's own list with a copy of the caller's entries, and the adapter built in
 * onCreateView reads that list directly on every getCount and getView call. Each row shows the
 * question number, title and name, then every option labelled with a letter, then only the options
 * whose type is 1. setData does not notify the adapter itself, so rows change when the list next
 * asks for its views.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.UnitExam;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.widget.swipe.BaseSwipListAdapter;

import java.util.ArrayList;

public class WorkFragment3 extends Fragment {

	private ListView base_list;
	private ArrayList<UnitExam> mDataList = new ArrayList<UnitExam>();
	private BaseAdapter mAdapter;
	/**
	 * Option i is labelled mletters[i], so a question can have at most 26 options.
	 */
	private String[] mletters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	/**
	 * Clears before copying, so the fragment never keeps entries from an earlier call; a null list
	 * makes addAll throw.
	 */
	public void setData(ArrayList<UnitExam> list) {
		mDataList.clear();
		mDataList.addAll(list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_tea_centr3, container, false);
		base_list = (ListView) view.findViewById(R.id.base_list);
		mAdapter = new CAdapter();
		base_list.setAdapter(mAdapter);
		return view;
	}

	/**
	 * Holds no data of its own; it reads the enclosing fragment's mDataList, so the list always
	 * shows whatever setData last stored.
	 */
	class CAdapter extends BaseSwipListAdapter implements LoveLearnSyncImg {

		LayoutInflater listContainer;

		public CAdapter() {
			// getActivity needs the fragment to be attached, which holds because the adapter is
			// built in onCreateView.
			this.listContainer = LayoutInflater.from(getActivity());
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
			// Rows have no stable ids; the id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row view is inflated only when the list has none to recycle; the holder stored
			// in the tag avoids repeated findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.listview_exam_layout, null);
				viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				viewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
				viewHolder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			UnitExam e = mDataList.get(position);
			// Numbering starts at 1, so position 0 with title "T" and name "N" shows "1. T" then
			// "N" on the next line.
			viewHolder.tv_content.setText(String.format("%s. %s\n%s", position+1, e.title, e.name));
			StringBuffer b = new StringBuffer("");
			StringBuffer re = new StringBuffer("");
			// Every option goes into the selection text, and only those with type 1 also go into
			// the result; with options X, Y, Z where Y has type 1, the texts are "A. X   B. Y   C.
			// Z   " and "B. Y   ".
			for (int i = 0; i < e.QBList.size(); i++) {
				UnitExam.ExamRsult er = e.QBList.get(i);
				b.append(mletters[i]+ ". ").append(er.name).append("   ");
				if(er.type==1){
					re.append(mletters[i]+ ". ").append(er.name).append("   ");
				}
			}
			viewHolder.tv_select.setText(b);
			viewHolder.tv_result.setText(re);
			return convertView;
		}

		class ViewHolder {
			public TextView tv_content, tv_select, tv_result;

		}
	}

	public static WorkFragment3 newInstance() {
		return new WorkFragment3();
	}

}
