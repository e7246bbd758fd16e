/*
 * A full-screen translucent dialog with two modes: mode 0 shows a hint text with an image above
 * it, and mode 1 shows a bean exchange result with the bean count and the logged-in user's total.
 * Each factory stores its values and the mode in the arguments. onCreate loads them back into
 * fields, and initView, called from onCreateView, fills the views for the mode. The close and
 * confirm buttons notify an optional listener and then dismiss the dialog.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;

public class HomeDialogFragment extends DialogFragment implements View.OnClickListener {

	private int imgTopRes;
	private String hint;
	private String beanNum;
	private TextView tv_hint;
	private TextView tv_bean;
	private TextView tv_userinfo;
	/**
	 * Optional; when it is null, both buttons just dismiss the dialog.
	 */
	OnHomeDialogListener mListener;
	/**
	 * 0：首页提示 1：学习豆兑换提示
	 */
	private int type = 0;

	public static HomeDialogFragment newInstance(int imgTopRes, String hint) {
		HomeDialogFragment fragment = new HomeDialogFragment();
		fragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		Bundle args = new Bundle();
		args.putInt("imgTopRes", imgTopRes);
		args.putString("hint", hint);
		fragment.setArguments(args);
		// A fragment recreated by the system reads its type back from the arguments in onCreate;
		// with no "type" key it is 0.
		fragment.type = 0;
		return fragment;
	}

	public static HomeDialogFragment newInstance(String beanNum) {
		HomeDialogFragment fragment = new HomeDialogFragment();
		fragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		Bundle args = new Bundle();
		args.putString("beanNum", beanNum);
		args.putInt("type", 1);
		fragment.setArguments(args);
		// onCreate reads the type back from the arguments to decide which argument keys to load,
		// so a fragment the system recreates keeps it.
		fragment.type = 1;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments every field keeps its default, so the dialog shows mode 0 with no
		// image and no text.
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getInt gives 0 for a missing key, so arguments from the mode 0 factory, which store
			// no type, select mode 0.
			type = bundle.getInt("type");
			if (type == 0) {
				imgTopRes = bundle.getInt("imgTopRes");
				hint = bundle.getString("hint");
			} else {
				beanNum = bundle.getString("beanNum");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent drops the layout parameters declared on the layout's root.
		View view = inflater.inflate(R.layout.fragment_maindialog, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		tv_bean = (TextView) view.findViewById(R.id.tv_bean);
		tv_userinfo = (TextView) view.findViewById(R.id.tv_userinfo);
		view.findViewById(R.id.iv_close).setOnClickListener(this);
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
		// Both extra rows start hidden, and only mode 1 shows them.
		tv_bean.setVisibility(View.GONE);
		tv_userinfo.setVisibility(View.GONE);
		if (type == 0) {
			// A resource id of 0 leaves a slot empty, so only the top drawable is set.
			tv_hint.setCompoundDrawablesWithIntrinsicBounds(0, imgTopRes, 0, 0);
			tv_hint.setText(hint);
		} else {
			tv_bean.setVisibility(View.VISIBLE);
			tv_userinfo.setVisibility(View.VISIBLE);
			tv_bean.setText(beanNum);
			tv_hint.setText(String.format("成功免换%s个学习豆！", beanNum));
			// Needs a logged-in user: the total comes from the user's rmb field, and a null user
			// would throw here.
			tv_userinfo.setText(String.format("您目前一共有：%s个学习豆哦", AppContext.getInstance().getLoginUser().rmb));
		}
	}

	public void setOnHomeDialogListener(OnHomeDialogListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * The listener runs before the dialog is dismissed; clicks on any other view do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			if (mListener != null) {
				mListener.onClose();
			}
			dismiss();
			break;
		case R.id.tv_confirm:
			if (mListener != null) {
				mListener.onConfirm();
			}
			dismiss();
			break;

		default:
			break;
		}

	}

	public interface OnHomeDialogListener {
		/**
		 * 关闭界面
		 */
		public void onClose();

		/**
		 * 点击确定
		 */
		public void onConfirm();

	}
}
