/*
 * Settings screen for the teacher app. One click handler serves every row: it opens password
 * change or login, toggles and saves the reset_net flag, clears the cache, checks for updates,
 * shows an about page, or signs out. Sign-out waits for a confirmation dialog, then clears the
 * user and grade units, posts a logged-out event, drops the push registration and reopens login. A
 * successful password change closes the screen through onActivityResult.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.bean.LoginActionEvent;
import net.ixvetor.app.common.UpdateManager;

public class SetActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Request code checked in onActivityResult; 0x31 is 49, and only a RESULT_OK reply carrying it
	 * closes the screen.
	 */
	public static final int REQUEST_CHANGEPSW=0x31;
	private View reset_net;
	private Button quit_login;
	private TextView tv_clean_cache,tv_version;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_set);
		((TextView)findViewById(R.id.head_title)).setText(R.string.str_set);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		iniView();
	}
	
	private void iniView(){
		findViewById(R.id.reset_password).setOnClickListener(this);
		reset_net=findViewById(R.id.reset_net);
		reset_net.setOnClickListener(this);
		findViewById(R.id.check_updata).setOnClickListener(this);
		findViewById(R.id.about_we).setOnClickListener(this);
		quit_login=(Button) findViewById(R.id.quit_login);
		quit_login.setOnClickListener(this);
		findViewById(R.id.ll_clean_cache).setOnClickListener(this);
		
		// The row's selected state mirrors the saved reset_net flag, read with false as default,
		// so the toggle shows the last stored choice.
		reset_net.setSelected(AppContext.getStringFromSharePrefs("reset_net", false));
		tv_clean_cache=(TextView) findViewById(R.id.tv_clean_cache);
		// The cache size is computed once on create; after that only the clear action in onClick
		// changes this label.
		tv_clean_cache.setText(AppContext.countCacheSize(this));
		tv_version=(TextView) findViewById(R.id.tv_version);
		tv_version.setText("v"+AppContext.getInstance().getPackageInfo().versionName);
	}
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.reset_password:
			// With no logged-in user the row opens login for a result instead of the password
			// change screen.
			if (AppContext.getInstance().getLoginUser() == null)
				UIHelper.showLoginForResult(this);
			else
				UIHelper.showChangePasswordActivityForResult(this);
			break;
		case R.id.reset_net:
			// The state is flipped first and the new value saved, so the stored flag matches what
			// the row shows after each tap.
			reset_net.setSelected(!reset_net.isSelected());
			AppContext.saveStringToSharePrefs("reset_net",reset_net.isSelected());
			break;
		case R.id.ll_clean_cache:
			UIHelper.clearAppCache(this);
			// The label is set to a fixed zero text right after clearing instead of being
			// recounted with countCacheSize.
			tv_clean_cache.setText("清除缓存(0KB)");
			break;
		case R.id.check_updata:
			UpdateManager manager=UpdateManager.getUpdateManager();
			manager.checkAppUpdate(this, "tapi.ashx?apiname=APPStart&usergid=", true);
			break;
		case R.id.about_we:
			UIHelper.showCommonWebActivity(this, getString(R.string.str_aboutwe), String.format("http://app.school.example/%s", "/uploadfiles/app/gywm_teacher.png"));
			break;
		case R.id.quit_login:
			// Sign-out is only offered to a logged-in user; otherwise a short toast is shown and
			// nothing is cleared.
			if(AppContext.getInstance().getLoginUser()!=null)
				quitLogin();
			else
				Toast.makeText(this, "您还未登录，请登录", Toast.LENGTH_SHORT).show();
			break;
		}
			
	}
	
	public void quitLogin() {
		new AlertDialog.Builder(this).setTitle(R.string.str_tips)
				.setMessage(R.string.member_quit_confirm)
				.setNegativeButton(getString(R.string.cancel), null)
				.setPositiveButton(R.string.member_quit_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppContext.getInstance().setUser("");
								// Grades 0 to 3 lose their units, each only when the list holds it.
								if(AppContext.getGradeHomeList().size()>0){
									AppContext.getGradeHomeList().get(0).Unit.clear();
									if(AppContext.getGradeHomeList().size()>1)
										AppContext.getGradeHomeList().get(1).Unit.clear();
									if(AppContext.getGradeHomeList().size()>2)
										AppContext.getGradeHomeList().get(2).Unit.clear();
									if(AppContext.getGradeHomeList().size()>3)
										AppContext.getGradeHomeList().get(3).Unit.clear();
								}
								EventBus.getDefault().post(new LoginActionEvent(false));

								// Sends this device's JPush registration id through PushDel; the
								// anonymous handler overrides no callbacks.
								AppContext.getInstance().PushDel(JPushInterface.getRegistrationID(SetActivity.this), new OperationResponseHandler(SetActivity.this, false, false) {
								});
								
								// Login is opened before this screen finishes, so the user lands
								// on login.
								UIHelper.showLoginForResult(SetActivity.this);
								SetActivity.this.finish();
							}
						}).show();
	}

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled password change or a result for another request
		// leaves the screen open.
		if(requestCode==REQUEST_CHANGEPSW&&resultCode==RESULT_OK){
			finish();
		}
	  }

}
