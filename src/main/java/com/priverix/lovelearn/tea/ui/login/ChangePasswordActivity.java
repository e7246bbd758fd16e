/*
 * Lets a signed-in teacher change the password: it reads the current, new and confirmation fields,
 * checks them locally, then sends the current and new passwords through AppContext.TeacherPWDUp.
 * When that succeeds, it calls setUser with an empty string, posts LoginActionEvent(false) on the
 * EventBus, opens the login screen for a result, then returns RESULT_OK and closes. One click
 * listener serves both the back arrow and the save button.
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

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.bean.LoginActionEvent;
import net.ixvetor.app.widget.AllClearEditText;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
	private AllClearEditText edit_passwd;
	private AllClearEditText edit_new_passwd;
	private AllClearEditText edit_affirm_passwd;
	private Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_change_password);
		// The back arrow goes through onClick, which finishes without sending anything.
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		iniView();
	}

	private void iniView() {
		edit_passwd = (AllClearEditText) findViewById(R.id.edit_passwd);

		edit_new_passwd = (AllClearEditText) findViewById(R.id.edit_new_passwd);
		edit_affirm_passwd = (AllClearEditText) findViewById(R.id.edit_affirm_passwd);

		btn_save = (Button) findViewById(R.id.btn_save);
		// Save is the only route into modifypassword.
		btn_save.setOnClickListener(this);
	}

	/**
	 * The checks run in order and stop at the first failure with one toast. Only the new password
	 * and its confirmation are compared; the current password is sent as typed. Example: current
	 * "a", new "b", confirm "c" gives the mismatch toast and makes no request.
	 */
	private void modifypassword() {
		String password = edit_passwd.getText().toString();
		String new_passwd = edit_new_passwd.getText().toString();
		String affirm_passwd = edit_affirm_passwd.getText().toString();

		if (TextUtils.isEmpty(password)) {
			UIHelper.ToastMessage(this, "密码不能为空！");
		} else if (TextUtils.isEmpty(new_passwd)) {
			UIHelper.ToastMessage(this, "新密码不能为空！");
		} else if (TextUtils.isEmpty(affirm_passwd)) {
			UIHelper.ToastMessage(this, "确认密码不能为空！");
		} else if (!new_passwd.equals(affirm_passwd)) {
			UIHelper.ToastMessage(this, "两次输入的密码不一样！");
		} else {
			// The second argument, true, differs from the false that the SMS request in
			// FogetPassWordActivity passes.
			AppContext.getInstance().TeacherPWDUp(password, new_passwd, new OperationResponseHandler(ChangePasswordActivity.this, true) {

				@Override
				public void onSuccess(int statusCode, String response) throws Exception {
					// The user reset and logout event come before the login screen opens.
					// setResult is called before finish so the caller receives RESULT_OK.
					AppContext.getInstance().setUser("");
					EventBus.getDefault().post(new LoginActionEvent(false));
					UIHelper.showLoginForResult(ChangePasswordActivity.this);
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

}
