/*
 * Alert dialog that shows the set_dialog layout with the given theme; onCreate is final, so
 * subclasses cannot change the content.
 */
package com.priverix.lovelearn.tea.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.priverix.lovelearn.tea.R;

public class SetPicturedialog extends AlertDialog {
	public SetPicturedialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_dialog);
	}
	
}
