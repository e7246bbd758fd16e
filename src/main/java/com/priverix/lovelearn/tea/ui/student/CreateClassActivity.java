/*
 * Form that creates a class from a chosen image, a name and a level picked from a four-item
 * dialog. Saving checks the image, then the name, then the level, and on the first one missing
 * shows a toast and sends nothing. When all are present, AddClass is called. On success the
 * logged-in user gets the returned class code plus the local name, image and level, is saved, and
 * an AddClassInfo event is posted before the screen closes.
 */
package com.priverix.lovelearn.tea.ui.student;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.ClassInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseImageChooseActivity;
import net.ixvetor.app.bean.LLUser;

public class CreateClassActivity extends BaseImageChooseActivity implements LoveLearnSyncImg ,View.OnClickListener{
	private ImageView iv_head;
	private EditText edit_name;
	private TextView tv_state;
	/**
	 * The picked position plus one becomes stateNum, the value sent to the server.
	 */
	private String[] classStateList  = { "基础班","提高班","进阶班","培优班"   };
	private String class_state;
	/**
	 * A one-based level number as a string, set only by the dialog.
	 */
	private String stateNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_class);
		initLayout();
	}

	private void initLayout() {
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		((TextView)findViewById(R.id.head_title)).setText("创建班级");
		// editerClickListener is inherited from the image-choosing base class and opens the image
		// chooser.
		findViewById(R.id.rl_avator).setOnClickListener(editerClickListener);
		findViewById(R.id.btn_save).setOnClickListener(this);
		iv_head = (ImageView) findViewById(R.id.iv_classhead);
		edit_name = (EditText) findViewById(R.id.edit_classname);
		tv_state= (TextView) findViewById(R.id.tv_classstate);
		findViewById(R.id.ll_state).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			addClass();
			break;
		case R.id.ll_state:
			selectClassState();
			break;
		case R.id.action_bar_back:
			finish();
			break;
		}
	}

	private void selectClassState() {
		AlertDialog mDialog = new AlertDialog.Builder(this)
				.setTitle("选择阶段")
				.setItems(classStateList,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							class_state =classStateList[which];
							tv_state.setText(class_state);
							// Picking the third entry (which = 2) stores "3".
							stateNum = (which+1)+"";
							dialog.dismiss();
					}
				}).create();
		 mDialog.show();
	}

	private void addClass() {
		final String className = edit_name.getText().toString();
		// Validation checks the label's text, while stateNum is the value actually sent.
		String classState =  tv_state.getText().toString();
		// theThumbnail is the inherited path of the chosen image, and it is sent as the class
		// image.
		if(TextUtils.isEmpty(theThumbnail)){
			Toast.makeText(this, "头像不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(className)){
			Toast.makeText(this, "班级名称不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(classState)){
			Toast.makeText(this, "阶段不能为空", Toast.LENGTH_SHORT).show();
		}else{
			AppContext.getInstance().AddClass(theThumbnail, className, stateNum,new OperationResponseHandler(this, true) {
				@Override
				public void onSuccess(int code, String result) throws Exception {
			    // Only ClassCode is taken from the response; the other user fields come from the
			    // local inputs.
			    ClassInfo e = JSON.parseObject(result, ClassInfo.class);
				LLUser u = AppContext.getInstance().getLoginUser();
				u.ClassCode = e.ClassCode;
				u.ClassName = className;
				// Wraps the local path as a file URI so the image loader can show it.
				u.ClassImage =  ImageDownloader.Scheme.FILE.wrap(theThumbnail);
				u.ClassLevel=stateNum;
				// Grade is the numeric level, for example "3" becomes 3.
				u.Grade=Integer.parseInt(stateNum);
				AppContext.getInstance().setUser(u);
				// Any registered AppActionEvent subscriber receives this, and ClassItemActivity
				// refetches its students on any such event.
				EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.AddClassInfo));
				CreateClassActivity.this.finish();
				}
			});	
		}
	}
	
	@Override
	public void getImgByChoose(String theThumbnail) {
		imageLoader.displayImage("file://" + theThumbnail, iv_head, avatorOptions);
	}
}
