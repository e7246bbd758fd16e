/*
 * Shows the teacher sign-in screen, pre-filling the account and, if it was remembered, the
 * password from shared preferences. initView wires the clickable views to onClick, which handles
 * hiding the keyboard, showing the password, the remember toggle, forgot-password, register and
 * login. login checks that both fields are non-empty before calling TeacherLogin. On success the
 * handler stores the user and credentials, posts EventBus events, opens the main screen and
 * finishes. The selected state of tv_remember_password decides whether the encrypted password is
 * kept for the next launch.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.AppActionEvent.EventType;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.bean.LoginActionEvent;
import net.ixvetor.app.common.DesUtils;

public class LoginActivity extends BaseFragmentActivity implements OnClickListener{

	private EditText edit_account,edit_passwd;
	private TextView tv_remember_password,tv_foget_passwd;
	private TextView btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initView();
	}
	
	private void initView(){
		
		findViewById(R.id.base_action_bar_root).setBackgroundColor(Color.parseColor("#00000000"));
		
		View headerView=findViewById(R.id.rl_head);
		// Header height keeps an 826:1080 ratio to screen width. Multiplying before dividing keeps
		// precision under integer division, so a 720 px wide screen gives 720*826/1080 = 550.
		headerView.getLayoutParams().height=AppContext.getInstance().getScreenWidth()*826/1080;
		findViewById(R.id.rl_head).setOnClickListener(this);
		
		edit_account=(EditText)findViewById(R.id.edit_account);
		edit_passwd=(EditText)findViewById(R.id.edit_passwd);
		tv_remember_password=(TextView)findViewById(R.id.tv_remember_password);
		tv_foget_passwd=(TextView)findViewById(R.id.tv_foget_passwd);
		btn_login=(TextView)findViewById(R.id.btn_login);
		
		btn_login.setOnClickListener(this);
		tv_remember_password.setOnClickListener(this);
		tv_foget_passwd.setOnClickListener(this);
		
		findViewById(R.id.iv_showpsw).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		
		// The remember toggle's state is held in the view's selected flag and defaults to on when
		// nothing was saved.
		tv_remember_password.setSelected(AppContext.getStringFromSharePrefs("remember_password",true));
		
		
		String account=AppContext.getStringFromSharePrefs("account","");
		String password=AppContext.getStringFromSharePrefs("password","");
		
		edit_account.setText(account);
		// login stores the password DES-encrypted, and it is decrypted here. When remember was
		// off, an empty value was stored instead.
		edit_passwd.setText(DesUtils.decryptDES(password));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.rl_head:
			// Tapping the header hides the soft keyboard. The account field's window token covers
			// both fields because they share one window.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
            imm.hideSoftInputFromWindow(edit_account.getWindowToken(),0);
			break;
		case R.id.iv_showpsw:
			// Only the exact hidden-password type counts as hidden. Any other type, including the
			// visible one set below, switches back to hidden on the next tap.
			if(edit_passwd.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
				edit_passwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				edit_passwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		case R.id.tv_remember_password:
			tv_remember_password.setSelected(!tv_remember_password.isSelected()?true:false);
			break;
		case R.id.tv_foget_passwd:
			UIHelper.showFogetPassWord(this);
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_register:
			UIHelper.showRegiterForResult(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * This override is empty, so the hardware back key does nothing here and leaving goes through
	 * the action bar back button.
	 */
	@Override
	public void onBackPressed() {
	}
	
	private void login(){
		final String account=edit_account.getText().toString();
		final String password=edit_passwd.getText().toString();
		if(TextUtils.isEmpty(account)){
			UIHelper.ToastMessage(this, "帐号不能为空");
		}else if(TextUtils.isEmpty(password)){
			UIHelper.ToastMessage(this, "密码不能为空");
		}else{
			AppContext.getInstance().TeacherLogin(account, password,new OperationResponseHandler(this, true){
				@Override
				public void onSuccess(int respCode, String resp) throws Exception {
					AppContext.getInstance().setUser(resp);
					// The account and the remember flag are saved on every successful login. The
					// password is kept encrypted only when remember is selected; otherwise it is
					// overwritten with an empty value.
					AppContext.saveStringToSharePrefs("remember_password",tv_remember_password.isSelected());
					AppContext.saveStringToSharePrefs("account",account);
					if(tv_remember_password.isSelected()){
						AppContext.saveStringToSharePrefs("password",DesUtils.encryptDES(password));
					}else{
						AppContext.saveStringToSharePrefs("password","");
					}
					// A sticky post keeps this event available to subscribers that register later.
					EventBus.getDefault().postSticky(new AppActionEvent(EventType.Jpush_RegistrationID));
					EventBus.getDefault().post(new LoginActionEvent(true));
					UIHelper.showMainActivity(LoginActivity.this) ;
					finish();
					//无论是否进行选择都将默认进行第一个单元选择
					if(AppContext.getGradeHomeList().size()>0&&AppContext.getGradeHomeList().get(0).Unit.size()>0){
						GradeHome gh= AppContext.getGradeHomeList().get(0);
						GradeHomeUnit ghu=gh.Unit.get(0); 
						EventBus.getDefault().post(new AppActionEvent(EventType.SelectUnit,gh,ghu));
					}
				}
			});
		}
	}
}
