/*
 * Uploads identity or qualification images for verification. The intent's verifyType chooses the
 * layout: 0 shows front and back ID-card slots, and any other value shows one image with an
 * editable name. Tapping a slot opens the inherited image chooser, which calls back
 * getImgByChoose; verifyType also records which ID side is being filled. Submit maps verifyType to
 * a type string and sends it with the name, picture1 and picture2 through TP. Success posts a
 * RefreshIdCard event and closes. picture1 and picture2 start as intent extras and are replaced by
 * local thumbnail paths when images are chosen.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseImageChooseActivity;

/**
 * 编辑用户编辑界面
 */
@SuppressLint("InflateParams")
public class IdCardActivity extends BaseImageChooseActivity implements View.OnClickListener , LoveLearnSyncImg{
	private Button btn_right2;
	private TextView tv_front;
	private TextView tv_contrary;
	private TextView tv_other_card;
	private EditText et_other_card;
	private TextView tv_other_card_tip;

	/**
	 * Both the layout selector and the current target. In ID-card mode, onClick sets it to 0 or 1
	 * for the side tapped, and it keeps that value afterwards. submitVerification treats 0 and 1
	 * alike as the ID card.
	 */
	private int verifyType = 0;
	private View ll_id_card;
	private View ll_other_card;
	private ImageView iv_front;
	private ImageView iv_contrary;
	private ImageView iv_other_card;
	/**
	 * Holds the front image, or the single image, as either a loaded URL or a chosen local path.
	 * picture2 is used only for the back of the ID card.
	 */
	private String picture1;
	private String picture2;
	private String verifyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_id_card);
		initView();
	}

	private void initView() {

		btn_right2 = (Button) findViewById(R.id.btn_right2);
		btn_right2.setVisibility(View.VISIBLE);
		btn_right2.setOnClickListener(this);
		btn_right2.setText("提交");
		this.isCrop = false;
		verifyType = getIntent().getIntExtra("verifyType", 0);
		verifyName = getIntent().getStringExtra("verifyName");
		picture1 = getIntent().getStringExtra("picture1");
		picture2 = getIntent().getStringExtra("picture2");
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_userinfo);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		ll_id_card = findViewById(R.id.ll_id_card);
		ll_other_card = findViewById(R.id.ll_other_card);
		ll_id_card.setVisibility(View.GONE);
		ll_other_card.setVisibility(View.GONE);
		// The slots fill the screen width minus a fixed margin, with height at 40/67 of the width.
		// Example: 1000 px wide gives 40000 / 67 = 597 px after integer division.
		int width = AppContext.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.item_image_width40);
		int height = width * 40 / 67;
		et_other_card = (EditText) findViewById(R.id.et_other_card);
		tv_other_card = (TextView) findViewById(R.id.tv_other_card);
		// The front and back views are looked up only in this branch. The other branch leaves them
		// null, and iv_other_card stays null in ID mode.
		if (verifyType == 0) {
			ll_id_card.setVisibility(View.VISIBLE);
			iv_front = (ImageView) findViewById(R.id.iv_front);
			iv_contrary = (ImageView) findViewById(R.id.iv_contrary);
			tv_front = (TextView) findViewById(R.id.tv_front);
			tv_contrary = (TextView) findViewById(R.id.tv_contrary);
			findViewById(R.id.rl_front).getLayoutParams().height = height;
			findViewById(R.id.rl_front).getLayoutParams().width = width;
			findViewById(R.id.rl_contrary).getLayoutParams().height = height;
			findViewById(R.id.rl_contrary).getLayoutParams().width = width;
			iv_front.setOnClickListener(this);
			iv_contrary.setOnClickListener(this);
			if(!TextUtils.isEmpty(picture1)){
				imageLoader.displayImage(picture1, iv_front, resetOptions);
			}
			if(!TextUtils.isEmpty(picture2)){
				imageLoader.displayImage(picture2, iv_contrary, resetOptions);
			}

		} else {
			ll_other_card.setVisibility(View.VISIBLE);
			findViewById(R.id.rl_other_card).getLayoutParams().height = height;
			findViewById(R.id.rl_other_card).getLayoutParams().width = width;
			iv_other_card = (ImageView) findViewById(R.id.iv_other_card);
			tv_other_card_tip = (TextView) findViewById(R.id.tv_other_card_tip);
			// et_other_card and tv_other_card are found in both modes because submitVerification
			// reads them whatever the layout.
			et_other_card.setText(verifyName);
			iv_other_card.setOnClickListener(this);
			switch (verifyType) {
			case 2:
				tv_other_card.setText("职称");
				break;
			case 3:
				tv_other_card.setText("证书名称");
				break;
			case 4:
				tv_other_card.setText("证书名称");
				break;
			}
			if(!TextUtils.isEmpty(picture1)){
				imageLoader.displayImage(picture1, iv_other_card, resetOptions);
			}
		}

	}

	private void submitVerification() {
		String name = et_other_card.getText().toString();
		String type = null;
		// Type mapping: 0 and 1 become "1", 2 becomes "3", 3 becomes "2", and 4 becomes "4"; any
		// other value leaves type null. For ID cards the typed name is replaced by a fixed name.
		// Example: verifyType 3 sends "2" with the certificate name the user typed.
		switch (verifyType) {
		case 0:
		case 1:
			name = "身份证";
			type = "1";
			break;
		case 2:
			type = "3";
			break;
		case 3:
			type = "2";
			break;
		case 4:
			type = "4";
			break;
		}
		// The error message starts with the field label text. Example: verifyType 2 with an empty
		// name shows the title label followed by the "cannot be empty" text.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, tv_other_card.getText() + "不能为空!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(picture1)) {
			Toast.makeText(this, "图片不能为空!", Toast.LENGTH_SHORT).show();
		} else if ((verifyType == 0 || verifyType == 1) && TextUtils.isEmpty(picture2)) {
			Toast.makeText(this, "图片不能为空!", Toast.LENGTH_SHORT).show();
		} else {
			AppContext.getInstance().TP(type,name, picture1, picture2, new OperationResponseHandler(this, true) {

				@Override
				public void onSuccess(int statusCode, String response) throws Exception {
					// The refresh event is posted before finish so other listeners can reload the
					// verification state.
					EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.RefreshIdCard));
					finish();
				}
			});
		}

	}

	@Override
	public void onClick(android.view.View v) {
		int id = v.getId();
		if (id == R.id.action_bar_back) {
			finish();
		} else if (id == R.id.btn_right2) {
			submitVerification();
		}
		else if (id == R.id.iv_front) {
			// Records which side the coming getImgByChoose callback fills.
			verifyType = 0;
			imageChooseItem("选择正面身份证图片");
		} else if (id == R.id.iv_contrary) {
			verifyType = 1;
			imageChooseItem("选择反面身份证图片");
		} else if (id == R.id.iv_other_card) {
			// Leaves verifyType at its 2 to 4 value, which sends the callback to the single-image
			// case.
			imageChooseItem("选择图片");
		}
	};

	@Override
	public void getImgByChoose(String theThumbnail) {
		switch (verifyType) {
		case 0:
			picture1= theThumbnail;
			imageLoader.displayImage("file://"+theThumbnail, iv_front, resetOptions);
			tv_front.setText("修改图片");
			break;
		case 1:
			picture2 = theThumbnail;
			imageLoader.displayImage("file://"+theThumbnail, iv_contrary, resetOptions);
			tv_contrary.setText("修改图片");
			break;
		case 2:
		case 3:
		case 4:
			picture1 = theThumbnail;
			imageLoader.displayImage("file://"+theThumbnail, iv_other_card, resetOptions);
			tv_other_card_tip.setText("修改图片");
			break;
		}

	}

}
