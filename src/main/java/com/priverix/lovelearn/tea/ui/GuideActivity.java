/*
 * Launch screen that either runs a four-page image guide or waits two seconds and moves on.
 * Tapping OK on the last page stores true under "is_first_run". Later launches read true, hide the
 * pager and post this activity as a Runnable to the handler. Both paths end in toActivity, which
 * opens the main screen for a logged-in user or the login screen, then finishes.
 */
package com.priverix.lovelearn.tea.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.ui.fragment.GuideItemFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseJPushFragmentActivity implements ViewPager.OnPageChangeListener, Runnable {

    private ViewPager mPager;
    private Button okButton;
    private List<Integer> showList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        initView();
    }

    private Handler mHandler = new Handler();

    private void initView() {
        // List order is page order, and the list size drives getCount and the last-page check in
        // onPageSelected.
        showList.add(R.drawable.guide_pager1);
        showList.add(R.drawable.guide_pager2);
        showList.add(R.drawable.guide_pager3);
        showList.add(R.drawable.bg_splash_logo);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new GuideAdapter(getSupportFragmentManager()));
        indicator.setViewPager(mPager);
        // The listener goes on the indicator because the indicator registers itself as the pager's
        // listener and forwards page events.
        indicator.setOnPageChangeListener(this);
        okButton = (Button) findViewById(R.id.pager_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.saveStringToSharePrefs("is_first_run", true);
                toActivity();
            }
        });
        // True only after an earlier OK tap, so returning users skip the pager and are forwarded
        // after 2000 ms.
        if (AppContext.getStringFromSharePrefs("is_first_run", false)) {
            findViewById(R.id.rl_pager).setVisibility(View.GONE);
            mHandler.postDelayed(this, 2000);
        } else {
            findViewById(R.id.rl_pager).setVisibility(View.VISIBLE);
        }
    }

    private void toActivity() {
        if (AppContext.getInstance().getLoginUser() != null) {
            UIHelper.showMainActivity(this);
        } else {
            UIHelper.showLoginForResult(this);
        }
        finish();

    }

    class GuideAdapter extends FragmentStatePagerAdapter {

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new GuideItemFragment for each page from the drawable at that position; the
            // state adapter may destroy off-screen pages and rebuild them through this call.
            return GuideItemFragment.newInstance(0.0, showList.get(position));
        }

        @Override
        public int getCount() {
            return showList.size();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // OK shows only on the last page, which is position 3 with four images.
        if (position >= showList.size() - 1) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void run() {
        toActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed run so that leaving within the two seconds opens no screen
        // from a destroyed activity.
        mHandler.removeCallbacks(this);
    }
}
