/*
 * Callback that receives a SwipeMenu and fills it with its items.
 */
package com.priverix.lovelearn.tea.widget.swipe;

public interface SwipeMenuCreator {

	/**
	 * @param menu
	 */
	void create(SwipeMenu menu);

}
