/*
 * Teacher certificate screen. It loads the uploaded verification records, marks each of four
 * certificate rows as uploaded, and opens the upload screen for a row with that row's record.
 * Loading runs in initData on create and again whenever an AppActionEvent of type RefreshIdCard
 * arrives, which depends on the EventBus registration made in onCreate and removed in onDestroy.
 * The four mVerify fields are the state shared between the load callback and the click handler.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
public class TeaVerifyActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView tv_id_card, tv_job_card, tv_other_card, tv_tea_card,
			tv_tip1, tv_tip2;
	/**
	 * Records by type number: mVerify1 holds type 1, mVerify2 type 2, and so on; a field stays
	 * null until a record of that type is loaded.
	 */
	private TeaVerify mVerify1, mVerify2, mVerify3, mVerify4;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.fragment_tea_verify);
		// 注册事件
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	private void initView() {
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_userinfo);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		tv_tip1 = (TextView) findViewById(R.id.tv_tip1);
		tv_tip2 = (TextView) findViewById(R.id.tv_tip2);
		SpannableStringBuilder builder = new SpannableStringBuilder(
				"1.账号申请务必持有本人证件且在有效期内");
		// Span offsets are end-exclusive character indexes into the tip text, so 10 to 14 colors
		// four characters; changing the text means recomputing them.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f07938")),
				10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f07938")),
				16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tip1.setText(builder);

		builder = new SpannableStringBuilder(
				"2.拍摄时需边框完整，字体清晰，亮度均匀，否则无法通过审核；");
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f07938")),
				6, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tip2.setText(builder);
		findViewById(R.id.ll_id_card).setOnClickListener(this);
		findViewById(R.id.ll_job_card).setOnClickListener(this);
		findViewById(R.id.ll_tea_card).setOnClickListener(this);
		findViewById(R.id.ll_other_card).setOnClickListener(this);
		findViewById(R.id.tv_next).setOnClickListener(this);

		tv_id_card = (TextView) findViewById(R.id.tv_id_card);
		tv_job_card = (TextView) findViewById(R.id.tv_job_card);
		tv_tea_card = (TextView) findViewById(R.id.tv_tea_card);
		tv_other_card = (TextView) findViewById(R.id.tv_other_card);
	}

	private void initData() {
		AppContext.getInstance().TPGet(
				new OperationResponseHandler(this, true) {
					@Override
					public void onSuccess(int statusCode, String content)
							throws Exception {
						// The response carries a base pictureurl and a list; each picture path is
						// appended to that base, e.g. base "b/" and picture1 "x.jpg" become
						// "b/x.jpg".
						JSONObject ojson = JSON.parseObject(content);
						String pictureurl = ojson.getString("pictureurl");
						List<TeaVerify> list = JSON.parseArray(ojson
								.getString("list"), TeaVerify.class);
						for (TeaVerify e : list) {
							e.picture1 = pictureurl + e.picture1;
							e.picture2 = pictureurl + e.picture2;
							// Types outside 1 to 4 are ignored; if two records share a type, the
							// later one replaces the earlier. Labels are only set to uploaded
							// here, never reset on reload.
							switch (e.type) {
							case 1:
								mVerify1 = e;
								tv_id_card.setText("已上传");
								break;
							case 2:
								mVerify2 = e;
								tv_tea_card.setText("已上传");
								break;
							case 3:
								mVerify3 = e;
								tv_job_card.setText("已上传");
								break;
							case 4:
								mVerify4 = e;
								tv_other_card.setText("已上传");
								break;
							}
						}
					}
				});
	}

	/**
	 * Delivered on the main thread; only RefreshIdCard reloads, and other event types are ignored.
	 */
	public void onEventMainThread(AppActionEvent event) {
		switch (event.eventType) {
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
		case R.id.tv_next:
			UIHelper.showUserInfo(this);
			break;
		case R.id.ll_id_card:
			// The number passed is not the record type: the job row passes 2 with the type-3
			// record and the teacher row passes 3 with the type-2 record, matching the labels in
			// initData. The record is null when none was loaded.
			UIHelper.showIdCardActivity(this, 0, mVerify1);
			break;
		case R.id.ll_job_card:
			UIHelper.showIdCardActivity(this, 2, mVerify3);
			break;
		case R.id.ll_tea_card:
			UIHelper.showIdCardActivity(this, 3, mVerify2);
			break;
		case R.id.ll_other_card:
			UIHelper.showIdCardActivity(this, 4, mVerify4);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus keeps no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
