/*
 * Shows one unit in four tabs (文章, 单词, 知识点, 单元测试) on a ViewPager linked to a TabPageIndicator. The
 * header text and the unit and dialog ids come from the launching intent's extras. initView builds
 * the tab titles and the four fragments before initData asks AppContext for the unit, because the
 * success callback casts fragments by index. On success the JSON becomes a Textbook, each part
 * goes to its fragment, and the pager and indicator are refreshed.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.Textbook;
import com.priverix.lovelearn.tea.bean.WordUnit;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;

public class UnitItemActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private FragmentStatePagerAdapter mAdapter;
	private ViewPager mViewPager;
	private TabPageIndicator indicator;
	/**
	 * Tab titles, kept in the same order as fragments so that index i names fragment i.
	 */
	private ArrayList<String> datalist = new ArrayList<String>();
	/**
	 * Page fragments created once; index 0 to 3 must stay WorkFragment0 to WorkFragment3 to match
	 * the casts in initData.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	private Textbook mBook;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tea_centre);
		
		Intent intent = getIntent();
		((TextView)findViewById(R.id.head_title)).setText(intent.getStringExtra("type"));
		((TextView)findViewById(R.id.head_titleunit)).setText(intent.getStringExtra("name"));
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		
		initView();
		// Runs after initView so the fragments list is filled before the response can arrive.
		initData(intent.getStringExtra("unitgid"),intent.getStringExtra("dgid"));
	}
	
	@SuppressLint("NewApi")
	private void initView(){
		datalist.add("文章");
		datalist.add("单词");
		datalist.add("知识点");
		datalist.add("单元测试");
		
		fragments.add(WorkFragment0.newInstance());
		fragments.add(WorkFragment1.newInstance());
		fragments.add(WorkFragment2.newInstance());
		fragments.add(WorkFragment3.newInstance());
		
		mAdapter = new CommFragmentAdapter();
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		indicator.setViewPager(mViewPager);
		
	}
	
	private void initData(String unitGid,String dgid){
		AppContext.getInstance().UnitInfo(unitGid, dgid, new OperationResponseHandler(UnitItemActivity.this, true) {

			@Override
			public void onSuccess(int statusCode, String content) throws Exception {
				// Each fragment receives its part of the parsed book.
				mBook = JSON.parseObject(content, Textbook.class);
				WorkFragment0 f0 = (WorkFragment0) fragments.get(0);
				f0.setData(mBook.DialogList);
				String path = AppContext.getInstance().getBaseURLs().wordurl;
				for (WordUnit w : mBook.Word) {
					// Word pictures come back as paths relative to the configured word base URL,
					// so each one is prefixed with it; base "B/" and picture "cat.png" give
					// "B/cat.png".
					w.picture = path+w.picture;
				}
				WorkFragment1 f1 = (WorkFragment1) fragments.get(1);
				f1.setData(mBook.Word);
				WorkFragment2 f2 = (WorkFragment2) fragments.get(2);
				f2.setData(mBook.ZSD);
				WorkFragment3 f3 = (WorkFragment3) fragments.get(3);
				f3.setData(mBook.QuestionBank);
				
				indicator.notifyDataSetChanged();
				// getItemPosition returns POSITION_NONE, so this refresh makes the pager rebuild
				// its pages with the now-filled fragments.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		}
	}
	
	class CommFragmentAdapter extends FragmentStatePagerAdapter {

		public CommFragmentAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title lookup inside datalist's range even if there are more
			// pages than titles.
			return datalist.get(position % datalist.size());
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public int getItemPosition(Object object) {
			// Marks every page as changed, so the state pager adapter destroys and re-adds pages
			// on each notifyDataSetChanged.
			return PagerAdapter.POSITION_NONE;
		}
	}
	
}
