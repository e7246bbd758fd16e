/*
 * Dialog that shows the loading layout in its own style and keeps its text view, so callers can
 * change the message.
 */
package net.ixvetor.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import net.ixvetor.app.R;

/**
 * 等待框
 */
public class LoadingDialog extends Dialog {

	private TextView mLoadText;

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialog);
		setContentView(R.layout.dialog_loading);
		mLoadText = (TextView) findViewById(R.id.loading_text);
	}

	/**
	 * 提示文字，为空时显示默认的"加载中…"
	 */
	public void setLoadText(String text) {
		// Null or empty text leaves the current message as it is.
		if (!TextUtils.isEmpty(text)) {
			mLoadText.setText(text);
		}
	}
}
