/*
 * Shows a web page under a title bar, with the title and the URL taken from the intent extras
 * "title" and "loadUrl". The page is shown by a BaseWebFragment placed in the R.id.main container,
 * and the back arrow closes the activity.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;

import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.base.BaseWebFragment;

/**
 * 通用加载h5界面页面
 */
public class CommonWebActivity extends BaseFragmentActivity implements View.OnClickListener {
	private String title;
	private String loadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_we);
		// getStringExtra returns null when an extra is absent, so a missing title or URL reaches
		// setText or newInstance as null.
		title = getIntent().getStringExtra("title");
		loadUrl = getIntent().getStringExtra("loadUrl");
		((TextView) findViewById(R.id.head_title)).setText(title);
		findViewById(R.id.action_bar_back).setOnClickListener(this);

		// The fragment and transaction are built on every create, even when nothing is committed.
		final Fragment fragment = BaseWebFragment.newInstance(2, loadUrl);
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The fragment is added on the first create only; after a configuration change the manager
		// restores it.
		if (savedInstanceState == null) {
			mFragmentTransaction.add(R.id.main, fragment).commit();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		}
	}

}
