/*
 * A dialog form that adds a bank card: the user types a real name and card number and picks a bank
 * from a string-array list. addCard checks the input, sends it through AddBankCard and, on
 * success, writes the card onto the logged-in user, stores the user and posts an AddBankInfo
 * event. BankManagerActivity listens for that event and adds the new row. The bank_name field is
 * shared by the picker, addCard and defaultCard. defaultCard sends through BankUp and updates a
 * different set of user fields.
 */
package com.priverix.lovelearn.tea.ui.bank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.bean.LLUser;

@SuppressLint("InflateParams")
public class AddBankFragment extends DialogFragment implements View.OnClickListener{
	private Button btn_add_bank;
	private EditText et_name;
	private EditText et_bank_num;
	/**
	 * Stays null until a bank is picked, so addCard refuses to submit until the picker has been
	 * used.
	 */
	private String bank_name;
	/**
	 * Loaded in initView; the picker's item index points into this array.
	 */
	private String[] bankNameList;
	private TextView tv_select_bank;
	
	public static AddBankFragment newInstance() {
        AddBankFragment f = new AddBankFragment();
        f.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        return f;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_bank, null);
		initView(view,inflater);
		return view;
	}

	private void initView(View view, LayoutInflater inflater) {
		bankNameList = getResources().getStringArray(R.array.bank_name_array);
		((TextView) view.findViewById(R.id.head_title)).setText("添加银行卡");
		view.findViewById(R.id.action_bar_back).setOnClickListener(this);
		et_name = ((EditText) view.findViewById(R.id.et_name));
		et_bank_num=((EditText) view.findViewById(R.id.et_bank_num));
		tv_select_bank = (TextView) view.findViewById(R.id.tv_select_bank);
		tv_select_bank.setOnClickListener(this);
		btn_add_bank = (Button)view.findViewById(R.id.btn_add_bank);
		btn_add_bank.setOnClickListener(this);
	}
	
	@SuppressWarnings("unused")
	private void initData(){
		bank_name=AppContext.getInstance().getLoginUser().bank;
		et_name.setText(AppContext.getInstance().getLoginUser().bank_name);
		tv_select_bank.setText(AppContext.getInstance().getLoginUser().bank);
		et_bank_num.setText(AppContext.getInstance().getLoginUser().card_no);
	}
	
	private void selectBankNum() {
		AlertDialog mDialog = new AlertDialog.Builder(getActivity()).setTitle("选择银行")
				.setItems(bankNameList, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// which is an index into bankNameList, because the dialog items are built
						// from that same array.
						bank_name = bankNameList[which];
						tv_select_bank.setText(bank_name);
						dialog.dismiss();
					}

				}).create();
		mDialog.show();
	}

	private void addCard(){
		final String userName=et_name.getText().toString();
		final String bank_num=et_bank_num.getText().toString();
		// Checks run in order (name, bank, number, length) and the first failure shows its toast
		// and returns; "123" is rejected and "1234" passes.
		if(TextUtils.isEmpty(userName)){
			Toast.makeText(getActivity(), "真实姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		else if(TextUtils.isEmpty(bank_name)){
			Toast.makeText(getActivity(), "银行名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		else if(TextUtils.isEmpty(bank_num)){
			Toast.makeText(getActivity(), "银行卡号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		else if(bank_num.length()<4){
			Toast.makeText(getActivity(), "请填写正确的银行卡", Toast.LENGTH_SHORT).show();
			return;
		}
		// userName and bank_num are final so the callback captures them, while bank_name is read
		// from the field when the callback runs.
		AppContext.getInstance().AddBankCard(userName, bank_name, bank_num, new OperationResponseHandler(
				getActivity(), true) {
			@Override
			public void onSuccess(int code, String raw) throws Exception {
				LLUser u=AppContext.getInstance().getLoginUser();
				// These are the fields addBankData in BankManagerActivity reads when it builds the
				// new row.
				u.bankUserName=userName;
				u.bankName=bank_name;
				u.cardNo=bank_num;
				// The user is stored before the event is posted, because the listener builds the
				// row from the login user.
				AppContext.getInstance().setUser(u);
				EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.AddBankInfo));
				AddBankFragment.this.dismiss();
			}
		});
	}
	
	
	/**
	 * Uses the current bank_name field and, on success, updates bank_name, bank and card_no; it
	 * posts no event and does not dismiss.
	 */
	public void defaultCard(final String userName,final String bank_num){
		AppContext.getInstance().BankUp(userName, bank_name, bank_num, new OperationResponseHandler(
				getActivity(), true) {
			@Override
			public void onSuccess(int code, String raw) throws Exception {
				LLUser u=AppContext.getInstance().getLoginUser();
				u.bank_name=userName;
				u.bank=bank_name;
				u.card_no=bank_num;
				AppContext.getInstance().setUser(u);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			this.dismiss();
			break;
		case R.id.tv_select_bank:
			selectBankNum();
			break;
		case R.id.btn_add_bank:
			addCard();
			break;
		default:
			break;
		}
	}

}
