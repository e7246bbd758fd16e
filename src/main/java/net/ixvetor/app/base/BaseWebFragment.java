/*
 * Shows one web address in a full-fragment web view with JavaScript turned on. newInstance puts
 * the address in the fragment's arguments, and onCreateView reads it back when it builds the view.
 */
package net.ixvetor.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import net.ixvetor.app.webview.BaseIxvetorWebView;

/**
 * 网页
 */
public class BaseWebFragment extends Fragment {

	/**
	 * @param type 页面类型（目前只有网络地址一种）
	 * @param url 加载地址
	 */
	public static BaseWebFragment newInstance(int type, String url) {
		// The address goes into the arguments bundle under "url", so it is still there when the
		// framework recreates the fragment.
		BaseWebFragment fragment = new BaseWebFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BaseIxvetorWebView webView = new BaseIxvetorWebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		String url = getArguments().getString("url");
		// A null address leaves the web view blank.
		if (url != null) {
			webView.loadUrl(url);
		}
		return webView;
	}
}
