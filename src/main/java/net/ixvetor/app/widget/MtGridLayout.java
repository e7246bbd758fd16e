/*
 * Fills a GridLayout from an adapter in one pass, with no recycling and no scrolling.
 */
package net.ixvetor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.GridLayout;

/**
 * 由适配器填充的GridLayout（不滚动，一次添加全部项）
 */
public class MtGridLayout extends GridLayout {

	public MtGridLayout(Context context) {
		super(context);
	}

	public MtGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 依次添加适配器的每一项；数据变化时需重新调用
	 */
	public void setAdapter(Adapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView builds each item view fresh, and GridLayout places children in
			// the order they are added.
			addView(adapter.getView(i, null, this));
		}
	}
}
