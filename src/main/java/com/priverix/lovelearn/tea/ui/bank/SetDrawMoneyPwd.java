/*
 * Sets or changes the withdrawal password with an on-screen number keypad that types into
 * input_et. The mode is fixed in initView by whether the login user already has rmbpwd. To set a
 * first password, one entry is sent to RMBPWDUp with an empty old password. The new password is
 * then stored on the cached user, and the withdraw screen opens. To change a password, two entries
 * are needed: the old password, then a different new one, both sent to RMBPWDUp. A failed change
 * returns to the old-password step.
 */
package com.priverix.lovelearn.tea.ui.bank;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.plugin.setpassword.ui.MyKeyboardWindow;
import com.plugin.setpassword.ui.OnPasswdInputListener;
import com.plugin.setpassword.ui.TenpaySecureEditText;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.bean.LLUser;
import net.ixvetor.app.common.BaseUIHelper;

public class SetDrawMoneyPwd extends FragmentActivity implements View.OnClickListener {

	/**
	 * Bound to input_et in initView, so its key presses fill that field.
	 */
	MyKeyboardWindow tenpay_num_keyboard;
	TenpaySecureEditText input_et;
	TextView wallet_set_password_hint;
	TextView head_title;
	/**
	 * Holds the old password during a change; empty means the next entry is taken as the old
	 * password.
	 */
	private String oldpwd;
	private int opType = 0; // 0:首次设置提现密码 1:修改提现密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readtask_pwd);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText(R.string.str_readtaskpwd);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		initView();
	}

	private void initView() {
		wallet_set_password_hint = (TextView) findViewById(R.id.wallet_set_password_hint);
		input_et = (TenpaySecureEditText) findViewById(R.id.input_et);
		input_et.setIsPasswordFormat(true);
		input_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		findViewById(R.id.tv_foget_passwd).setOnClickListener(this);
		// The system keyboard is kept off this field, so only the custom keypad types into it.
		BaseUIHelper.setNoSystemInputOnEditText(input_et);
		tenpay_num_keyboard = (MyKeyboardWindow) findViewById(R.id.tenpay_num_keyboard);
		tenpay_num_keyboard.setInputEditText(input_et);
		// Fires when password entry is complete; the field's whole text is used as the password.
		input_et.setOnPasswdInputListener(new OnPasswdInputListener() {
			@Override
			public void onDone() {
				String pwd = input_et.getText().toString();
				setpwd(pwd);
			}
		});

		// The login user is read directly here, so a logged-in user must exist when this screen
		// opens.
		if (!TextUtils.isEmpty(AppContext.getInstance().getLoginUser().rmbpwd)) {
			opType = 1;
			head_title.setText("修改提取密码");
			wallet_set_password_hint.setText("请输入旧密码");
		} else {
			opType = 0;
			wallet_set_password_hint.setText("未设置提取密码");
		}
	}

	private void setpwd(final String pwd) {
		if (opType == 0) {
			// An empty old password is sent because no password exists yet.
			AppContext.getInstance().RMBPWDUp("", pwd, new OperationResponseHandler(this, true) {
				@Override
				public void onSuccess(int code, String result) throws Exception {
					LLUser mUser = AppContext.getInstance().getLoginUser();
					// Updating the cached user makes the next visit to this screen open in change
					// mode.
					mUser.rmbpwd = pwd;
					AppContext.getInstance().setUser(mUser);
					Toast.makeText(SetDrawMoneyPwd.this, "设置提现密码成功！", Toast.LENGTH_SHORT).show();
					UIHelper.showDrawMoney(SetDrawMoneyPwd.this);
					finish();
				}
			});
		} else if (opType == 1) {
			// Example: the user enters 1234, which is stored as oldpwd. Entering 1234 again is
			// rejected by the next branch. Entering 5678 then calls RMBPWDUp("1234", "5678").
			if (TextUtils.isEmpty(oldpwd)) {
				oldpwd = pwd;
				wallet_set_password_hint.setText("请输入新密码");
				input_et.setText("");
			} else if (TextUtils.equals(pwd, oldpwd)) {
				wallet_set_password_hint.setText("新密码和旧密码不能相同，请重新输入新密码");
				input_et.setText("");
			} else {
				AppContext.getInstance().RMBPWDUp(oldpwd, pwd, new OperationResponseHandler(this, true) {
					@Override
					public void onSuccess(int code, String result) throws Exception {
						Toast.makeText(SetDrawMoneyPwd.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onFailure(int code, String errorMessage) {
						wallet_set_password_hint.setText(errorMessage + "，请重新输入旧密码");
						// Clearing oldpwd sends the next entry back to the old-password step.
						oldpwd = "";
						input_et.setText("");
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.tv_foget_passwd:
			UIHelper.showFogetDMPwdActivity(this);
			break;
		default:
			break;
		}
	}
}
