/*
 * Lists the units of the first entry in AppContext's grade list. Tapping a unit opens a
 * UnitItemFragment dialog labelled with the class name and makes that unit the current selection.
 * The fragment's unitList backs both the click handler and UAdapter's count and items, and setData
 * can replace its contents. Each row shows the unit's title, image, dialog-part name, status label
 * and student and invite counts. The current unit's title is drawn as selected.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
 * 基础
*/
public class UnitFragmentBase extends Fragment{
	
	public GradeHome mGrade;
	public GradeHomeUnit mUnit;
	private ListView base_list;
	private BaseAdapter mAdapter;
	public List<GradeHomeUnit> unitList = new ArrayList<GradeHomeUnit>();
	public UnitItemFragment tcf;
	
	public static UnitFragmentBase newInstance() {
		return new UnitFragmentBase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tea_centr0, container, false);
		initView(view, inflater);
		
		return view;
	}

	private void initView(View view, final LayoutInflater inflater) {
		// At least one grade must exist, and it must have at least one unit, before any rows
		// appear; otherwise the list stays empty.
		if(AppContext.getGradeHomeList().size()>0){
			mGrade = AppContext.getGradeHomeList().get(0);
			if(mGrade.Unit.size()>0){
				// The first unit starts as the selection, so its row title is drawn selected
				// before any tap.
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
				// The click position indexes unitList directly, which matches the rows because the
				// adapter counts and fetches from the same list.
				mUnit = unitList.get(position);
				tcf = UnitItemFragment.newInstance(mUnit,"基础班");
				if(tcf!= null)
					tcf.show(getChildFragmentManager(), "UnitItemFragment");
			}
		});
	}
	
	/**
	 * The list is refilled in place and the adapter is not told here. Rows change on the next
	 * redraw, and mUnit may then no longer be one of the listed objects.
	 */
	public void setData(List<GradeHomeUnit> list) {
		unitList.clear();
		unitList.addAll(list);
	}
	
	class UAdapter extends BaseSwipListAdapter implements LoveLearnSyncImg{
		LayoutInflater listContainer;
		public UAdapter() {
			// The host context must be an Activity for this cast; getView reads rows through the
			// base class's listItems.
			super((Activity)UnitFragmentBase.this.getContext() , unitList);
            this.listContainer =LayoutInflater.from(getActivity());
		}

		@SuppressLint("InflateParams") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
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
			final GradeHomeUnit e = listItems.get(position);
			viewHolder.item_title.setText(e.name);
			// Resetting to visible first means that any status other than "1", including unknown
			// values, shows the not-started label even on a recycled row.
			viewHolder.item_nostart.setVisibility(View.VISIBLE);
			// An empty picture URL is handed on as null, which cancels the recycled row's load and
			// clears its previous image.
			if (!TextUtils.isEmpty(e.picture))
				imageLoader.displayImage(e.picture,viewHolder.iv_background,itemOptions);
			else
				imageLoader.displayImage(null,viewHolder.iv_background,itemOptions);
			if (e.getDialog() != null)
				viewHolder.item_context.setText(e.getDialog().name);
			else
				viewHolder.item_context.setText("title");
			// This compares object references, so only the exact mUnit instance is marked. Units
			// that are equal but newly parsed are not marked.
			viewHolder.item_title.setSelected(mUnit == e);
			if (e.UnitStatus != null) {
				if (e.UnitStatus.equals("1")) {
					viewHolder.item_start.setVisibility(View.VISIBLE);
					viewHolder.item_nostart.setVisibility(View.GONE);
				}
				if (e.UnitStatus.equals("2")) {
					viewHolder.item_start.setVisibility(View.GONE);
					viewHolder.item_nostart.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.item_start.setVisibility(View.GONE);
				viewHolder.item_nostart.setVisibility(View.VISIBLE);
			}
			// A null count is shown as 0; an InviteNum of "3" gives "3名学生邀请您开通".
			if (e.StudyNum != null)
				viewHolder.item_participate.setText(e.StudyNum + "个学生在学习");
			else
				viewHolder.item_participate.setText("0个学生在学习");
			if (e.InviteNum != null)
				viewHolder.item_invite.setText(e.InviteNum + "名学生邀请您开通");
			else
				viewHolder.item_invite.setText("0名学生邀请您开通");
			return convertView;
		}

		class ViewHolder {
			TextView item_title;
			TextView item_context;
			TextView item_participate;
			TextView item_start;
			TextView item_nostart;
			TextView item_invite;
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
			// The row ID is only the position, so it does not follow a unit when the list is
			// replaced.
			return position;
		}
	}
}
