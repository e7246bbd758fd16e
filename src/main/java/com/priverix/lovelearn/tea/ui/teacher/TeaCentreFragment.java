/*
 * Shows a four-page ViewPager with a tab indicator and loads the pages' content for whichever unit
 * the user picks. The header button opens a UnitSelectFragment dialog. The fragment receives the
 * pick back as an AppActionEvent of type SelectUnit through EventBus: it registers in onCreate and
 * unregisters in onDestroy. On that event it relabels the button and, when the unit has a dialog
 * part, requests the unit's data through AppContext.UnitInfo. The parsed Textbook is then split
 * across the four page fragments by index, and the pager is refreshed.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.bean.HomePart;
import com.priverix.lovelearn.tea.bean.Textbook;
import com.priverix.lovelearn.tea.bean.WordUnit;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseUmengFragment;

public class TeaCentreFragment extends BaseUmengFragment implements View.OnClickListener{
	
	private Button btn_right2;
	private ArrayList <String> datalist=new ArrayList<String> ();
	/**
	 * The order is fixed: initData casts positions 0 to 3 to WorkFragment0 through WorkFragment3,
	 * so the list must keep that order and size.
	 */
	private List<Fragment>fragments =new ArrayList<Fragment>();
	private FragmentStatePagerAdapter mAdapter;
	private TabPageIndicator indicator;
	private ViewPager mViewPager;
	private UnitSelectFragment usf;
    /**
     * Replaced by every successful load. Each load parses new objects, so earlier loads never
     * leave their URL prefixing on them.
     */
    private Textbook mBook;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy keeps events coming for the fragment's
		// whole life, not only while its view exists.
		EventBus.getDefault().register(this);
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tea_centre, null);
		
		((TextView)view.findViewById(R.id.head_title)).setText(R.string.tab_learn);
		view.findViewById(R.id.action_bar_back).setVisibility(View.GONE);
		
		initView(view);
		
		return view;
	}
	/**
	 * Runs on every onCreateView; titles and pages are added on the first one only, so a view made
	 * again keeps the same four pages; the adapter reads these lists directly.
	 */
	@SuppressLint("NewApi") private void initView(View view) {
		if (datalist.isEmpty()) {
			datalist.add("文章");
			datalist.add("单词");
			datalist.add("知识点");
			datalist.add("测试");
		}
		
		btn_right2=(Button)view.findViewById(R.id.btn_right2);
		btn_right2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_unit_ms, 0);
		btn_right2.setVisibility(View.VISIBLE);
		btn_right2.setOnClickListener(this);
		
		if (fragments.isEmpty()) {
			fragments.add(WorkFragment0.newInstance());
			fragments.add(WorkFragment1.newInstance());
			fragments.add(WorkFragment2.newInstance());
			fragments.add(WorkFragment3.newInstance());
		}
		// A new adapter is built each time the view is created, but it reads the same retained
		// lists, so the pages stay the same four instances.
		mAdapter = new CommFragmentAdapter();
		indicator = (TabPageIndicator)view. findViewById(R.id.indicator);
		mViewPager = (ViewPager)view. findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		indicator.setViewPager(mViewPager);
		
	}
    /**
     * Delivered on the main thread for each posted AppActionEvent; only SelectUnit acts. values[0]
     * must be a GradeHome and values[1] a GradeHomeUnit, or the casts throw. A unit without a
     * dialog part only changes the button label and loads nothing.
     */
    public void onEventMainThread(AppActionEvent item) {
    	Log.e("TAG", "TEA onEventMainThread");
        switch (item.eventType) {
        case SelectUnit:
        	Log.e("TAG", "TEA onEventMainThread SelectUnit");
            GradeHome gh = (GradeHome) item.values[0];
            GradeHomeUnit ghu = (GradeHomeUnit) item.values[1];
            btn_right2.setText(gh.value + "   " + ghu.name);
            HomePart p = ghu.getDialog();
            if (p != null){
				initData(ghu.gid, p.gid);
			}
            break;
        default: 
            break;
        }
    }
	/**
	 * 获取课程数据
	 */
	private void initData(String gid, String dgid) {
		// Both IDs come from the selected unit; the page fragments are filled only inside
		// onSuccess, so a failed request leaves them with their previous data.
		AppContext.getInstance().UnitInfo(gid,dgid,new OperationResponseHandler(getActivity(), true){
			@Override
			public void onSuccess(int enumb, String json) throws Exception {
				mBook = JSON.parseObject(json, Textbook.class);
				
				WorkFragment0 f0 = (WorkFragment0) fragments.get(0);
				f0.setData(mBook.DialogList);
				
				String path = AppContext.getInstance().getBaseURLs().wordurl;
				// Each word picture is a relative path joined onto wordurl, for example "base/"
				// and "a.png" give "base/a.png".
				for (WordUnit w : mBook.Word)
					w.picture = path + w.picture; 
				WorkFragment1 f1 = (WorkFragment1) fragments.get(1);
				f1.setData(mBook.Word);
				
				WorkFragment2 f2 = (WorkFragment2) fragments.get(2);
				f2.setData(mBook.ZSD);
				
				WorkFragment3 f3 = (WorkFragment3) fragments.get(3);
				f3.setData(mBook.QuestionBank);
				// The indicator refresh updates the tabs; the adapter refresh, combined with
				// POSITION_NONE, makes the pager rebuild every page with the new data.
				indicator.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right2:
			// The current button text is handed to the dialog as the present selection's label.
			usf = UnitSelectFragment.newInstance(AppContext.getGradeHomeList(),
					AppContext.getInstance().getLoginUser().gid, btn_right2.getText().toString());
			usf.show(getChildFragmentManager(), "UnitSelectFragment");
			break;
		}
	}
	/**
	 * Reads the outer fragments and datalist directly, so page count and titles follow those
	 * lists.
	 */
	class CommFragmentAdapter extends FragmentStatePagerAdapter{

		public CommFragmentAdapter() {
			super(getChildFragmentManager());
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title index inside datalist; with four pages and four titles,
			// position 2 simply maps to title 2.
			return datalist.get(position%datalist.size());
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for every page tells the pager that each page changed, so
			// notifyDataSetChanged destroys and re-creates them all.
			return PagerAdapter.POSITION_NONE;
		}
	}
	@Override
	public String getPagename() {
		// Fixed page name supplied to BaseUmengFragment.
		return "TeaCentreFragment";
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
