/*
 * Event carrying only an int eventType, which defaults to 0 and is set by the constructor.
 */
package com.priverix.lovelearn.tea.bean;

public class MainEvent {
	public int eventType = 0;

	public MainEvent(int eventType) {
		this.eventType = eventType;
	}

}
