/*
 * Shows an editable class invitation text and lets the teacher share it, continue to the user info
 * screen, or close. The class code arrives as the "ClassCode" intent extra and is used both in the
 * text and in the share link.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import net.ixvetor.app.base.BaseFragmentActivity;

@SuppressLint("InflateParams")
public class RegiterShareActivity extends BaseFragmentActivity implements OnClickListener{

	private EditText et_share;
	private Button btn_right2;
	
	private String classCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_regiter_share);
		initView();
	}
	
	private void initView(){
		// Without the extra, classCode is null and string concatenation writes "null" into the
		// text and the link.
		classCode=getIntent().getStringExtra("ClassCode");
		
		// The back button is hidden, and the right button, relabelled as close, takes its place.
		findViewById(R.id.action_bar_back).setVisibility(View.GONE);
		et_share=(EditText)findViewById(R.id.et_share);
		et_share.setText("同学们，我的班级群号："+classCode+"。我发现一款不错的英语学习APP，快来加入我的班级吧，我能及时和学生在线互动交流。");
		
		findViewById(R.id.tv_next).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		btn_right2=(Button) findViewById(R.id.btn_right2);
		btn_right2.setVisibility(View.VISIBLE);
		btn_right2.setOnClickListener(this);
		
		btn_right2.setText("关闭");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right2:
				finish();
				break;
			case R.id.btn_share:
				// Shares whatever the teacher has typed in the box, not the original text,
				// together with a link built from the group id and the class code.
				UIHelper.showShareSDKImgCallback(this, getString(R.string.app_name), 
						et_share.getText().toString(),"","http://www.school-app.example/sharecode.aspx?tgid="+AppContext.getInstance().getGid()+"&code="+classCode);
				break;
			case R.id.tv_next:
				// Next opens user info and then finishes, removing this screen.
				UIHelper.showUserInfo(this);
				finish();
				break;
		}
	}
}
