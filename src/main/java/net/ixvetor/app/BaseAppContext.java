/*
 * Application base that stores itself as a static instance in onCreate and starts the image
 * loader. It keeps the logged-in user and the resource URLs both in memory and as JSON in the
 * app_config preferences. The getters fall back to the stored JSON, so values survive a process
 * restart. Static helpers also size and clear the cache directories, and another method reads
 * serialized objects from app files.
 */
package net.ixvetor.app;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.Serializable;

import net.ixvetor.app.bean.BaseURLs;
import net.ixvetor.app.bean.LLUser;
import net.ixvetor.app.common.FileUtils;

/**
 * 全局应用程序基类：保存用户、资源链接和本地配置
 */
public abstract class BaseAppContext extends Application {

	private static final String PREFS_NAME = "app_config";
	// 下载记录另存一个文件，UpdateManager 清除它时不影响用户数据
	private static final String DOWNLOAD_PREFS_NAME = "app_download";
	private static final String KEY_USER = "user";
	private static final String KEY_LOGINID = "loginid";
	private static final String KEY_BASE_URLS = "base_urls";

	/**
	 * Set in onCreate, and the static preference helpers dereference it, so they must not be
	 * called before the Application is created.
	 */
	private static BaseAppContext instance;

	private LLUser mUser;
	private BaseURLs mBaseURLs;

	public static BaseAppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 图片加载器初始化
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	private static SharedPreferences getPrefs() {
		return instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringFromSharePrefs(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	/**
	 * Despite the name, this overload and the saving one below read and write booleans in the same
	 * file.
	 */
	public static boolean getStringFromSharePrefs(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public static void saveStringToSharePrefs(String key, String value) {
		// commit writes to disk before returning, so the value is stored by the time this returns.
		getPrefs().edit().putString(key, value).commit();
	}

	public static void saveStringToSharePrefs(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).commit();
	}

	/**
	 * 下载记录的配置文件
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(DOWNLOAD_PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static DownloadManager getDownloadManager(Context context) {
		return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * 缓存大小，如"清除缓存(12KB)"
	 */
	public static String countCacheSize(Context context) {
		// A missing external cache directory counts as 0. Example: 1 572 864 bytes gives "1.50MB";
		// 12 900 bytes gives "12KB" because integer division drops the remainder.
		long size = dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir());
		String text;
		if (size >= 1024 * 1024) {
			text = String.format("%.2fMB", size / 1024f / 1024f);
		} else {
			text = (size / 1024) + "KB";
		}
		return "清除缓存(" + text + ")";
	}

	private static long dirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += dirSize(f);
			}
		}
		return size;
	}

	/**
	 * 清除缓存目录和图片内存缓存
	 */
	public void clearAppCache() {
		ImageLoader.getInstance().clearMemoryCache();
		for (File dir : new File[] { getCacheDir(), getExternalCacheDir() }) {
			// Only the contents are deleted; the cache directories themselves stay.
			File[] files = dir == null ? null : dir.listFiles();
			if (files != null) {
				for (File f : files) {
					FileUtils.deleteDirectory(f);
				}
			}
		}
	}

	/**
	 * 当前用户的gid，未登录为""
	 */
	public String getGid() {
		LLUser user = getLoginUser();
		return user == null || user.gid == null ? "" : user.gid;
	}

	/**
	 * 保存登录用户（json），""表示退出登录
	 */
	public void setUser(String json) {
		// Null or "" logs out: the memory copy is cleared and both keys are set to "", which
		// getLoginUser reads as no user.
		if (TextUtils.isEmpty(json)) {
			mUser = null;
			saveStringToSharePrefs(KEY_USER, "");
			saveStringToSharePrefs(KEY_LOGINID, "");
		} else {
			// The parsed user is written back through toJSONString, so the stored JSON is the
			// re-serialized object, not the input text.
			setUser(JSON.parseObject(json, LLUser.class));
		}
	}

	public void setUser(LLUser user) {
		mUser = user;
		saveStringToSharePrefs(KEY_USER, JSON.toJSONString(user));
		// 服务端以loginid末5位作为返回数据的解密密钥
		saveStringToSharePrefs(KEY_LOGINID, user.loginid);
	}

	/**
	 * 当前登录用户，未登录返回null
	 */
	public LLUser getLoginUser() {
		// While no user is in memory, each call reads the stored JSON again; once parsed, the
		// object is kept.
		if (mUser == null) {
			String json = getStringFromSharePrefs(KEY_USER, "");
			if (!TextUtils.isEmpty(json)) {
				mUser = JSON.parseObject(json, LLUser.class);
			}
		}
		return mUser;
	}

	public void setBaseURLs(String json) {
		mBaseURLs = JSON.parseObject(json, BaseURLs.class);
		saveStringToSharePrefs(KEY_BASE_URLS, json);
	}

	/**
	 * 资源链接，未获取时各链接为""
	 */
	public BaseURLs getBaseURLs() {
		if (mBaseURLs == null) {
			String json = getStringFromSharePrefs(KEY_BASE_URLS, "");
			if (!TextUtils.isEmpty(json)) {
				mBaseURLs = JSON.parseObject(json, BaseURLs.class);
			}
		}
		// When nothing is stored, a fresh BaseURLs is returned on each call and not kept, so
		// changes made to it are lost.
		return mBaseURLs == null ? new BaseURLs() : mBaseURLs;
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the caller gets an empty PackageInfo with default fields, such as
			// versionCode 0 and versionName null.
			return new PackageInfo();
		}
	}

	/**
	 * 读取保存在本地文件中的对象，没有则返回null
	 */
	public Serializable readObject(String file) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(openFileInput(file));
			return (Serializable) in.readObject();
		} catch (Exception e) {
			// Any failure gives null: a missing file, a bad stream or a class that no longer
			// matches.
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 打开登录界面
	 */
	public abstract void showLoginActivity(Activity activity);
}
