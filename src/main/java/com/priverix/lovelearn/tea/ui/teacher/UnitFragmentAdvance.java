/*
 * Lists the units of the third entry in AppContext's grade list and opens a UnitItemFragment
 * dialog, labelled with the class name, for the tapped unit. unitList is filled once from that
 * grade when the view is built, and setData can replace it later. The same list backs both the
 * click handler and UAdapter's count and items. UAdapter draws each unit's title, image,
 * dialog-part name, status label and the student and invite counts.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.widget.swipe.BaseSwipListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端
 * 进阶
*/
public class UnitFragmentAdvance extends Fragment{
	
	public GradeHome mGrade;
	public GradeHomeUnit mUnit;
	private ListView base_list;
	private BaseAdapter mAdapter;
	/**
	 * Refilled in place by initView and setData, so the adapter keeps holding the same list
	 * object.
	 */
	public List<GradeHomeUnit> unitList = new ArrayList<GradeHomeUnit>();
	/**
	 * The most recently shown unit dialog; a new one is created on every tap.
	 */
	public UnitItemFragment tcf;
	
	public static UnitFragmentAdvance newInstance() {
		return new UnitFragmentAdvance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tea_centr0, container, false);
		initView(view, inflater);
		
		return view;
	}

	private void initView(View view, final LayoutInflater inflater) {
		// Needs at least three grades, and the grade at least one unit, before its units are
		// shown; otherwise the list stays empty.
		if(AppContext.getGradeHomeList().size()>2){
			mGrade = AppContext.getGradeHomeList().get(2);
			if(mGrade.Unit.size()>0){
				// The first unit starts as the selection, as on the other pages.
				mUnit  = mGrade.Unit.get(0);
				unitList.clear();
				unitList.addAll(mGrade.Unit);
			}
		}
		base_list = (ListView) view.findViewById(R.id.base_list);
		mAdapter = new UAdapter();
		base_list.setAdapter(mAdapter);
		base_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes unitList directly, which matches the adapter because
				// getItem and getCount use the same list.
				mUnit = unitList.get(position);
				tcf = UnitItemFragment.newInstance(mUnit,"进阶班");
				if(tcf!= null)
					tcf.show(getChildFragmentManager(), "UnitItemFragment");
			}
		});
	}
	
	/**
	 * Only the contents change; the caller must have the ListView redraw for the rows to reflect
	 * them.
	 */
	public void setData(List<GradeHomeUnit> list) {
		unitList.clear();
		unitList.addAll(list);
	}
	
	class UAdapter extends BaseSwipListAdapter implements LoveLearnSyncImg{
		LayoutInflater listContainer;
		public UAdapter() {
			// The fragment's context must be an Activity for this cast. The base class receives
			// unitList, while getView reads rows from the base class's listItems.
			super((Activity)UnitFragmentAdvance.this.getContext() , unitList);
            this.listContainer =LayoutInflater.from(getActivity());
		}

		@SuppressLint("InflateParams") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: a new row inflates the layout and caches its views in the
			// tag, and a recycled row takes them back from the tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.listitem_unit, null);
				viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				viewHolder.item_context = (TextView) convertView.findViewById(R.id.item_context);
				viewHolder.item_participate = (TextView) convertView.findViewById(R.id.item_participate);
				viewHolder.item_start = (TextView) convertView.findViewById(R.id.item_start);
				viewHolder.item_nostart = (TextView) convertView.findViewById(R.id.item_nostart);
				viewHolder.item_invite = (TextView) convertView.findViewById(R.id.item_invite);
				viewHolder.iv_background=(ImageView)convertView.findViewById(R.id.iv_background);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			GradeHomeUnit e = listItems.get(position);
			viewHolder.item_title.setText(e.name);
			imageLoader.displayImage(e.picture,viewHolder.iv_background,itemOptions);
			// A unit without a dialog part shows the placeholder text "title".
			if(e.getDialog()!=null)
				viewHolder.item_context.setText(e.getDialog().name);
			else
				viewHolder.item_context.setText("title");
			// "1" shows the started label and "2" the not-started one, and null counts as not
			// started. Any other value leaves whatever visibility the recycled row already had.
			if(e.UnitStatus!=null){
				if(e.UnitStatus.equals("1")){
					viewHolder.item_start.setVisibility(View.VISIBLE);
					viewHolder.item_nostart.setVisibility(View.GONE);
				}
				if(e.UnitStatus.equals("2")){
					viewHolder.item_start.setVisibility(View.GONE);
					viewHolder.item_nostart.setVisibility(View.VISIBLE);
				}
			}else{
				viewHolder.item_start.setVisibility(View.GONE);
				viewHolder.item_nostart.setVisibility(View.VISIBLE);
			}
			// A null count is shown as 0; a StudyNum of "5" is shown as "5个学生在学习".
			if(e.StudyNum!=null)
				viewHolder.item_participate.setText(e.StudyNum+"个学生在学习");
			else
				viewHolder.item_participate.setText("0个学生在学习");
			if(e.InviteNum!=null)
				viewHolder.item_invite.setText(e.InviteNum+"名学生邀请您开通");
			else
				viewHolder.item_invite.setText("0名学生邀请您开通");
			return convertView;
		}
		
		class ViewHolder {
			public TextView item_title;
			public TextView item_context;
			public TextView item_participate;
			public TextView item_start;
			public TextView item_nostart;
			public TextView item_invite;
			ImageView iv_background;
		}
		@Override
		public int getCount() {
			return unitList.size();
		}

		@Override
		public Object getItem(int position) {
			return unitList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row ID is just the position, so IDs are not stable when the list changes.
			return position;
		}
	}
}
