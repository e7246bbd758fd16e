package com.priverix.lovelearn.tea.bean;

/**
 * Enum of two event constants, ReQueListstion and ReAnQueListstion, carrying no data.
 */
public enum LLActionEvent {
	ReQueListstion,
	ReAnQueListstion;
}
