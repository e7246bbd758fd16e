/*
 * Shows a fixed-size prize popup as an activity. The "type" extra selects the look, with 0 for the
 * voucher notice and 1 for the lottery per the class note. The close icon just finishes, while the
 * detail area opens the coupon screen for a logged-in user or the login screen otherwise, then
 * finishes.
 */
package com.priverix.lovelearn.tea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import net.ixvetor.app.base.BaseActivity;

/**
 * 首次购买提示 0代金券提示 1抽奖
 */
public class PrizeDialogActivity extends BaseActivity implements View.OnClickListener {

    private View root_view;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prize_alert);
        type = getIntent().getIntExtra("type", 0);

        initView();
    }

    public void initView() {
        root_view = findViewById(R.id.root_view);
        findViewById(R.id.iv_hongbao_cancel).setOnClickListener(this);
        findViewById(R.id.v_detail).setOnClickListener(this);
        // Only type 1 marks iv_bg selected; any other value, including the default 0 when the
        // extra is absent, leaves it unselected.
        if (type == 1) {
            findViewById(R.id.iv_bg).setSelected(true);
        }
        // The params are edited in place during onCreate, before the first layout pass, so the 277
        // x 294 dp size is used when the view is first measured.
        ViewGroup.LayoutParams mParams = root_view.getLayoutParams();
        mParams.width = getDisplayMetrics(this, 277f);
        mParams.height = getDisplayMetrics(this, 294f);
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating: at density 1.5, 277 dp
     * gives 415.5 + 0.5 = 416 px.
     */
    public static int getDisplayMetrics(Context context, float dimen) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dimen * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hongbao_cancel:
                finish();
                break;
            case R.id.v_detail:
                if (AppContext.getInstance().getLoginUser() != null) {
                    UIHelper.showMineCouponActivity(this);
                } else {
                    UIHelper.showLoginForResult(this);
                }
                finish();
                break;
        }
    }
}
