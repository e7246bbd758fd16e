/*
 * A full-screen dialog that collects the withdrawal password with the same layout and custom
 * keypad as SetDrawMoneyPwd. It does not check the password itself. When entry is complete it
 * calls the OnSuccessListener's onDone, and the host then reads input_et. The back button
 * dismisses the dialog. The forgot link opens FogetDMPwdActivity.
 */
package com.priverix.lovelearn.tea.ui.bank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.plugin.setpassword.ui.MyKeyboardWindow;
import com.plugin.setpassword.ui.OnPasswdInputListener;
import com.plugin.setpassword.ui.TenpaySecureEditText;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import net.ixvetor.app.common.BaseUIHelper;

public class VerifyPWDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Public so the host can read the typed password inside its onDone callback.
	 */
	public TenpaySecureEditText input_et;

	private MyKeyboardWindow tenpay_num_keyboard;

	public static VerifyPWDialogFragment newInstance() {
		VerifyPWDialogFragment f = new VerifyPWDialogFragment();
		// With this theme the dialog covers the screen without a title bar.
		f.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
		return f;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, which is why the InflateParams warning is suppressed.
		View view = inflater.inflate(R.layout.activity_readtask_pwd, null);
		((TextView) view.findViewById(R.id.head_title)).setText("输入提现密码");
		((ImageView) view.findViewById(R.id.action_bar_back)).setOnClickListener(this);
		initView(view);
		return view;
	}

	private void initView(View view) {
		input_et = (TenpaySecureEditText) view.findViewById(R.id.input_et);
		input_et.setIsPasswordFormat(true);
		input_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		BaseUIHelper.setNoSystemInputOnEditText(input_et);
		tenpay_num_keyboard = (MyKeyboardWindow) view.findViewById(R.id.tenpay_num_keyboard);
		tenpay_num_keyboard.setInputEditText(input_et);
		input_et.setOnPasswdInputListener(new OnPasswdInputListener() {
			@Override
			public void onDone() {
				// Forwards to the listener given through setOnSuccessListener, which must be set
				// before entry is complete.
				mListener.onDone();
			}
		});
		view.findViewById(R.id.tv_foget_passwd).setOnClickListener(this);
	}

	OnSuccessListener mListener;

	public void setOnSuccessListener(OnSuccessListener l) {
		mListener = l;
	}

	/**
	 * No password is passed to onDone, so the host reads it from input_et.
	 */
	public interface OnSuccessListener {
		void onDone();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Dismissing here never calls the listener, so no withdrawal request is sent.
			dismiss();
			break;
		case R.id.tv_foget_passwd:
			UIHelper.showFogetDMPwdActivity(this.getActivity());
			break;
		}
	}
}
