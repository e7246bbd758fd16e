/*
 * Shows the upload status of a teacher's two verification documents and opens the viewer for each.
 * initData fetches the records with TPGet and keeps the type 1 and type 2 entries in mVerify1 and
 * mVerify2, which onClick passes to the card screen. Both stay null until a matching record
 * arrives. The activity is subscribed to EventBus from onCreate to onDestroy, so a RefreshIdCard
 * event reloads the records.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.TeaVerify;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;

@SuppressLint("InflateParams")
public class RegisterUploadActivity extends BaseFragmentActivity implements OnClickListener{

	private TextView tv_id_card,tv_tea_card;
	private TeaVerify mVerify1,mVerify2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_upload);
		
		EventBus.getDefault().register(this); 
		
		initView();
		initData();
		
	}
	
	private void initView(){
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_userinfo);
		
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		
		findViewById(R.id.ll_id_card).setOnClickListener(this);
		findViewById(R.id.ll_tea_card).setOnClickListener(this);
		findViewById(R.id.tv_submitAudit).setOnClickListener(this);
		
		tv_id_card=(TextView)findViewById(R.id.tv_id_card);
		tv_tea_card=(TextView)findViewById(R.id.tv_tea_card);
		
	}
	
	private void initData(){
		AppContext.getInstance().TPGet(new OperationResponseHandler(this, true){
			@Override
			public void onSuccess(int respCode, String resp) throws Exception {
				// The response carries a base pictureurl and a JSON list of records. Each picture
				// path is prefixed with the base, so base "u/" and picture "a.jpg" give "u/a.jpg".
				// Each reload parses fresh objects, so the prefix is never applied twice.
				JSONObject ojson=JSON.parseObject(resp);
				String pictureurl=ojson.getString("pictureurl");
				List<TeaVerify>list=JSON.parseArray(ojson.getString("list"), TeaVerify.class);
				for(TeaVerify e:list){
					e.picture1=pictureurl+e.picture1;
					e.picture2=pictureurl+e.picture2;
					// Type 1 fills the ID card slot and type 2 the teacher card slot, and each
					// updates its label. Other types are ignored, and a later record of the same
					// type replaces the earlier one.
					switch (e.type) {
					case 1:
						mVerify1=e;
						tv_id_card.setText("已上传（点击查看）");
						break;
					case 2:
						mVerify2=e;
						tv_tea_card.setText("已上传（点击查看）");
						break;
					default:
						break;
					}
				}
			}
		});
	}
	
	private void submitAudit(){
		// The positive button's handler is empty, so pressing it only dismisses the dialog and the
		// screen stays open.
		new AlertDialog.Builder(this).setMessage(R.string.member_submit_confirm).setPositiveButton(R.string.member_quit_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	public void onEventMainThread(AppActionEvent e){
		switch (e.eventType) {
		case RefreshIdCard:
			initData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.ll_id_card:
			UIHelper.showIdCardActivity(this,0,mVerify1);
			break;
		case R.id.ll_tea_card:
			UIHelper.showIdCardActivity(this,3,mVerify2);
			break;
		case R.id.tv_submitAudit:
			submitAudit();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
