/*
 * Lets the logged-in user view and edit their profile: name, sex, area, unit, teaching age,
 * signature and avatar. onCreate registers with EventBus, binds the views and fills them from the
 * cached login user, showing the sex codes "1" and "2" as 男 and 女. Sex is picked in a dialog, area
 * in a city activity whose choice comes back as a CityInfo event, and the avatar through the
 * inherited image chooser. Saving checks the fields, maps them back to codes and uploads them. On
 * success it caches the returned user, posts a refresh event and finishes with RESULT_OK.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;
import com.priverix.lovelearn.tea.common.UIHelper;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseImageChooseActivity;
import net.ixvetor.app.bean.LLUser;

public class UserInfoActivity extends BaseImageChooseActivity implements
		LoveLearnSyncImg, View.OnClickListener {

	private ImageView iv_avator;

	private EditText edit_name;

	private TextView edit_sex;

	private TextView edit_area;

	private EditText tv_company;

	private EditText tv_school_age;

	private EditText tv_signature;

	/**
	 * Sex as display text, set from the stored code or from the dialog choice.
	 */
	private String userSex;

	/**
	 * Sex code built on save: "1", "2", or "0" when the field matches neither label.
	 */
	private String sex;

	private LLUser mLLUser;

	private Button btn_save;

	/**
	 * Dialog items; index 0 and 1 map back to codes "1" and "2" in modifyuserInfo.
	 */
	private String[] sexList = { "男", "女" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_info);

		// Needed so onEventMainThread receives the CityInfo event from the city picker; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);

		((TextView) findViewById(R.id.head_title)).setText(R.string.str_userinfo);

		findViewById(R.id.action_bar_back).setOnClickListener(this);
		iniView();

	}

	private void iniView() {
		findViewById(R.id.ll_avator).setOnClickListener(editerClickListener);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_sex = (TextView) findViewById(R.id.edit_sex);
		iv_avator = (ImageView) findViewById(R.id.iv_avator);
		edit_area = (TextView) findViewById(R.id.edit_area);
		tv_company = (EditText) findViewById(R.id.tv_company);
		tv_school_age = (EditText) findViewById(R.id.tv_school_age);
		tv_signature = (EditText) findViewById(R.id.tv_signature);
		btn_save = (Button) findViewById(R.id.btn_save);

		edit_sex.setOnClickListener(this);
		edit_area.setOnClickListener(this);
		tv_school_age.setOnClickListener(this);
		tv_signature.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		// With no logged-in user the fields stay empty.
		mLLUser = AppContext.getInstance().getLoginUser();

		if (mLLUser != null) {

			// Any code other than "1" or "2" leaves userSex as it was.
			if (mLLUser.sex.equals("1")) {
				userSex = "男";
			} else if (mLLUser.sex.equals("2")) {
				userSex = "女";
			}
			edit_sex.setText(userSex);
			edit_name.setText(mLLUser.name);
			tv_company.setText(mLLUser.unit_name);
			edit_area.setText(mLLUser.address);
			tv_school_age.setText(mLLUser.t_age);
			tv_signature.setText(mLLUser.signature);

			if (!TextUtils.isEmpty(mLLUser.picture)) {
				imageLoader.displayImage(mLLUser.picture, iv_avator,
						avatorOptions80);
			}
		}
	}

	private void modifyuserInfo() {

		String address = edit_area.getText().toString();
		String name = edit_name.getText().toString();
		String company = tv_company.getText().toString();
		String school_age = tv_school_age.getText().toString();
		String signature = tv_signature.getText().toString();
		String usersex = edit_sex.getText().toString();

		// For example a field showing 女 sends "2", and an empty field sends "0".
		if ("男".equals(usersex)) {
			sex = "1";
		} else if ("女".equals(usersex)) {
			sex = "2";
		} else {
			sex = "0";
		}

		// An empty teaching age is sent as "0".
		if (TextUtils.isEmpty(school_age)) {

			school_age = "0";
		}

		// Area is checked before name, so when both are empty only the area toast appears.
		if (TextUtils.isEmpty(address)) {

			UIHelper.ToastMessage(this, "地区不能为空！");
			return;
		}

		if (TextUtils.isEmpty(name)) {

			UIHelper.ToastMessage(this, "姓名不能为空！");
		} else {

			// Sends theThumbnail with the form values; onSuccess below runs only once the server
			// accepts the update.
			AppContext.getInstance().TeacherUp(theThumbnail, sex, address, name,
					company, school_age, signature,
					new OperationResponseHandler(this, true) {

						@Override
						public void onSuccess(int code, String result) throws Exception {

							// The response body is the updated user; caching it makes later
							// getLoginUser calls return the new values.
							LLUser user = JSON.parseObject(result, LLUser.class);
							AppContext.getInstance().setUser(user);

							// Tells other screens listening on EventBus to reload the user's data.
							EventBus.getDefault().post(
									new AppActionEvent(
											AppActionEvent.EventType.RefreshMineView));

							UserInfoActivity.this.setResult(RESULT_OK);
							UserInfoActivity.this.finish();
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			modifyuserInfo();
			break;
		case R.id.action_bar_back:
			finish();
			break;

		case R.id.edit_sex:

			selectSex();

			break;
		case R.id.edit_area:

			UIHelper.showLLCityActivitytForResult(this);

			break;
		default:
			break;
		}
	}

	/**
	 * 选择性别;
	 */
	private void selectSex() {
		AlertDialog mDialog = new AlertDialog.Builder(this)
				.setTitle("请选择性别")
				.setItems(sexList, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// which is the tapped index into sexList.
						userSex = sexList[which];

						edit_sex.setText(userSex);

						dialog.dismiss();
					}
				}).create();
		mDialog.show();

	}

	/**
	 * EventBus calls this by its method name, so it looks unused; delivery happens on the main
	 * thread, so it can set view text directly.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(AppActionEvent e) {
		switch (e.eventType) {
		case CityInfo: {
			// For CityInfo events obj holds the chosen area as a String.
			edit_area.setText((String) e.obj);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void getImgByChoose(String theThumbnail) {
		imageLoader.displayImage("file://" + theThumbnail, iv_avator,
				avatorOptions80);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
