/*
 * Wraps an Android Dialog built from one layout with an optional title, a replaceable content
 * area, left and right buttons and a close icon. The constructor builds the dialog at once. Each
 * button is shown only when its text is non-empty, and the whole footer is hidden when no
 * onButtonClick is given. Left or right clicks call the callback and then dismiss, while the close
 * icon only dismisses. getDubAlertDialog fills the content area with a single text view and fixed
 * button labels.
 */
package com.priverix.lovelearn.tea.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.lovelearn.tea.R;

@SuppressLint("InflateParams")
public class DubAlertDialog implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	/**
	 * Public so that callers can replace what the dialog shows between header and footer.
	 */
	public LinearLayout ll_content_view;
	private View vRoot;
	private String head_title;
	private String leftStr;
	private String rightStr;
	private onButtonClick buttonClick;
	public DubAlertDialog(Context context, String head_title, String leftStr, String rightStr,
			onButtonClick buttonClick) {
		this.context = context;
		this.head_title = head_title;
		this.leftStr = leftStr;
		this.rightStr = rightStr;
		this.buttonClick = buttonClick;
		initDialog();
	}

	private void initDialog() {
		// 获取Dialog布局
		dialog = new Dialog(context, R.style.simpleAlertDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		vRoot = LayoutInflater.from(context).inflate(
				R.layout.dialog_dub_alert, null);
		// An empty title leaves the layout's own title text in place.
		if (!TextUtils.isEmpty(head_title)) {
			TextView head_title = (TextView) vRoot.findViewById(R.id.head_title);
			head_title.setText(this.head_title);
		}
		ll_content_view = (LinearLayout) vRoot.findViewById(R.id.ll_content_view);
		final View iv_close = vRoot.findViewById(R.id.iv_close);
		TextView tv_left = (TextView) vRoot.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) vRoot.findViewById(R.id.tv_right);
		if(!TextUtils.isEmpty(leftStr)){
			tv_left.setText(leftStr);
			vRoot.findViewById(R.id.rl_left).setVisibility(View.VISIBLE);
		}else{
			vRoot.findViewById(R.id.rl_left).setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(rightStr)){
			tv_right.setText(rightStr);
			vRoot.findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
		}else{
			vRoot.findViewById(R.id.rl_right).setVisibility(View.GONE);
		}
		// Listeners are set even on hidden buttons; GONE views take no clicks, so this is
		// harmless.
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		dialog.setContentView(vRoot);
		// With no callback the footer is hidden, leaving the close icon and cancel actions as the
		// ways to close the dialog.
		if(buttonClick==null){
			hideFootView();
		}
	}

	public void setCancelable(boolean b) {
		if (dialog != null)
			dialog.setCancelable(b);
	}

	public void setCanceledOnTouchOutside(boolean b) {
		if (dialog != null)
			dialog.setCanceledOnTouchOutside(b);
	}

	public void hideFootView() {
		vRoot.findViewById(R.id.ll_foot_view).setVisibility(View.GONE);
	}

	public void show() {
		if (dialog == null)
			initDialog();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dialog.dismiss();
			break;
		case R.id.tv_left:
			// The callback runs before the dismiss, so it can still read the dialog's state.
			if (buttonClick != null)
				buttonClick.onLeftClick();
			dialog.dismiss();
			break;
		case R.id.tv_right:
			if (buttonClick != null)
				buttonClick.onRightClick();
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	public boolean isShowing() {
		// Reports false when there is no dialog instead of throwing.
		return dialog != null ? dialog.isShowing() : false;
	}

	public void dismiss() {
		dialog.dismiss();
	}
	
	public static DubAlertDialog getDubAlertDialog(final Context context,String head_title,String content,final onButtonClick buttonClick){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_dub_alert_textview, null);
		// Uses fixed left and right labels, so both buttons are always shown.
		DubAlertDialog dd = new DubAlertDialog(context,head_title,"重新","试听",buttonClick);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(content);
		// Removes the layout's default content before adding the text view.
		dd.ll_content_view.removeAllViews();
		dd.ll_content_view.addView(view);
		return dd;
	}

	public interface onButtonClick {
		public void onLeftClick();

		public void onRightClick();
	}
}
