/*
 * Resets a forgotten password using an SMS code. The account input view asks for a code through
 * requestGetVerifyCode, which calls SMSCodeGet with a handler that overrides nothing. Save checks
 * the account, the password, the confirmation and the code in that order, then calls PWDGet;
 * success returns RESULT_OK and closes. onDestroy gives the account view its own teardown call
 * before the activity's.
 */
package com.priverix.lovelearn.tea.ui.login;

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

/**
 * 修改密码
 */
public class FogetPassWordActivity extends BaseFragmentActivity implements View.OnClickListener {
	private VerifyCodeInputView2 edit_account;
	private AllClearEditText edit_verifycode;
	private AllClearEditText edit_passwd;
	private AllClearEditText edit_affirm_passwd;
	private Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foget_password);
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_foget_password);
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
		edit_account.setOnGetVerifyCode(new VerifyCodeInputView2.OnGetVerifyCode() {
			
			@Override
			public void requestGetVerifyCode(String phone) {
				// The empty anonymous handler leaves every outcome of the code request to
				// OperationResponseHandler's defaults. The false argument differs from the true
				// used for the reset request.
				AppContext.getInstance().SMSCodeGet(phone, new OperationResponseHandler(FogetPassWordActivity.this, false) {
				});
			}
		});
	}

	private void modifypassword() {
		// The account number is read from the same view that requested the SMS code.
		String account = edit_account.getText().toString();
		String password = edit_passwd.getText().toString();
		String affirm_passwd = edit_affirm_passwd.getText().toString();
		String verifycode = edit_verifycode.getText().toString();

		// Equality is checked before the code, and TextUtils.equals treats an empty confirmation
		// as a mismatch. Example: password "abc" with an empty confirmation gives the mismatch
		// toast, even when the code field is also empty.
		if (TextUtils.isEmpty(account)) {
			UIHelper.ToastMessage(this, "帐号不能为空！");
		} else if (TextUtils.isEmpty(password)) {
			UIHelper.ToastMessage(this, "密码不能为空！");
		} else if (!TextUtils.equals(password, affirm_passwd)) {
			UIHelper.ToastMessage(this, "密码和确认密码不相同！");
		} else if (TextUtils.isEmpty(verifycode)) {
			UIHelper.ToastMessage(this, "验证码不能为空！");
		} else {
			AppContext.getInstance().PWDGet(account, password, verifycode, new OperationResponseHandler(FogetPassWordActivity.this, true) {

				@Override
				public void onSuccess(int statusCode, String response) throws Exception {
					// RESULT_OK is set before finish so the caller learns that the reset
					// succeeded.
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			modifypassword();
			break;
		case R.id.action_bar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The account view is torn down before super.onDestroy.
		edit_account.onDestroy();
		super.onDestroy();
	}

}
