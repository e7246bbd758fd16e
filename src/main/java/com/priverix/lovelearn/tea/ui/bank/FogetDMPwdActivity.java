/*
 * Resets the withdrawal password with an SMS code. The code input widget asks for a code for the
 * entered phone number through AppContext.SMSCodeGet. Save checks the account, password,
 * confirmation and code, then sends them to AppContext.RMBPWDGet. On success the activity returns
 * RESULT_OK to its caller and closes.
 */
package com.priverix.lovelearn.tea.ui.bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.widget.VerifyCodeInputView2;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.widget.AllClearEditText;

public class FogetDMPwdActivity extends BaseFragmentActivity implements View.OnClickListener {

	private VerifyCodeInputView2 edit_account;
	private AllClearEditText edit_verifycode, edit_passwd, edit_affirm_passwd;
	private Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foget_dm_pwd);
		((TextView) findViewById(R.id.head_title)).setText("找回提现密码");
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		iniView();
	}

	private void iniView() {
		edit_account = (VerifyCodeInputView2) findViewById(R.id.edit_account);
		edit_verifycode = (AllClearEditText) findViewById(R.id.edit_verifycode);
		edit_passwd = (AllClearEditText) findViewById(R.id.edit_passwd);
		edit_affirm_passwd = (AllClearEditText) findViewById(R.id.edit_affirm_passwd);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		// The widget calls this with the phone number it holds when the user asks for a code.
		edit_account.setOnGetVerifyCode(new VerifyCodeInputView2.OnGetVerifyCode() {
			@Override
			public void requestGetVerifyCode(String phoneNum) {
				// The handler is an empty subclass, so replies use OperationResponseHandler's own
				// default handling.
				AppContext.getInstance().SMSCodeGet(phoneNum, new OperationResponseHandler(FogetDMPwdActivity.this, false) {
				});
			}
		});
	}

	private void modifypassword() {
		String account = edit_account.getText().toString();
		String password = edit_passwd.getText().toString();
		String affirm_passwd = edit_affirm_passwd.getText().toString();
		String verifycode = edit_verifycode.getText().toString();
		// Checks run in order, and only the first failing one shows its toast. For example, an
		// empty account hides any password error.
		if (TextUtils.isEmpty(account)) {
			UIHelper.ToastMessage(this, "帐号不能为空！");
			return;
		} else if (TextUtils.isEmpty(password) || password.length() != 4) {
			UIHelper.ToastMessage(this, "请输入4位数字密码！");
			return;
		} else if (!TextUtils.equals(password, affirm_passwd)) {
			UIHelper.ToastMessage(this, "密码和确认密码不相同！");
			return;
		} else if (TextUtils.isEmpty(verifycode)) {
			UIHelper.ToastMessage(this, "验证码不能为空！");
			return;
		}
		AppContext.getInstance().RMBPWDGet(account, password, verifycode,
				new OperationResponseHandler(FogetDMPwdActivity.this, true) {
					@Override
					public void onSuccess(int code, String result) throws Exception {
						// RESULT_OK tells an activity that started this one for a result that the
						// reset succeeded.
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.btn_save:
			modifypassword();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// The code input view gets its own teardown call before the activity's.
		edit_account.onDestroy();
		super.onDestroy();
	}
}
