/*
 * Starts the teacher app's screens and shows its dialogs through static helpers. Callers pass
 * their Activity, FragmentActivity or Fragment, and each helper builds an Intent with the extras
 * the target screen reads. Methods ending in ForResult, and a few others, start the target with
 * one of the REQUEST_ codes below, so the caller's onActivityResult can tell the replies apart by
 * that code. For sharing, showShareSDK builds a platform picker whose icons each call the
 * seven-argument showShareSDKImgCallback with a preset platform, while the five-argument overload
 * leaves the choice to the ShareSDK menu. The remaining helpers build alert, list and loading
 * dialogs, size image grid cells, and clear the app cache off the main thread.
 */
package com.priverix.lovelearn.tea.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.ClassInfo;
import com.priverix.lovelearn.tea.bean.StudentInfo;
import com.priverix.lovelearn.tea.bean.TeaVerify;
import com.priverix.lovelearn.tea.dialog.PrizeDialogActivity;
import com.priverix.lovelearn.tea.ui.LLCityActivity;
import com.priverix.lovelearn.tea.ui.MainActivity;
import com.priverix.lovelearn.tea.ui.MineFeeBackActivity;
import com.priverix.lovelearn.tea.ui.MineHistoryActivity;
import com.priverix.lovelearn.tea.ui.MineMessageActivity;
import com.priverix.lovelearn.tea.ui.MineOrderActivity;
import com.priverix.lovelearn.tea.ui.MineVoucherActivity;
import com.priverix.lovelearn.tea.ui.bank.BankManagerActivity;
import com.priverix.lovelearn.tea.ui.bank.DrawMoneyActivity;
import com.priverix.lovelearn.tea.ui.bank.FogetDMPwdActivity;
import com.priverix.lovelearn.tea.ui.bank.MineAccountActivity;
import com.priverix.lovelearn.tea.ui.bank.SetDrawMoneyPwd;
import com.priverix.lovelearn.tea.ui.login.ChangePasswordActivity;
import com.priverix.lovelearn.tea.ui.login.CommonWebActivity;
import com.priverix.lovelearn.tea.ui.login.FeedbackActivity;
import com.priverix.lovelearn.tea.ui.login.FogetPassWordActivity;
import com.priverix.lovelearn.tea.ui.login.IdCardActivity;
import com.priverix.lovelearn.tea.ui.login.LoginActivity;
import com.priverix.lovelearn.tea.ui.login.RegisterUploadActivity;
import com.priverix.lovelearn.tea.ui.login.RegiterActivity;
import com.priverix.lovelearn.tea.ui.login.RegiterShareActivity;
import com.priverix.lovelearn.tea.ui.login.SetActivity;
import com.priverix.lovelearn.tea.ui.login.TeaVerifyActivity;
import com.priverix.lovelearn.tea.ui.login.UserInfoActivity;
import com.priverix.lovelearn.tea.ui.pay.BarcodeViewActivty;
import com.priverix.lovelearn.tea.ui.pay.MainPayFragment;
import com.priverix.lovelearn.tea.ui.student.ClassItemActivity;
import com.priverix.lovelearn.tea.ui.student.CreateClassActivity;
import com.priverix.lovelearn.tea.ui.student.StudentTaskActivity;
import com.priverix.lovelearn.tea.ui.teacher.UnitItemActivity;
import com.priverix.lovelearn.tea.widget.DubAlertDialog;
import com.umeng.analytics.MobclickAgent;

import net.ixvetor.app.common.BaseUIHelper;
import net.ixvetor.app.dialog.SimpleAlertDialog;
import net.ixvetor.app.widget.LoadingDialog;

/**
 * ToastMessage, used in clearAppCache, comes from BaseUIHelper, since this class declares none.
 */
public class UIHelper extends BaseUIHelper {

    /**
     * Request codes passed to startActivityForResult. Each value here is distinct, so a caller
     * that starts several of these screens can switch on requestCode to know which one replied.
     */
    public static final int REQUEST_LOGIN = 32;
    public static final int REQUEST_REGITER = 33;
    public static final int REQUEST_SET = 34;
    public static final int REQUEST_USERINFO = 35;
    public static final int REQUEST_BOOKRRAD = 36;
    public static final int REQUEST_MAINPAY = 37;
    public static final int REQUEST_CAPTURE = 38;
    public static final int REQUEST_MINEVOUCHER = 39;
    /**
     * Shared by showSexActivitytForResult and showLLCityActivitytForResult, which both start the
     * same city screen, so a result with this code can come from either call.
     */
    public static final int REQUEST_CITY = 40;
    public static final int REQUEST_NURSERY = 41;
    public static final int REQUEST_BOOKLIST = 48;
    public static final int REQUEST_CHANGEPSW = 49;

    /**
     * Starting through the Fragment rather than its activity sends the reply to this fragment's
     * own onActivityResult with REQUEST_SET.
     */
    public static void showSetForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), SetActivity.class);
        fragment.startActivityForResult(intent, REQUEST_SET);
    }

    public static void showMineAccount(Activity mActivity) {
        Intent intent = new Intent(mActivity, MineAccountActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showRegiterShareActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, RegiterShareActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showSetReadTaskPwd(Activity mActivity) {
        Intent intent = new Intent(mActivity, SetDrawMoneyPwd.class);
        mActivity.startActivity(intent);
    }

    public static void showDrawMoney(Activity mActivity) {
        Intent intent = new Intent(mActivity, DrawMoneyActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showFogetDMPwdActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, FogetDMPwdActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Starts the city picker with REQUEST_CITY, the same screen and code as
     * showLLCityActivitytForResult.
     */
    public static void showSexActivitytForResult(Activity mActivity) {
        Intent intent = new Intent(mActivity, LLCityActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_CITY);
    }

    public static void showLLCityActivitytForResult(Activity mActivity) {
        Intent intent = new Intent(mActivity, LLCityActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_CITY);
    }

    /**
     * The scan screen's reply arrives with REQUEST_CAPTURE.
     */
    public static void showBarcodeView(Activity mActivity) {
        Intent intent = new Intent(mActivity, BarcodeViewActivty.class);
        mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public static void showIdCardActivity(Activity mActivity, int verifyType, TeaVerify mVerify) {
        Intent intent = new Intent(mActivity, IdCardActivity.class);
        // verifyType is always sent. The name and both picture extras are added only when a
        // TeaVerify is given, so with null the screen receives none of them and must treat them as
        // absent.
        intent.putExtra("verifyType", verifyType);
        if (mVerify != null) {
            intent.putExtra("verifyName", mVerify.name);
            intent.putExtra("picture1", mVerify.picture1);
            intent.putExtra("picture2", mVerify.picture2);
        }
        mActivity.startActivity(intent);
    }

    /**
     * Passes the registration details entered earlier under the keys name, phone and IDnumber;
     * null arguments are stored as null extras.
     */
    public static void showRegiterUploadActivity(Activity mActivity, String name, String phone,
                                                 String IDnumber) {
        Intent intent = new Intent(mActivity, RegisterUploadActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("IDnumber", IDnumber);
        mActivity.startActivity(intent);
    }

    public static void showTeaVerifyActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, TeaVerifyActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showMainActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        // Must follow startActivity directly so the magnify fade animations replace the default
        // transition for this launch.
        mActivity.overridePendingTransition(R.anim.magnify_fade_in,
                R.anim.magnify_fade_out);
    }

    public static void showLoginForResult(Activity mActivity) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * Fragment variant of the login launch; the reply with REQUEST_LOGIN is delivered to this
     * fragment's onActivityResult.
     */
    public static void showLoginForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static void showRegiterForResult(Activity mActivity) {
        Intent intent = new Intent(mActivity, RegiterActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_REGITER);
    }

    public static void showFogetPassWord(Activity mActivity) {
        Intent intent = new Intent(mActivity, FogetPassWordActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Plain start with no reply, unlike the Fragment overload below, which waits for
     * REQUEST_USERINFO.
     */
    public static void showUserInfo(Activity mActivity) {
        Intent intent = new Intent(mActivity, UserInfoActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showChangePasswordActivityForResult(Activity mActivity) {
        Intent intent = new Intent(mActivity, ChangePasswordActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_CHANGEPSW);
    }

    public static void showUserInfo(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
        fragment.startActivityForResult(intent, REQUEST_USERINFO);
    }

    /**
     * The listener's which argument is the index of the tapped entry in items; the list dialog has
     * no buttons of its own.
     */
    public static void showItemsAlertDialog(Activity mActivity, String title, String[] items,
                                            DialogInterface.OnClickListener mOnClickListener) {
        new AlertDialog.Builder(mActivity)
                .setTitle(title).setItems(items, mOnClickListener)
                .create().show();
    }

    public static void showFeedbackActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, FeedbackActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showMineHistoryActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MineHistoryActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showMineOrderActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MineOrderActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showMineBankActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, BankManagerActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showMineMessageActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MineMessageActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showMineFeeBackActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MineFeeBackActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Same screen as showMineVoucherActivity, but started without a type extra and without waiting
     * for a result.
     */
    public static void showMineCouponActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MineVoucherActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showCommonWebActivity(Activity mActivity, String title, String loadUrl) {
        Intent intent = new Intent(mActivity, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("loadUrl", loadUrl);
        mActivity.startActivity(intent);
    }

    /**
     * The four strings are passed unchanged under keys matching the parameter names, which
     * UnitItemActivity reads back.
     */
    public static void showCourseItemActivity(FragmentActivity mActivity, String unitgid, String dgid,
                                              String name, String type) {
        Intent intent = new Intent(mActivity, UnitItemActivity.class);
        intent.putExtra("unitgid", unitgid);
        intent.putExtra("dgid", dgid);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        mActivity.startActivity(intent);
    }

    /**
     * Shows the MainPayFragment dialog over the activity for gid, with no coupon.
     */
    public static void showMainPayActivity(FragmentActivity mActivity, int type, String gid, String subject, double price) {
        // The tag MainPayFragment names the dialog in the support FragmentManager, so it can be
        // found again with findFragmentByTag.
        MainPayFragment.newInstance(gid, "", subject).show(mActivity.getSupportFragmentManager(), "MainPayFragment");
    }

    /**
     * Started for REQUEST_MINEVOUCHER so the caller receives the screen's reply under that code;
     * type is passed along as an int extra.
     */
    public static void showMineVoucherActivity(Activity mActivity, int type) {
        Intent intent = new Intent(mActivity, MineVoucherActivity.class);
        intent.putExtra("type", type);
        mActivity.startActivityForResult(intent, REQUEST_MINEVOUCHER);
    }

    public static void showPrizeDialogActivity(Activity mActivity, int type) {
        Intent intent = new Intent(mActivity, PrizeDialogActivity.class);
        intent.putExtra("type", type);
        mActivity.startActivity(intent);
    }

    public static void showStudentTaskActivity(Activity mActivity, StudentInfo studentInfo) {
        Intent intent = new Intent(mActivity, StudentTaskActivity.class);
        // The object is stored under the key StudentInfo, so the bean must be Serializable or
        // Parcelable for this putExtra overload to compile.
        intent.putExtra("StudentInfo", studentInfo);
        mActivity.startActivity(intent);
    }

    public static void showClassActivity(Activity mActivity, ClassInfo classInfo) {
        Intent intent = new Intent(mActivity, ClassItemActivity.class);
        intent.putExtra("ClassInfo", classInfo);
        mActivity.startActivity(intent);
    }

    /**
     * Same screen as showRegiterShareActivity, plus the class code under the key ClassCode.
     */
    public static void showClassShareActivity(Activity mActivity, String classCode) {
        Intent intent = new Intent(mActivity, RegiterShareActivity.class);
        intent.putExtra("ClassCode", classCode);
        mActivity.startActivity(intent);
    }

    public static void showCreateClassActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, CreateClassActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 清除app缓存
     *
     */
    public static void clearAppCache(Activity mActivity) {
        // The toast uses the application object, which outlives the activity, so the result can
        // still be shown after the activity finishes.
        final AppContext ac = (AppContext) mActivity.getApplication();
        // The no-argument Handler binds to the Looper of the calling thread. This method must
        // therefore be called from a thread that has one, normally the main thread, and
        // handleMessage then runs there, where a toast can be shown.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // what is 1 after a successful clear and -1 after any exception, so any value
                // other than 1 shows the failure toast.
                if (msg.what == 1) {
                    ToastMessage(ac, "缓存清除成功");
                } else {
                    ToastMessage(ac, "缓存清除失败");
                }
            }
        };
        // The clearing runs on this new thread so it does not block the UI; its outcome travels
        // back only through the Message.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ac.clearAppCache();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * ShareSDK消息分享
     *
     */
    public static void showShareSDKImgCallback(final Activity context, final String title, String content, String path, String url) {
        // Records a shareAction analytics event before the share menu opens, whichever platform is
        // later chosen.
        MobclickAgent.onEvent(context, "shareAction");
        OnekeyShare oks = new OnekeyShare();
        oks.setText(content);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        // Not silent, so ShareSDK shows its own platform menu and the user chooses where to share.
        oks.setSilent(false);
        // With no image path, the app launcher image is used as both image and file; otherwise
        // path is treated as a remote image URL.
        if (TextUtils.isEmpty(path)) {
            oks.setImagePath(ImageUtils.getLauncherImage(context));
            oks.setFilePath(ImageUtils.getLauncherImage(context));
        } else {
            oks.setImageUrl(path);
        }
        oks.show(context);
    }

    /**
     * Same setup as the five-argument overload, but a non-empty platform skips the menu and shares
     * straight to that platform, and callback is handed to JsenOnekeyShare.
     */
    public static void showShareSDKImgCallback(final Activity context, String platform, final String title, String content, String path, String url, JsenOnekeyShare.ShareCompletedCallback callback) {
        MobclickAgent.onEvent(context, "shareAction");
        JsenOnekeyShare oks = new JsenOnekeyShare();
        oks.setText(content);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setSilent(false);
        // Example: platform QQ.NAME turns silent mode on and presets QQ. A null or empty platform
        // keeps silent false from the line above, so the menu appears as in the other overload.
        if (!TextUtils.isEmpty(platform)) {
            oks.setSilent(true);
            oks.setPlatform(platform);
        }
        // callback may be null, as showShareSDK passes it.
        oks.setShareCompletedCallback(callback);

        if (TextUtils.isEmpty(path)) {
            oks.setImagePath(ImageUtils.getLauncherImage(context));
            oks.setFilePath(ImageUtils.getLauncherImage(context));
        } else {
            oks.setImageUrl(path);
        }
        oks.show(context);
    }

    /**
     * ShareSDK消息分享
     *
     */
    public static void showShareSDK(final Activity context, final String title, String content, String path, String url) {
        // Builds the picker from dialog_share_alert and places it inside a DubAlertDialog instead
        // of ShareSDK's menu.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View paySelectView = mInflater.inflate(R.layout.dialog_share_alert, null);
        paySelectView.findViewById(R.id.iv_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each icon calls the seven-argument overload with its own platform name,
                        // so the share goes straight to that platform with no second menu and no
                        // completion callback. content, path and url are captured here, so they
                        // must stay effectively final.
                        UIHelper.showShareSDKImgCallback(context, QQ.NAME, title, content, path, url, null);
                    }
                });
        paySelectView.findViewById(R.id.iv_wechat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showShareSDKImgCallback(context, Wechat.NAME, title, content, path, url, null);
                    }
                });
        paySelectView.findViewById(R.id.iv_wechatmoments).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showShareSDKImgCallback(context, WechatMoments.NAME, title, content, path, url, null);
                    }
                });
        paySelectView.findViewById(R.id.iv_sinaweibo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showShareSDKImgCallback(context, SinaWeibo.NAME, title, content, path, url, null);
                    }
                });
        // The footer is hidden and the dialog's content area is emptied before the picker view is
        // added, so the dialog shows only its title and the four icons.
        DubAlertDialog dd = new DubAlertDialog(context, "分享到", "", "", null);
        dd.hideFootView();
        dd.ll_content_view.removeAllViews();
        dd.ll_content_view.addView(paySelectView);
        dd.show();
    }

    /**
     * 显示等待框
     *
     * @param mActivity
     * @param title
     */
    public static LoadingDialog showLoadingDialog(Activity mActivity, String title) {
        // The back key and outside taps cannot close it, so the caller must keep the returned
        // dialog and dismiss it when the work ends.
        LoadingDialog mDialog = new LoadingDialog(mActivity);
        mDialog.setLoadText(title);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        return mDialog;
    }

    /**
     * Returns {width, height} in pixels for one cell of a three-column image grid with a 4:6
     * aspect ratio; with a null context both stay 0.
     */
    public static int[] getImagesPixels(Context mContext) {
        int res[] = new int[2];
        if (mContext != null) {
            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int totalSpace = resources.getDimensionPixelOffset(
                    R.dimen.item_image_total_padding);
            // Example: a 1080-pixel-wide screen with 60 pixels of total padding gives (1080 - 60)
            // / 3 = 340 wide and 340 * 6 / 4 = 510 high; integer division drops any remainder.
            int wdith = (dm.widthPixels - totalSpace) / 3;
            int height = (wdith * 6) / 4;
            res[0] = wdith;
            res[1] = height;
        }
        return res;
    }

    public static void showAlertDialog(Context mContext, String content) {

        // Both callbacks do nothing, so the dialog only informs and pressing its button runs no
        // caller code.
        SimpleAlertDialog exitAppDialog = new SimpleAlertDialog(mContext, new SimpleAlertDialog.onButtonClick() {
            @Override
            public void onPosBtnClick() {

            }

            @Override
            public void onNegBtnClick() {

            }
        }, content, "好的", "");
        // The cancel button is hidden and back or outside taps are disabled, leaving the confirm
        // button as the only control the user can act on.
        exitAppDialog.hideCancelButton();
        exitAppDialog.setCancelable(false);
        exitAppDialog.setCanceledOnTouchOutside(false);
        exitAppDialog.show();


    }

    /**
     * The caller supplies the button texts and listener. An empty or null cancel text hides the
     * cancel button, so passing "" gives a one-button dialog like the two-argument overload, but
     * with a custom confirm text and callback.
     */
    public static void showAlertDialog(Context mContext, String content, String confirm, String cancel,
                                       SimpleAlertDialog.onButtonClick buttonClick) {

        SimpleAlertDialog exitAppDialog = new SimpleAlertDialog(mContext, buttonClick,
                content, confirm, cancel);
        // Back and outside taps are disabled, so the dialog can only be answered through its
        // buttons, which report to buttonClick.
        exitAppDialog.setCancelable(false);
        exitAppDialog.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(cancel)) exitAppDialog.hideCancelButton();
        exitAppDialog.show();


    }
}
