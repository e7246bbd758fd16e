/*
 * Lets a subclass take an image from the gallery or the camera, optionally cropped to a 200-pixel
 * square, and receive its file path through getImgByChoose(String). imageChooseItem shows a
 * two-item dialog. The gallery starts request 0, and the camera starts request 1 after a target
 * file is chosen under getFileSavePath. onActivityResult either passes the path on directly or,
 * when isCrop is true, starts a crop (request 2) into a new file in that folder and then passes a
 * thumbnail made from it. protraitPath, origUri and cropUri carry the target file between these
 * steps, and onDestroy deletes the save folder and the thumbnail folder.
 */
package net.ixvetor.app.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.ixvetor.app.R;
import net.ixvetor.app.common.BaseImageUtils;
import net.ixvetor.app.common.BaseStringUtils;
import net.ixvetor.app.common.FileUtils;

/**
 * 图片选择
 * 
 */
public abstract class BaseImageChooseActivity extends BaseFragmentActivity {

	// 上传图片尺寸
	private final static int CROP = 200;

	/**
	 * The target file of the latest camera capture or crop. getCameraTempFile and
	 * getUploadTempFile set it, and onActivityResult reads it back.
	 */
	private File protraitFile;
	private Uri origUri;
	private Uri cropUri;
	private String protraitPath;
	
	protected Bitmap protraitBitmap;
	
	/**
	 * The path of the last thumbnail made after a crop.
	 */
	protected String theThumbnail = null;
	
	//是否裁剪
	protected boolean isCrop = true;
	
	/**
	 * onDestroy passes this folder to FileUtils.deleteDirectory, so anything stored there is
	 * removed with the activity.
	 */
	protected String getFileSavePath(){
		return FileUtils.getAppPath() + "/Camera/";
	}
	

	/**
	 * Builds the crop output file and creates the folder if it does not exist. Without mounted
	 * external storage it shows a toast and returns null. The name is the hash of a yyyyMMddHHmmss
	 * timestamp plus the source's extension, or jpg when none is found; for example, a .png source
	 * gives <hash>.png. Two crops in the same second get the same name.
	 */
	private Uri getUploadTempFile(Uri uri) {

		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(getFileSavePath());
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			Toast.makeText(this, "无法保存上传的图片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return null;
		}

		// 裁剪后保存到文件中
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String theFile = sdf.format(new Date());
		
		String thePath = BaseImageUtils.getAbsolutePathFromNoStandardUri(uri);
		// 如果是标准Uri
        if (TextUtils.isEmpty(thePath)) {
            thePath = BaseImageUtils.getAbsoluteImagePath(this, uri);
        }
        
        String ext = FileUtils.getFileFormat(thePath);
        ext = BaseStringUtils.isEmpty(ext)?"jpg":ext;
		
		String cropFileName = theFile.hashCode() + "."+ext;
		protraitPath = getFileSavePath() + cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}
 
    /**
	 * 选择照片后结束
	 * 
	 * @param thePath
	 */
	public abstract void getImgByChoose(String thePath);

	/**
	 * tit becomes the dialog title. Item 0 opens the gallery and item 1 the camera, in the order
	 * of items.
	 */
	public void imageChooseItem(String tit) {
		// 图片来源
		final String[] items = new String[] { getString(R.string.img_from_album), getString(R.string.img_from_camera) };
		AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle(tit).setIcon(android.R.drawable.btn_star)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						if (item == 0) {
							startImagePick();
						} else if (item == 1) {
							startActionCamera();
						}
					}
				}).create();

		imageDialog.show();
	}

	/**
	 * Uses the same folder and naming as getUploadTempFile but always ends in .jpg, and returns
	 * null without storage. It also sets origUri, so the crop after a capture knows the captured
	 * file.
	 */
	private Uri getCameraTempFile() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(getFileSavePath());
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			Toast.makeText(this, "无法保存上传的图片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return null;
		}

		// 原图
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String theFile = sdf.format(new Date());
		String cropFileName = theFile.hashCode() + ".jpg";
		
		protraitPath =getFileSavePath() + cropFileName;
		protraitFile = new File(protraitPath);
		
		Log.e("TAG", "p = " + protraitPath);
		
		cropUri = Uri.fromFile(protraitFile);
		
		this.origUri = this.cropUri;
		return this.cropUri;
	}

	/**
	 * 从相册中取图片
	 */
	private void startImagePick() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(Intent.createChooser(intent, "选择图片"),
				0);
	}

	/**
	 * 拍照获取图片
	 */
	private void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file, and case 1 of onActivityResult reads it
		// from there.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		Log.e("TAG1", "origUri = " + origUri);
		startActivityForResult(intent,
				1);
	}

	/**
	 * getUploadTempFile replaces protraitPath with the crop output, so request 2 later reads the
	 * cropped file and not the source.
	 */
	private void startActionCrop(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);// 输出X方向的像素
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);// 设置是否保持纵横比
		intent.putExtra("scaleUpIfNeeded", true);// 设置是否可以放大

		startActivityForResult(intent,
				2);
	}
	
	/**
	 * Resolves a gallery Uri to a file path the same way getUploadTempFile does, then forwards it
	 * to the abstract getImgByChoose(String).
	 */
	public void getImgByChoose(Uri uri){
		
		String thePath = BaseImageUtils.getAbsolutePathFromNoStandardUri(uri);
		// 如果是标准Uri
        if (TextUtils.isEmpty(thePath)) {
            thePath = BaseImageUtils.getAbsoluteImagePath(BaseImageChooseActivity.this, uri);
        }
		getImgByChoose(thePath);
	}

	// 请求码: 0 相册, 1 拍照, 2 裁剪
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result is ignored, and the subclass hears nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (isCrop) {
					startActionCrop(data.getData());
				} else{
					getImgByChoose(data.getData());
				}
				break;
			case 1:
				if (isCrop) {
					Log.e("TAG2", "origUri = " + origUri);
					// The captured file is reached through origUri, which was set in
					// getCameraTempFile, and not through data.
					startActionCrop(origUri);// 拍照后裁剪
				} else {
					// 不裁剪
					 getImgByChoose(protraitPath);
				}
				break;
			case 2:
				// If the thumbnail fails, theThumbnail keeps its earlier value and getImgByChoose is
				// not called.
				try {
					// The thumbnail is built from the cropped file at protraitPath.
					theThumbnail = BaseImageUtils.createImageThumbnail(
							BaseImageChooseActivity.this, protraitPath, CROP, 80);
					
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				getImgByChoose(theThumbnail);
				break;
			default:
				break;
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Runs on every destroy, including one caused by a configuration change, so a path already
		// given to getImgByChoose may no longer exist afterward.
		super.onDestroy();
		 
		 //删除相机目录下面的图片
         FileUtils.deleteDirectory(new File(getFileSavePath()));
         
         //  删除缩略图目录下面的图片
         FileUtils.deleteDirectory(new File(BaseImageUtils.getImageThumbPath()));
	}
	
	/**
	 * A ready-made listener that opens the image chooser with the title string shown.
	 */
	protected View.OnClickListener editerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 选择图片
            imageChooseItem("上传头像");
        }
    };
}
