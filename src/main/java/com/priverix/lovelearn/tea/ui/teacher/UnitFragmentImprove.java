/*
 * Lists the units of the grade at index 1 of the app-wide grade list and opens a unit dialog
 * labelled "提高班" when a row is tapped. onCreateView inflates the shared layout and calls initView,
 * which loads that grade's units into unitList, makes the first one the selection and binds the
 * UAdapter and click listener. unitList and mUnit are shared by the adapter, which draws rows and
 * highlights the selected one, and by the click handler, which updates the selection before
 * showing the dialog.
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
 * 提高班fragment
 */
public class UnitFragmentImprove extends Fragment{
	
	private ListView base_list;
	private BaseAdapter mAdapter;
	
	/**
	 * Backing list for getCount, getItem and the click handler. It is mutated in place so the list
	 * passed to the adapter constructor remains the one being updated.
	 */
	public List<GradeHomeUnit> unitList = new ArrayList<GradeHomeUnit>();
	/**
	 * Current selection, compared by reference in getView to set the title's selected state;
	 * defaults to the grade's first unit.
	 */
	public GradeHomeUnit mUnit;
	/**
	 * Dialog created by the most recent row tap.
	 */
	public UnitItemFragment tcf;
	
	public GradeHome mGrade;
	
	public UnitFragmentImprove() {
	}
	/**
	 * No arguments are stored; the data is pulled from AppContext when the view is built.
	 */
	public static UnitFragmentImprove newInstance() {
		return new UnitFragmentImprove();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tea_centr0, container,
				false);
		base_list = (ListView) view.findViewById(R.id.base_list);
		// initView needs the inflated view to find base_list and must run before the view is
		// returned.
		initView(view, inflater);
		return view;
	}
	private void initView(View view, LayoutInflater inflater) {
		if(AppContext.getGradeHomeList().size()>1){
			// Reads the grade at index 1 of the app-wide grade list, then its first unit as the
			// default selection, each only when the list is long enough.
			mGrade = AppContext.getGradeHomeList().get(1);
			if(mGrade.Unit.size()>0){
				mUnit = mGrade.Unit.get(0);
				unitList.clear();
				unitList.addAll(mGrade.Unit);
			}
		}
		base_list = (ListView) view.findViewById(R.id.base_list);
		// The adapter constructor casts getContext() to Activity and uses getActivity(), which
		// only works while the fragment is attached.
		mAdapter = new UAdapter();
		base_list.setAdapter(mAdapter);
		base_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is used as the index into unitList, consistent with getItem.
				mUnit = unitList.get(position);
				tcf = UnitItemFragment.newInstance(mUnit,"提高班");
				if (tcf != null) {
					// Shown with the child fragment manager under the tag "UnitItemFragment",
					// tying the dialog to this fragment.
					tcf.show(getChildFragmentManager(), "UnitItemFragment");
				}
			}
		});
	}
	
	/**
	 * Swaps the list contents but keeps mUnit, so the highlight only remains if that object is
	 * also in the new list.
	 */
	public void setData(List<GradeHomeUnit> list){
		unitList.clear();
		unitList.addAll(list);
	}
	
	class UAdapter extends BaseSwipListAdapter implements LoveLearnSyncImg {

		LayoutInflater listContainer;

		public UAdapter() {
			super((Activity) getContext(),unitList);
			listContainer = LayoutInflater.from(getActivity());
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
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated once and its views are cached in a ViewHolder stored as the
			// tag; recycled rows read the holder back.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.listitem_unit, null);
				viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				viewHolder.item_context = (TextView) convertView.findViewById(R.id.item_context);
				viewHolder.item_participate = (TextView) convertView.findViewById(R.id.item_participate);
				viewHolder.item_start = (TextView) convertView.findViewById(R.id.item_start);
				viewHolder.item_nostart = (TextView) convertView.findViewById(R.id.item_nostart);
				viewHolder.item_invite = (TextView) convertView.findViewById(R.id.item_invite);
				viewHolder.iv_background = (ImageView) convertView.findViewById(R.id.iv_background);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// getView reads the unit from the inherited listItems, whereas getCount and getItem
			// use unitList.
			GradeHomeUnit e = listItems.get(position);
			
			viewHolder.item_title.setText(e.name);
			imageLoader.displayImage(e.picture, viewHolder.iv_background, itemOptions);
			// When the unit has no dialog, the context text is the literal "title".
			if (e.getDialog()!=null) {
				viewHolder.item_context.setText(e.getDialog().name);
			}else{
				viewHolder.item_context.setText("title");
			}
			viewHolder.item_title.setSelected(mUnit==e);
			
			// Status "1" shows the started label, status "2" and null show the not-started label.
			// Other values change neither label, so a recycled row keeps its previous state.
			if (e.UnitStatus!=null) {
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
			
			// Missing counts are shown as 0; a present InviteNum of 3 gives "3名学生邀请您开通".
			if (e.StudyNum!=null) {
				viewHolder.item_participate.setText(e.StudyNum+"个学生在学习");
			}else{
				viewHolder.item_participate.setText("0个学生在学习");
			}
			if (e.InviteNum!=null) {
				viewHolder.item_invite.setText(e.InviteNum+"名学生邀请您开通");
			}else{
				viewHolder.item_invite.setText("0名学生邀请您开通");
			}
			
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
	}
	
	
}
