/*
 * Lets the logged-in user withdraw part of their balance. On creation it fills the bank label and
 * current balance from the cached login user. The withdraw button opens VerifyPWDialogFragment for
 * the withdrawal password. When that dialog reports done, drawCash sends the typed amount and
 * password to AppContext.WithdrawCash. On success it posts a RefreshUser event and closes. The
 * activity is registered with EventBus from onCreate until onDestroy.
 */
package com.priverix.lovelearn.tea.ui.bank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.bean.LLUser;

@SuppressLint({ "InflateParams", "NewApi" })
public class DrawMoneyActivity extends FragmentActivity implements View.OnClickListener {

	private EditText et_balance;
	private TextView tv_cur_balance, tv_bank;
	private String[] bankList;
	// Holds the entry picked in selectBank's dialog and is shown in tv_bank.
	private String bank_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_money);
		// Paired with the unregister in onDestroy; EventBus finds the onEventMainThread method
		// below on this instance.
		EventBus.getDefault().register(this);
		((TextView) findViewById(R.id.head_title)).setText("钻石提现");
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.rl_bank).setOnClickListener(this);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_cur_balance = (TextView) findViewById(R.id.tv_cur_balance);
		et_balance = (EditText) findViewById(R.id.et_balance);
		findViewById(R.id.tv_withdraw).setOnClickListener(this);
		bankData();
	}

	private void bankData() {
		LLUser u = AppContext.getInstance().getLoginUser();
		if (u != null) {
			String bank_num = u.card_no;
			// Keeps only the last four digits, e.g. "6222001234" has length 10, so substring(6,
			// 10) gives "1234"; a number of four or fewer characters is shown whole.
			if (bank_num.length() - 4 > 0) {
				bank_num = bank_num.substring((bank_num.length() - 4), bank_num.length());
			}
			tv_bank.setText(u.bank + "储蓄卡(" + bank_num + ")");
			tv_cur_balance.setText(u.rmb + "");
		}
	}

	// 提现啦
	public void drawCash(String pwd) {
		// The amount is sent exactly as typed, with no local check; onSuccess below runs only when
		// the request succeeds.
		AppContext.getInstance().WithdrawCash(et_balance.getText().toString(), pwd,
				new OperationResponseHandler(DrawMoneyActivity.this, true) {
					@Override
					public void onSuccess(int code, String result) throws Exception {
						// Posted before finish so subscribers can reload the user's balance after
						// the withdrawal.
						EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.RefreshUser));
						finish();
					}
				});
	}

	private void selectBank() {
		AlertDialog mDialog = new AlertDialog.Builder(DrawMoneyActivity.this).setTitle("选择银行卡")
				.setItems(bankList, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						bank_info = bankList[which];
						tv_bank.setText(bank_info);
						dialog.dismiss();
					}
				}).create();
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.tv_withdraw:
			// A new dialog is made on each tap. Its password is read only when its onDone fires,
			// after entry is complete.
			final VerifyPWDialogFragment f = VerifyPWDialogFragment.newInstance();
			f.setOnSuccessListener(new VerifyPWDialogFragment.OnSuccessListener() {
				@Override
				public void onDone() {
					drawCash(f.input_et.getText().toString());
				}
			});
			f.show(getSupportFragmentManager(), "VerifyPWDialogFragment");
			break;
		default:
			break;
		}
	}

	// Receives AppActionEvent posts on the main thread but takes no action on them.
	public void onEventMainThread(AppActionEvent evt) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
