/*
 * Event object tagged with an EventType. It carries an optional payload, either one object in obj
 * or several in values. Each constructor sets at most one of the two, so the other stays null.
 */
package com.priverix.lovelearn.tea.bean;

public class AppActionEvent {
	
	public static enum EventType {
		CityInfo, Jpush_RegistrationID, Jpush_Cancel_RegistrationID, WXPAYSuccess, PAYSuccess, Barcode,
		RefreshMineView, RefreshBook, RefreshWordLock, RefreshHomeUnit, RefreshTaskWord, RefreshTaskDub, 
		AddBankInfo, RefreshAccountInfo, RefreshUser, SelectUnit, RefreshIdCard, SelectUnit1, CourseUnit, RefreshClass,
		AddClassInfo, RefreshBank, RefreshUnitStatus;
	}
	
	public EventType eventType;
	public Object obj;
	public Object[] values;

	/**
	 * A call with exactly one extra argument binds here rather than to the varargs constructor, so
	 * values stays null and the argument lands in obj.
	 */
	public AppActionEvent(EventType eventType, Object obj) {
		this.eventType = eventType;
		this.obj = obj;
	}
	
	public AppActionEvent(EventType eventType, Object...values) {
		this.eventType = eventType;
		this.values = values;
	}

	public AppActionEvent(EventType eventType) {
		this.eventType = eventType;
	}
}
