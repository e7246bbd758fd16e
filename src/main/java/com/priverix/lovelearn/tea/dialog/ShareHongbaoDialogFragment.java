/*
 * Non-cancelable dialog fragment offering to share a red-packet image to WeChat Moments, with a
 * "don't show again" toggle. The host creates it with newInstance, sets a ShareCompletedCallback
 * and calls setIsAutoShow once the view exists; onResume then sizes the window and centers it.
 * Sharing needs a logged-in user. Cancelling with the toggle ticked stores false under
 * "is_show_hongbao" and tells the callback to hide the red packet.
 */
package com.priverix.lovelearn.tea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.JsenOnekeyShare;
import com.priverix.lovelearn.tea.common.UIHelper;

public class ShareHongbaoDialogFragment extends DialogFragment implements View.OnClickListener {

    private JsenOnekeyShare.ShareCompletedCallback callback;
    private View tv_share, tv_is_show, v_line;


    public ShareHongbaoDialogFragment() {
        // Required empty public constructor
    }

    public static ShareHongbaoDialogFragment newInstance() {
        return new ShareHongbaoDialogFragment();
    }

    public void setShareCompletedCallback(JsenOnekeyShare.ShareCompletedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.takeout_share_hong_bao_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Back presses and outside taps are both ignored, so the dialog closes only through its
        // own buttons or a share.
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Inflate the layout for this fragment
        View layoutView = inflater.inflate(R.layout.dialog_banner_alert, container, false);
        initView(layoutView);
        return layoutView;
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_hongbao_cancel).setOnClickListener(this);
        tv_share = view.findViewById(R.id.tv_share);
        tv_is_show = view.findViewById(R.id.tv_is_show);
        v_line = view.findViewById(R.id.v_line);
        tv_share.setOnClickListener(this);
        tv_is_show.setOnClickListener(this);
    }

    /**
     * 设置“不再显示”选项及其分隔线是否显示。
     * @param is_auto_show : 是否显示该选项
     */
    public void setIsAutoShow(boolean is_auto_show) {
        // The views are assigned only in onCreateView, so this must be called after the view
        // exists; an earlier call dereferences null, the exception is swallowed and nothing
        // changes.
        try {
            if (is_auto_show) {
                v_line.setVisibility(View.VISIBLE);
                tv_is_show.setVisibility(View.VISIBLE);
            } else {
                v_line.setVisibility(View.GONE);
                tv_is_show.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, after the dialog window exists, and sets it to 290 x 340 dp (580 x
        // 680 px at density 2.0); any failure is ignored and the window keeps its default size.
        try {
            super.onResume();
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                window.setLayout(getDisplayMetrics(getActivity(), 290f), getDisplayMetrics(getActivity(), 340f));
                window.setGravity(Gravity.CENTER);
            }
        } catch (Throwable tr) {
        }

    }

    public static int getDisplayMetrics(Context context, float dimen) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dimen * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_share:// 分享到微信朋友圈
                // When logged in, shares the app name, share title and the special-offer hdurl to
                // WeChat Moments, passing callback so completion is reported, then closes;
                // otherwise it starts login and leaves the dialog open.
                if (AppContext.getInstance().getLoginUser() != null) {
                    UIHelper.showShareSDKImgCallback(getActivity(), WechatMoments.NAME,
                            getString(R.string.app_name),
                            getString(R.string.share_hongbao_title), "", AppContext.getSpecialOfferInfo().hdurl, callback);
                    dismiss();
                } else {
                    UIHelper.showLoginForResult(this);
                }
                break;
            case R.id.tv_is_show:// 切换“不再显示”选中状态
                tv_is_show.setSelected(!tv_is_show.isSelected());
                break;
            case R.id.iv_hongbao_cancel:// 取消分享
                // The toggle only matters on cancel; callback must have been set before this point
                // or this call throws.
                if (tv_is_show.isSelected()) {
                    AppContext.saveStringToSharePrefs("is_show_hongbao", false);
                    callback.hiddenHongBao();
                }
                dismiss();
                break;
        }
    }

}
