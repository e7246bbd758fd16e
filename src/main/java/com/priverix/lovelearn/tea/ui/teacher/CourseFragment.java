/*
 * Hosts four class-level tabs in a ViewPager with a tab indicator, and fills each page with the
 * units of one grade from AppContext's grade list. The fragment is on the EventBus from onCreate
 * to onDestroy. A login event or a SelectUnit event runs initData, which passes grades 0 to 3 to
 * the four pages and refreshes the indicator and the pager. initData uses the indicator and
 * adapter set in initView, so it needs a view to have been created before such an event arrives.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.base.BaseUmengFragment;
import net.ixvetor.app.bean.LoginActionEvent;

@SuppressLint("InflateParams")
public class CourseFragment extends BaseUmengFragment implements LoveLearnSyncImg {
    
	private ViewPager mViewPager;
	private TabPageIndicator indicator;
	
	private FragmentStatePagerAdapter mAdapter;
	
	public GradeHome mGrade;
	public GradeHomeUnit mUnit; //选中单元
	public List<GradeHomeUnit> unitList = new ArrayList<GradeHomeUnit>();
	
	
	/**
	 * Tab titles, kept parallel by index to fragments, so title i labels page i.
	 */
	private ArrayList<String> datalist = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before any view exists, so the event handlers can be reached before
		// onCreateView.
		EventBus.getDefault().register(this);
		
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.activity_course, null);
    	((TextView)view.findViewById(R.id.head_title)).setText(R.string.tab_unit);
		view.findViewById(R.id.action_bar_back).setVisibility(View.GONE);
    	
    	initView(view);
    	return view;
    }
    
    @SuppressLint("NewApi")
   private void initView(View view){
        // initView runs on every onCreateView; the titles and pages are added on the first one only,
        // so a view made again keeps the same four pages that the child fragment manager restores.
        if (fragments.isEmpty()) {
            datalist.add("基础班");
            datalist.add("提高班");
            datalist.add("进阶班");
            datalist.add("培优班");
            fragments.add(UnitFragmentBase.newInstance());
            fragments.add(UnitFragmentImprove.newInstance());
            fragments.add(UnitFragmentAdvance.newInstance());
            fragments.add(UnitFragmentExcellent.newInstance());
        }
		// A new adapter is made for each view, and it is tied to the child fragment manager, which
		// keeps the page fragments across view rebuilds.
		mAdapter = new UAdapter();
	    indicator = (TabPageIndicator)view.findViewById(R.id.indicator_course);
		mViewPager = (ViewPager)view.findViewById(R.id.pager_course);
		
		mViewPager.setAdapter(mAdapter);
		// The indicator reads its tabs from the pager's adapter, so it is bound only after
		// setAdapter.
		indicator.setViewPager(mViewPager);
		
	}
    
    private void initData(){
    	// The casts rely on the page order set in initView, and fragments must already hold four
    	// pages.
    	UnitFragmentBase m = (UnitFragmentBase) fragments.get(0);
    	UnitFragmentImprove m2 = (UnitFragmentImprove) fragments.get(1);
    	UnitFragmentAdvance m3 = (UnitFragmentAdvance) fragments.get(2);
    	UnitFragmentExcellent m4 = (UnitFragmentExcellent) fragments.get(3);
    	// Page i shows grade i; a list with one to three grades fills only the pages it has.
    	if(AppContext.getGradeHomeList().size()>0){
    		m.setData(AppContext.getGradeHomeList().get(0).Unit);
    		if(AppContext.getGradeHomeList().size()>1)
    			m2.setData(AppContext.getGradeHomeList().get(1).Unit);
    		if(AppContext.getGradeHomeList().size()>2)
    			m3.setData(AppContext.getGradeHomeList().get(2).Unit);
    		if(AppContext.getGradeHomeList().size()>3)
    			m4.setData(AppContext.getGradeHomeList().get(3).Unit);
    		
    	}
    	indicator.notifyDataSetChanged();
    	mAdapter.notifyDataSetChanged();
     }
    
    class UAdapter extends FragmentStatePagerAdapter{

		public UAdapter() {
			super(getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
		    // With four titles and four pages the modulo leaves the position unchanged; for
		    // example, position 1 gives "提高班".
		    return datalist.get(position % datalist.size());
		}

		@Override
		public int getCount() {
			// The page count comes from fragments, so datalist must hold at least as many entries.
			return fragments.size();
		}
		// POSITION_NONE: pages are rebuilt on notifyDataSetChanged
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
    	
    }
    
    
    
    /**
     * A login reloads all four pages from the grade list currently held by AppContext.
     */
    public void onEventMainThread(LoginActionEvent item) {
		Log.e("TAG", "Course onEventMainThread(LoginActionEvent item)");
		initData();
	}
	
    public void onEventMainThread(AppActionEvent event) {
    	Log.e("TAG", "Course onEventMainThread(AppActionEvent e)");
		// Only SelectUnit triggers a reload; every other event type is ignored here.
		switch (event.eventType) {
		case SelectUnit:
			initData();
			break;
		default:
			break;
		}
    }
    
	@Override
	public String getPagename() {
		return "CourseFragment";
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, so no events reach the fragment after it
		// is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
}
