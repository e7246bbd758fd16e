/*
 * Banner entry extending BannerInfo with mcheng, tupian and url strings. It can instead hold a
 * resId set by the one-argument constructor.
 */
package com.priverix.lovelearn.tea.bean;

import com.ixvetor.plugin.ui.horizontalpager.BannerInfo;

public class LLBannerInfo extends BannerInfo{

	private static final long serialVersionUID = 1L;

	public String  mcheng,tupian, url;
	public int resId;
	
	public LLBannerInfo() {
	}

	public LLBannerInfo(int resId) {
		this.resId = resId;
	}
}
