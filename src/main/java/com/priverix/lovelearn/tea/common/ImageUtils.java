/*
 * Gives the path of a PNG copy of the launcher icon, writing it under the app path the first time.
 */
package com.priverix.lovelearn.tea.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.priverix.lovelearn.tea.R;

import java.io.File;

import net.ixvetor.app.common.BaseImageUtils;
import net.ixvetor.app.common.FileUtils;

/**
 * 图片工具类
 */
public class ImageUtils extends BaseImageUtils {

	/**
	 * 应用图标保存为png文件（已有则直接用），返回路径；分享时用作图片。失败返回null
	 */
	public static String getLauncherImage(Context context) {
		File file = new File(FileUtils.getAppPath(), "ic_launcher.png");
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		// decodeResource gives null when the drawable cannot be decoded as a bitmap, and then no
		// file is written.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		if (bitmap == null)
			return null;
		return saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100);
	}
}
