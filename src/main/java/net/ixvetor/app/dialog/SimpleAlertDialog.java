/*
 * Wraps a themed, title-less Dialog built from a fixed layout with a message, a confirm button and
 * a cancel button. Each constructor stores its texts and callback and then inflates the view at
 * once, so the setters can update the inflated view directly. Button clicks go to whichever of the
 * two callback interfaces was supplied, with onButtonClickDelAttention also receiving the stored
 * uid, and then dismiss the dialog.
 */
package net.ixvetor.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ixvetor.app.R;

/**
 * 自定义 Dialog
 * 
 */
public class SimpleAlertDialog implements View.OnClickListener {
    /**
     * Inflated once in initDialog; every setter writes into it, so changes made after construction
     * appear in the shown dialog.
     */
    private View vRoot;
    private Context context;
    private String content;
    private Dialog dialog;
    private onButtonClick buttonClick;
    private onButtonClickDelAttention attentionClick;
    /**
     * 0 means no colour override, since initDialog applies only non-zero values.
     */
    private int posTextColorid;
    private int negTextColorid;
    private int uid;
    private String confirm;
    private String cancel;

    /**
     * Only buttonClick is set, so both buttons report through onButtonClick.
     */
    public SimpleAlertDialog(Context context, onButtonClick buttonClick, String content) {
        this.context = context;
        this.buttonClick = buttonClick;
        this.content = content;
        initDialog();
    }

    public SimpleAlertDialog(Context context, onButtonClick buttonClick, String content, String confirm, String cancel) {
        this.context = context;
        this.buttonClick = buttonClick;
        this.confirm = confirm;
        this.cancel = cancel;
        this.content = content;
        initDialog();
    }

    /**
     * uid is handed back to onPosBtnClick when confirm is pressed.
     */
    public SimpleAlertDialog(Context context, onButtonClickDelAttention attentionClick, String content, int uid) {
        this.context = context;
        this.attentionClick = attentionClick;
        this.content = content;
        this.uid = uid;
        initDialog();
    }

    public void setPosBtnText(String text) {
        confirm = text;
        ((TextView) vRoot.findViewById(R.id.confirm)).setText(text);
    }

    /**
     * id is used as a colour value, not a resource id, because it goes straight to setTextColor.
     */
    public void setPosBtnTextColor(int id) {
        posTextColorid = id;
        ((TextView) vRoot.findViewById(R.id.confirm)).setTextColor(id);
    }

    public void setNegBtnText(String text) {
        cancel = text;
        ((TextView) vRoot.findViewById(R.id.cancel)).setText(text);
    }

    public void setNegBtnTextColor(int id) {
        negTextColorid = id;
        ((TextView) vRoot.findViewById(R.id.cancel)).setTextColor(id);
    }

    public void setContent(String content) {
        this.content = content;
        ((TextView) vRoot.findViewById(R.id.content)).setText(content);
    }

    /**
     * In the constructors, the confirm and cancel texts are set before this runs, so custom texts
     * appear; the colour fields are still 0 at that point, so colours come only from the setters.
     */
    private void initDialog() {
        dialog = new Dialog(context, R.style.simpleAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        vRoot = LayoutInflater.from(context).inflate(R.layout.dialog_simple_alert, null);
        // A null text leaves the layout's own default text in place.
        if (null != content)
            ((TextView) vRoot.findViewById(R.id.content)).setText(content);
        if (null != confirm)
            ((TextView) vRoot.findViewById(R.id.confirm)).setText(confirm);
        if (0 != posTextColorid)
            ((TextView) vRoot.findViewById(R.id.confirm)).setTextColor(posTextColorid);
        if (null != cancel)
            ((TextView) vRoot.findViewById(R.id.cancel)).setText(cancel);
        if (0 != negTextColorid)
            ((TextView) vRoot.findViewById(R.id.cancel)).setTextColor(negTextColorid);

        ((TextView) vRoot.findViewById(R.id.confirm)).setOnClickListener(this);
        ((TextView) vRoot.findViewById(R.id.cancel)).setOnClickListener(this);

        dialog.setContentView(vRoot);
    }

    /**
     * setCustomView. 设置标题文字，并使用自定义视图作为提示信息
     * 
     * @param view
     */
    public void setCustomView(String title, View view) {
        ((TextView) vRoot.findViewById(R.id.content)).setText(title);
        // The content text becomes the heading, and the given view replaces anything added earlier
        // in the now visible container.
        LinearLayout ll_custom = (LinearLayout) vRoot.findViewById(R.id.ll_custom);
        ll_custom.setVisibility(View.VISIBLE);
        ll_custom.removeAllViews();
        ll_custom.addView(view);
    }

    public void setCancelable(boolean flag) {
        if (null != dialog)
            dialog.setCancelable(flag);
    }

    public void hideCancelButton() {
        vRoot.findViewById(R.id.cancel).setVisibility(View.GONE);
    }

    public void hideFootView() {
        vRoot.findViewById(R.id.ll_foot_view).setVisibility(View.GONE);
    }

    public void show() {
        // Every constructor already creates the dialog, so this branch runs only if dialog is
        // null.
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // buttonClick takes precedence when both callbacks are set; the dialog is dismissed after
        // the callback in either case.
        if (v.getId() == R.id.cancel) {
            if (buttonClick != null) {
                buttonClick.onNegBtnClick();
            } else if (attentionClick != null) {
                attentionClick.onNegBtnClick();
            }
            dialog.dismiss();
        } else if (v.getId() == R.id.confirm) {
            if (buttonClick != null) {
                buttonClick.onPosBtnClick();
            } else if (attentionClick != null) {
                attentionClick.onPosBtnClick(uid);
            }
            dialog.dismiss();
        }

    }

    /**
     * 判断Dialog是否显示
     * 
     * @return
     */
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCanceledOnTouchOutside(boolean b) {
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(b);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface onButtonClick {
        public void onPosBtnClick();

        public void onNegBtnClick();
    }

    public interface onButtonClickDelAttention {
        public void onPosBtnClick(int id);

        public void onNegBtnClick();
    }
}
