/*
 * Checks a server for a newer app build, offers it in a dialog, downloads it through the system
 * DownloadManager and later opens the saved APK for install. checkAppUpdate reads the installed
 * versionCode and posts to the given URL. On success it compares that code with the returned
 * interior_version to choose between the update notice and the "already latest" dialog, and it
 * passes the response's url field to BaseAppContext. The download handler writes the target path
 * and download id to shared preferences, which queryDownloadStatus and the static installApk read
 * back, so installApk needs only a Context.
 */
package net.ixvetor.app.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.ixvetor.app.ApiHttpClient;
import net.ixvetor.app.BaseAppContext;
import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.R;
import net.ixvetor.app.bean.Update;

/**
 * APP升级管理类</br> 完成功能：升级检查、通知、下载、安装
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class UpdateManager {

    // Set on every checkAppUpdate call and then used by every dialog and preference access in the
    // instance methods, so a check must run before any of them.
    private Context mContext;
    // Progress spinner created only for checks with isShowMsg true; it is set back to null after
    // dismissal so the next check builds a fresh one.
    private ProgressDialog mProDialog;
    private Update mUpdate;
    // Used both to build savePath and as the DownloadManager public directory, so the stored path
    // and the real file location agree.
    public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;// Android 10 起下载只能放在公共标准目录
    // Shared-preference keys: DOWNAPKID holds the DownloadManager id of the last queued APK, and
    // DOWNAPKPATH holds its full file path for installApk.
    public static final String DOWNAPKID = "downloadId";
    public static final String DOWNAPKPATH = "DOWNAPKPATH";
    private Dialog noticeDialog;// 提示弹窗
    // Selector values passed to showLatestOrFailDialog.
    private static final int DIALOG_TYPE_LATEST = 0;
    private static final int DIALOG_TYPE_FAIL = 1;
    private Dialog latestOrFailDialog;// “最新版本”或“获取新版本失败”的弹出框
    // Created lazily in getUpdateManager; the one instance is reused, so context and dialog fields
    // carry over between checks.
    private static UpdateManager updateManager;
    private String updateMsg = "";// 更新内容
    private String apkUrl = "";// 下载链接
    private String savePath = "";// apk保存到SD卡的路径
    private static String apkFilePath = "";// apk保存完整路径
    private String curVersionName = "";// 当前版本
    private int curVersionCode;// 当前版本号

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * 检查App更新
     * 
     * @param context
     *            调用的Activity
     * @param isShowMsg
     *            是否显示提示消息
     */
    public void checkAppUpdate(Context context, String url, final boolean isShowMsg) {
        this.mContext = context;
        getCurrentVersion();
        // In feedback mode, if a spinner already exists and it or the result dialog is on screen,
        // the call returns before posting, so repeated taps do not start a second request.
        if (isShowMsg) {
            if (mProDialog == null)
                mProDialog = ProgressDialog.show(mContext, null, "正在检测，请稍后...", true, true);
            else if (mProDialog.isShowing() || (latestOrFailDialog != null && latestOrFailDialog.isShowing()))
                return;
        }

        // 检测版本更新信息
        ApiHttpClient.post(BaseAppContext.getInstance(), url, new OperationResponseHandler(context, false, false) {
            @Override
            public void onSuccess(int code, String result) throws Exception {
                // 将服务器返回的版本更新字符串转成Update实体类
                JSONObject jobj = JSON.parseObject(result);
                // The response's app object is mapped onto Update; if that yields null, neither
                // dialog is shown.
                mUpdate = JSON.parseObject(jobj.getString("app"), Update.class);
                if (null != mUpdate) {
                    // An update is offered only when the server code is strictly greater, e.g.
                    // installed 12 with server 13 shows the notice, while server 12 counts as
                    // latest.
                    if (curVersionCode < mUpdate.interior_version) {
                        apkUrl = mUpdate.down_url;
                        updateMsg = mUpdate.content;
                        showNoticeDialog(mUpdate);
                    } else {
                        if (isShowMsg)
                            showLatestOrFailDialog(DIALOG_TYPE_LATEST);
                    }
                }
                // Runs after the version handling, so the base URL is applied for any response
                // that parses, whether or not an update exists.
                BaseAppContext.getInstance().setBaseURLs(jobj.getString("url"));
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                super.onFailure(code, errorMessage);
                if (isShowMsg)
                    showLatestOrFailDialog(DIALOG_TYPE_FAIL);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is dismissed and released only by checks made with isShowMsg true.
                if (null != mProDialog) {
                    if (mProDialog.isShowing()) {
                        if (isShowMsg) {
                            mProDialog.dismiss();
                            mProDialog = null;
                        }
                    }
                }
            }
        });
    }

    private void showLatestOrFailDialog(int dialogType) {
        // Dismissing the earlier dialog first keeps at most one result dialog in
        // latestOrFailDialog; an unknown dialogType leaves the message empty.
        if (latestOrFailDialog != null) {
            // 关闭并释放之前的对话框
            latestOrFailDialog.dismiss();
            latestOrFailDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setTitle("系统提示");
        if (dialogType == DIALOG_TYPE_LATEST) {
            builder.setMessage("您当前已经是最新版本");
        } else if (dialogType == DIALOG_TYPE_FAIL) {
            builder.setMessage("无法获取版本更新信息");
        }
        builder.setPositiveButton("确定", null);
        latestOrFailDialog = builder.create();
        latestOrFailDialog.show();
    }

    /**
     * 获取当前客户端版本信息
     */
    private void getCurrentVersion() {
        try {
            // If the package lookup fails, curVersionCode keeps its previous value, which starts
            // at 0, so any server version above 0 is offered.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            curVersionName = info.versionName;
            curVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog(Update mUpdate) {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现软件有新版本");
        builder.setMessage(updateMsg);
        // 更新
        builder.setPositiveButton("后台下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes a failed earlier download record before a new one is queued.
                queryDownloadStatus();
                // 设置apk的保存路径
                String apkName = "app" + System.currentTimeMillis() + ".apk";
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    savePath = file.getAbsolutePath() + "/";
                    apkFilePath = savePath + apkName;
                }
                if (null != apkFilePath && apkFilePath != "") {
                    // The path is stored before enqueueing so installApk can read it back from
                    // preferences and locate the file later.
                    BaseAppContext.getSharedPreferences(mContext).edit().putString(DOWNAPKPATH, apkFilePath).commit();
                    try {
                        Uri url = Uri.parse(apkUrl);
                        DownloadManager.Request request = new DownloadManager.Request(url);
                        // Same directory and file name as apkFilePath, so the stored path points
                        // at the file DownloadManager writes.
                        request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, apkName);
                        request.setTitle(String.format("%s版本更新…", mContext.getString(R.string.app_name)));
                        request.setDescription("PS：下载完成会自动跳出安装界面！");
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        }
                        MimeTypeMap m = MimeTypeMap.getSingleton();
                        // Type is derived from the URL's extension; a URL ending in .apk yields
                        // the package-archive type, and an unknown extension gives null.
                        String mstr = m.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apkUrl));
                        request.setMimeType(mstr);
                        long id = BaseAppContext.getDownloadManager(mContext).enqueue(request);
                        // Saving the id lets queryDownloadStatus find this task on the next
                        // download attempt.
                        BaseAppContext.getSharedPreferences(mContext).edit().putLong(DOWNAPKID, id).commit();
                    } catch (Exception e) {
                        // Reached when request setup or enqueue throws, e.g. when the download
                        // service is disabled; no id is saved in that case.
                        Toast.makeText(mContext, String.format("请允许%s进行后台下载！", mContext.getString(R.string.app_name)),
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                } else
                    Toast.makeText(mContext, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
            }
        });
        // Forced updates drop both back-key cancel and the later button, leaving only the download
        // button, which dismisses the dialog only when a save path is set.
        if (mUpdate.is_update == 2) {// 2:强制更新
            builder.setCancelable(false);
        } else {
            // 稍后更新
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 查询上一个apk下载任务，若已失败则删除该任务并清除保存的记录
     */
    private void queryDownloadStatus() {
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            // 0 is the fallback when no download id has been recorded.
            query.setFilterById(BaseAppContext.getSharedPreferences(mContext).getLong(DOWNAPKID, 0));
            Cursor c = BaseAppContext.getDownloadManager(mContext).query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                case DownloadManager.STATUS_FAILED:// 已失败的任务
                    BaseAppContext.getDownloadManager(mContext).remove(
                            BaseAppContext.getSharedPreferences(mContext).getLong(DOWNAPKID, 0));
                    // clear() removes every entry in these preferences, including both DOWNAPKID
                    // and DOWNAPKPATH.
                    BaseAppContext.getSharedPreferences(mContext).edit().clear().commit();
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装apk文件
     * 
     * @param context
     */
    public static void installApk(Context context) {
        String apkFilePath = BaseAppContext.getSharedPreferences(context).getString(DOWNAPKPATH, "");
        if (!BaseStringUtils.isEmpty(apkFilePath)) {
            File apkfile = new File(apkFilePath);
            if (apkfile.exists()) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
                // Needed because the caller may pass a non-Activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else {
            Toast.makeText(context, "apk安装路径为空！", Toast.LENGTH_LONG).show();
        }
    }

    // Listener that dismisses only on the positive button and ignores other buttons.
    class RunningDisDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialogInterface.dismiss();
            }
        }
    }
}
