/*
 * Holds the app storage directory in a static field set by initStoragePath, and offers small file
 * helpers. getAppPath returns null until initStoragePath has run, so this must happen at startup,
 * before any code that builds paths from it.
 */
package net.ixvetor.app.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	private static String appPath;

	/**
	 * 初始化应用存储目录：SD卡可用时在其应用目录下，否则在内部存储
	 */
	public static void initStoragePath(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(null);
		}
		// getExternalFilesDir can return null even when storage is mounted, so internal storage is
		// the fallback.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		appPath = dir.getAbsolutePath();
	}

	/**
	 * 应用存储目录，末尾不带分隔符
	 */
	public static String getAppPath() {
		return appPath;
	}

	/**
	 * 文件扩展名（不含"."），没有时返回""
	 */
	public static String getFileFormat(String fileName) {
		if (BaseStringUtils.isEmpty(fileName))
			return "";
		int point = fileName.lastIndexOf('.');
		int sep = fileName.lastIndexOf(File.separatorChar);
		// A dot counts only if it comes after the last separator. "dir/a.tar.gz" gives "gz", while
		// "dir.v2/readme", "a" and "a." give "".
		return point > sep ? fileName.substring(point + 1) : "";
	}

	/**
	 * 删除文件或目录（含其中所有文件）
	 */
	public static boolean deleteDirectory(File dir) {
		// Children are deleted first because a directory that still has entries cannot be deleted.
		// listFiles returns null for a plain file, and the result covers only the top-level
		// delete.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDirectory(f);
			}
		}
		return dir.delete();
	}

	public static boolean deleteFileWithPath(String filePath) {
		return new File(filePath).delete();
	}

	public static boolean checkFilePathExists(String filePath) {
		return !BaseStringUtils.isEmpty(filePath) && new File(filePath).exists();
	}

	/**
	 * 删除用过的文件
	 */
	public static void deleteBlankPath(String filePath) {
		deleteFileWithPath(filePath);
	}
}
