/*
 * Single-method callback whose implementers receive one argument-less onDone notification.
 */
package com.plugin.setpassword.ui;

public interface OnPasswdInputListener {
	public void onDone();
}
