/*
 * HomePart adds x and y to DubUnitItem as fractions of an image's size. setPointInfo turns them
 * into pixel start positions, which are kept out of JSON.
 */
package com.priverix.lovelearn.tea.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;

public class HomePart extends DubUnitItem {
	public float x;
	public float y;
	
	@JSONField(serialize = false)
	public float startPontX;
	@JSONField(serialize = false)
	public float startPontY;
	
	public void setPointInfo(Context context, float imgWidth, float imgHeight) {
		// Centres the item on the point horizontally and raises it by 6/7 of its height. E.g. x
		// 0.5, image width 1000 and item width 100 give 500 - 100/2 = 450; item height 70
		// subtracts 70*6/7 = 60 from y.
		startPontX = x * imgWidth - HomeUnit.getUnitItemWidth(context) / 2;
		startPontY = y * imgHeight - HomeUnit.getUnitItemHeight(context) * 6 / 7;
		// Stores both floats joined by an underscore, e.g. "450.0_240.0".
		zuobiao = new StringBuilder().append(startPontX).append("_").append(startPontY).toString();
	};
	
	@JSONField(serialize = false)
	public String zuobiao;
	private static final long serialVersionUID = 1L;
}
