/*
 * Shows a centred custom toast with a success or error icon and a message. One Toast and one
 * inflated layout are created when the class loads, using the application context from AppContext,
 * and both methods reuse them. Each call rewrites the shared text and icon and shows the same
 * toast again.
 */
package com.priverix.lovelearn.tea.widget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;

public class ToastViewUtil {

	/**
	 * Built once during class initialisation, so AppContext.getInstance() must already return a
	 * context before any method here is first called.
	 */
	private static Toast toast = Toast.makeText(AppContext.getInstance(), "",
			Toast.LENGTH_SHORT);
	private static View layout = LayoutInflater.from(AppContext.getInstance())
			.inflate(R.layout.custom_toast_layout, null);
	private static ImageView toastImg = (ImageView) layout
			.findViewById(R.id.toastImg);

	public static void showToastSuccess(String str) {
		TextView title = (TextView) layout.findViewById(R.id.toastInfo);
		title.setText(str);
		toastImg.setImageResource(R.drawable.toast_success);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Identical to showToastSuccess except for the error icon.
	 */
	public static void showToastError(String str) {
		TextView title = (TextView) layout.findViewById(R.id.toastInfo);
		title.setText(str);
		toastImg.setImageResource(R.drawable.toast_error);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
