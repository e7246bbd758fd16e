package com.priverix.lovelearn.tea.ui;

import cn.jpush.android.api.JPushInterface;

import net.ixvetor.app.base.BaseFragmentActivity;

/**
 * Activity that reports its resume and pause to push statistics.
 */
public class BaseJPushFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below; subclasses must call super in both.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
