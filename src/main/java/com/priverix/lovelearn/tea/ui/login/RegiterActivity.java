/*
 * Collects a teacher's name, phone and ID number and submits them as an application through
 * TeacherApply. regiter checks the fields in that order, shows a toast for the first empty one,
 * and calls TeacherApply only when all three are filled. On success a confirmation dialog appears,
 * and its button finishes the activity. The header uses the same width-based height as the login
 * screen.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.widget.AllClearEditText;

public class RegiterActivity extends BaseFragmentActivity implements OnClickListener{

	private AllClearEditText edit_name,edit_phone,edit_IDnumber;
	private Button btn_regiter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_regiter);
		initFreamView();
	
	}
	
	private void initFreamView(){
		findViewById(R.id.base_action_bar_root).setBackgroundColor(Color.parseColor("#00000000"));
		View headerView=findViewById(R.id.rl_head);
		// Uses the same 826:1080 width ratio as the login header, so a 1080 px wide screen gives
		// 826.
		headerView.getLayoutParams().height=AppContext.getInstance().getScreenWidth()*826/1080;
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_regiter);
		((TextView) findViewById(R.id.head_title)).setVisibility(View.GONE);
		findViewById(R.id.rl_head).setOnClickListener(this);
		
		findViewById(R.id.tv_agreement_info).setOnClickListener(this);
		edit_name=(AllClearEditText)findViewById(R.id.edit_name);
		edit_phone=(AllClearEditText)findViewById(R.id.edit_phone);
		edit_IDnumber=(AllClearEditText)findViewById(R.id.edit_IDnumber);
		btn_regiter=(Button)findViewById(R.id.btn_regiter);
		btn_regiter.setOnClickListener(this);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
	}
	
	private void regiter(){
		String name=edit_name.getText().toString();
		String mobile=edit_phone.getText().toString();
		String idcard=edit_IDnumber.getText().toString();
		if(TextUtils.isEmpty(name)){
			UIHelper.ToastMessage(this, "姓名不能为空！");
		}else if(TextUtils.isEmpty(mobile)){
			UIHelper.ToastMessage(this, "电话不能为空");
		}else if(TextUtils.isEmpty(idcard)){
			UIHelper.ToastMessage(this, "身份证号不能为空！");
		}else{
			TeacherApply(name,mobile,idcard);
		}
	}
	
	private void TeacherApply(String name,String mobile,String idcard){
		AppContext.getInstance().TeacherApply(name, mobile,idcard,new OperationResponseHandler(this, true){
			@Override
			public void onSuccess(int respCode, String resp) throws Exception  {
				// The base handler runs first, then the dialog opens. The activity stays open
				// until the dialog's button is pressed.
				super.onSuccess(respCode, resp);
				submitAudit();
			}
		});
	}
	
	private void submitAudit(){
		new AlertDialog.Builder(this).setMessage(R.string.member_submit_confirm).setPositiveButton(R.string.member_quit_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.rl_head:
			// Tapping the header hides the keyboard. The name field's window token works for all
			// three fields because they share this window.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
            imm.hideSoftInputFromWindow(edit_name.getWindowToken(),0);
			break;
		case R.id.btn_regiter:
			regiter();
			break;
		case R.id.tv_agreement_info:
			// Opens the service agreement page in the shared web screen, titled with the agreement
			// string.
			UIHelper.showCommonWebActivity(this, getString(R.string.str_service_agree),"http://www.school-app.example/teaxy.html");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// Only forwards to the base class, since nothing registered here needs releasing.
		super.onDestroy();
	}
	

	
}
