/*
 * A feedback form with a contact field, free text and up to four attached images. Tapping a grid
 * position of -1 opens the gallery under request code 0, and onActivityResult adds the picked
 * file's path to imgList and redraws the grid. Submit validates the form, rewrites the paths in
 * imgList into thumbnail paths, builds a File list from them and calls FeedBackAdd. On success it
 * shows a dialog that closes the activity and deletes the files listed in imgList. imgList is the
 * one list that the grid, the submit path and the cleanup all read.
 */
package com.priverix.lovelearn.tea.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.ImageUtils;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.ui.student.HomeDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.bean.ImageItem;
import net.ixvetor.app.common.BaseImageUtils;
import net.ixvetor.app.common.BaseStringUtils;
import net.ixvetor.app.common.FileUtils;
import net.ixvetor.app.common.PhoneUtils;
import net.ixvetor.app.widget.PreviewImageView;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText et_contact;
	private EditText et_content;
	private Button btn_submit;
	private PreviewImageView gvPhotos;// 图片组件
	/**
	 * The same list object is handed to gvPhotos.initImgData at startup and again after each add,
	 * so the grid and submit read the same entries.
	 */
	private List<ImageItem> imgList = new ArrayList<ImageItem>();
	private Button btn_right2;
	private TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_feedback);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.head_title)).setText("意见反馈");
		btn_right2 = (Button) findViewById(R.id.btn_right2);
		// The reply button is hidden, but its listener and label are still set.
		btn_right2.setVisibility(View.GONE);
		btn_right2.setOnClickListener(this);
		btn_right2.setText("客服回复");
		et_content = (EditText) findViewById(R.id.et_content);
		et_contact = (EditText) findViewById(R.id.et_contact);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btn_submit.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		gvPhotos = (PreviewImageView) findViewById(R.id.gv_photos);
		gvPhotos.setImgMaxSize(4);
		gvPhotos.setOnAddImgListener(new PreviewImageView.OnAddImgListener() {

			@Override
			public void OnItemClick(int position) {
				// Only position -1 opens the picker; other grid positions are ignored here.
				if (position == -1) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
				}
			}
		});
		gvPhotos.initImgData(imgList);
	}

	public void onAddItemClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
	}

	// 上传图片
	private void postimglist() {

		// Contact is required. The text may be empty as long as at least one image is attached.
		// Example: contact filled, text empty, no images gives the second toast and no request.
		String content = et_content.getText().toString();
		String contact_way = et_contact.getText().toString();
		if (TextUtils.isEmpty(contact_way)) {
			Toast.makeText(this, "请留下您的联系方式", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content) && imgList.size() == 0) {
			Toast.makeText(this, "请留下您的反馈内容或者添加相关图片！", Toast.LENGTH_SHORT).show();
		} else {
			List<File> files = new ArrayList<File>();
			if (imgList.size() > 0) {
				// Thumbnails are made first, so every File built below points at a thumbnail path
				// rather than the picked original.
				setThumbnailImgs();
				for (int i = 0; i < imgList.size(); i++) {
					files.add(new File(imgList.get(i).getPath()));
				}
			}
			feedback(content, contact_way, files);
		}
	}

	private void feedback(String content, String contact_way, List<File> bitmaps) {
		AppContext.getInstance().FeedBackAdd(content, contact_way, bitmaps, new OperationResponseHandler(FeedbackActivity.this, true) {

			@Override
			public void onSuccess(int statusCode, String response) throws Exception {
				// The dialog cannot be cancelled, so it can only be left through onClose or
				// onConfirm, and both finish the activity.
				HomeDialogFragment mf = HomeDialogFragment.newInstance(R.drawable.ic_smiley_face, "感谢您的宝贵意见，我们会继续努力的！");
				mf.setCancelable(false);
				mf.setOnHomeDialogListener(new HomeDialogFragment.OnHomeDialogListener() {

					@Override
					public void onClose() {
						finish();
					}

					@Override
					public void onConfirm() {
						finish();
					}
				});
				mf.show(getSupportFragmentManager(), "HomeDialogFragment");
				// Runs only on success, after the dialog is shown. It deletes every path imgList
				// holds after setThumbnailImgs. After a failed request those files stay on disk
				// and are reused on the next submit.
				for (int i = 0; i < imgList.size(); i++) {
					FileUtils.deleteFileWithPath(imgList.get(i).getPath());
				}
			}
		});
	}

	/**
	 * 将所要上传的图片路径替换为由大图生成的缩略图的路径
	 */
	private void setThumbnailImgs() {
		Iterator<ImageItem> iterators = imgList.iterator();
		while (iterators.hasNext()) {
			ImageItem p = iterators.next();
			// Replaces each selected path in place, so after this call imgList holds thumbnail
			// paths, not the originals. A thumbnail from an earlier, failed submit is kept as is.
			if (!p.getPath().startsWith(ImageUtils.getImageThumbPath()))
				p.setPath(ImageUtils.createImageThumbnail(FeedbackActivity.this, p.getPath(), 500, 80));
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches back, the hidden reply button, submit and the phone-call text.
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.btn_right2:
			// 我的意见反馈
			UIHelper.showMineFeeBackActivity(this);
			break;
		case R.id.btn_submit:
			postimglist();
			break;
		case R.id.tv_phone:
			PhoneUtils.CallPhone(this, "400-0000-000");
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored, and only request code 0 is handled.
		if (resultCode == RESULT_OK) {
			String thePath = "";
			switch (requestCode) {
			case 0:// 从相册返回
				Uri uri = data.getData();
				// The non-standard URI lookup is tried first; the content-resolver path lookup is
				// the fallback when it returns empty.
				thePath = BaseImageUtils.getAbsolutePathFromNoStandardUri(uri);
				if (BaseStringUtils.isEmpty(thePath)) {
					thePath = BaseImageUtils.getAbsoluteImagePath(this, uri);
				}
				// A pick for which both lookups fail is not added, as there is no file to send.
				if (!BaseStringUtils.isEmpty(thePath)) {
					imgList.add(new ImageItem(true, thePath));
					gvPhotos.initImgData(imgList);
				}
				break;
			}
		}
	}

}
