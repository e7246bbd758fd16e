/*
 * List row holding gid, sort, picture, view height and a HomePart list. It also holds static
 * cached item dimensions that HomePart uses for positioning.
 */
package com.priverix.lovelearn.tea.bean;

import android.content.Context;

import com.priverix.lovelearn.tea.R;

import java.util.ArrayList;
import java.util.List;

/** listview里面的对象 **/
public class HomeUnit {

	private static int unitWidth = 0;
	private static int unitHeight = 0;
	public static int getUnitItemWidth(Context context){
		// Read once from the dimension resource and cached for the process. Later calls return the
		// first value whatever Context they pass, unless the resource gave 0, in which case it is
		// re-read each time.
		if (unitWidth<=0) {
			unitWidth = context.getResources().getDimensionPixelSize(R.dimen.listitem_unit_width);
		}
		return unitWidth;
	}
	
	public static int getUnitItemHeight(Context context){
		if (unitHeight<=0) {
			unitHeight = context.getResources().getDimensionPixelSize(R.dimen.listitem_unit_height);
		}
		
		return unitHeight;
	}
	
	public String gid;
	public int sort;
	public String picture;
	public int viewHeight;
	public List<HomePart> list = new ArrayList<HomePart>();
}
