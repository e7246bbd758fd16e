/*
 * Subclasses give a page name, and each resume starts and each pause ends MobclickAgent page
 * timing under that name, so the two calls always come in pairs.
 */
package net.ixvetor.app.base;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计页面访问的Fragment基类
 */
public abstract class BaseUmengFragment extends Fragment {

	/**
	 * 统计用的页面名称
	 */
	public abstract String getPagename();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getPagename());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getPagename());
	}
}
