/*
 * Static helpers that turn image Uris into file paths and write downscaled JPEG copies of image
 * files under the app directory. Thumbnails go in the Thumb folder of FileUtils.getAppPath(), so
 * FileUtils.initStoragePath must have run first.
 */
package net.ixvetor.app.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具类
 */
public class BaseImageUtils {

	/**
	 * file:// 形式的Uri直接取路径，其他返回null
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 从媒体库查询图片路径，查不到返回""
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		String path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		// Asks the content resolver for only the DATA column; a null cursor or one with no rows
		// leaves the result as "".
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 缩略图目录
	 */
	public static String getImageThumbPath() {
		// Gives a path that ends with a separator, so callers can append a file name directly.
		return FileUtils.getAppPath() + File.separator + "Thumb" + File.separator;
	}

	/**
	 * 生成缩略图：长边不超过maxSize像素，按quality保存为jpg
	 * 
	 * @return 缩略图路径，失败返回null
	 */
	public static String createImageThumbnail(Context context, String srcPath, int maxSize, int quality) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the size and allocates no pixels; failed reads leave the
		// bitmap null, which the second decode then reports.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// Doubles the sample size while the halved long side still reaches maxSize. For 4000x3000
		// and maxSize 800, 4000/2 and 4000/4 pass and 4000/8 = 500 stops, giving 4, so the decode
		// is about 1000x750.
		while (longSide / (opts.inSampleSize * 2) >= maxSize) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Sampling goes only by powers of two, so the rest is scaled exactly: 1000x750 times
		// 800/1000 gives 800x600.
		if (Math.max(w, h) > maxSize) {
			float scale = (float) maxSize / Math.max(w, h);
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
		}
		File dir = new File(getImageThumbPath());
		dir.mkdirs();
		// The current time in milliseconds keeps repeated thumbnails of one source apart, e.g.
		// "a.png" becomes "thumb_<ms>_a.png.jpg".
		File thumb = new File(dir, "thumb_" + System.currentTimeMillis() + "_" + new File(srcPath).getName() + ".jpg");
		return saveBitmap(bitmap, thumb, Bitmap.CompressFormat.JPEG, quality);
	}

	/**
	 * 图片写入文件，返回路径，失败返回null
	 */
	protected static String saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed on success and on failure, and an error while closing is
			// ignored so it cannot replace the result.
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}
}
