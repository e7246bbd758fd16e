package com.priverix.lovelearn.tea.widget.swipe;

/**
 * The menu a SwipeMenuCreator fills for a swiped row.
 */
public class SwipeMenu {

}
