/*
 * Shows the user's vouchers as a paged list and, when opened with a "type" extra, lets the user
 * pick one voucher to hand back to the caller. onCreate reads the type, turns the header's right
 * button into an add button and calls onRefresh. onRefreshListview then requests one page for that
 * type and feeds the parsed result to loadLvData. Tapping a usable voucher returns its gid and
 * jiage through setResult. The add button opens the barcode view, and a RESULT_OK capture result
 * is passed on as a code string to checkBarcode.
 */
package com.priverix.lovelearn.tea.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.adapter.VoucherInfoAdapter;
import com.priverix.lovelearn.tea.bean.VoucherInfo;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.ui.pay.BarcodeViewActivty;

import java.util.List;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseListFragmentActivity;
import net.ixvetor.app.bean.ResultList;

/**
 * 个人中心_优惠券
 */
public class MineVoucherActivity extends BaseListFragmentActivity<VoucherInfo> implements View.OnClickListener {

    /**
     * Voucher type from the "type" extra, or -1 when absent; it is sent to the server, passed to
     * the adapter, and -1 makes item taps do nothing.
     */
    private int type;
    /**
     * The header's second right button, relabelled "添加" and shown so it opens the barcode view.
     */
    private Button btn_right2;
    private BarcodeViewActivty mf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.str_mine_coupon);
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        type = getIntent().getIntExtra("type", -1);
        initView();
        onRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        btn_right2 = (Button) findViewById(R.id.btn_right2);
        btn_right2.setText("添加");
        btn_right2.setVisibility(View.VISIBLE);
        btn_right2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_back:
            finish();
            break;
        case R.id.btn_right2:
            UIHelper.showBarcodeView(this);
            break;
        default:
            break;
        }
    }

    @Override
    public BaseAdapter getAdapter(List<VoucherInfo> data) {
        return new VoucherInfoAdapter(this, type, data);
    }

    @Override
    public void onItemClick(int position, VoucherInfo ld) {
        if (type != -1) {
            // Selectable only when zt is neither 1 nor 3 and yhqlx equals the requested type or is
            // 0 or 7; e.g. type 2 with yhqlx 5 shows the toast.
            if (ld.zt != 1&&ld.zt!=3 && (ld.yhqlx == type || ld.yhqlx == 0 || ld.yhqlx == 7)) {
                // Among selectable vouchers only zt 2 is returned; any other zt, such as 0, passes
                // the check above but closes nothing and shows no toast.
                if (ld.zt == 2) {
                    Intent i = new Intent();
                    i.putExtra("gid", ld.gid);
                    i.putExtra("jiage", ld.jiage);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            } else {
                Toast.makeText(this, "该卷无法使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRefreshListview(int mCurrentPage) {
        // Type and page go out as strings, so type -1 on page 1 is sent as "-1" and "1".
        AppContext.getInstance().getyhq(type + "", mCurrentPage + "", new OperationResponseHandler(this, false) {
            @Override
            public void onSuccess(int code, String raw) throws Exception {
                ResultList<VoucherInfo> data = new ResultList<VoucherInfo>();
                // The response is a JSON object whose "list" field holds the voucher page to
                // parse.
                data.parse(JSON.parseObject(raw).getString("list"), VoucherInfo.class);
                loadLvData(data.getPageSize(), data);
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed request passes -1 and no data to the list.
                loadLvData(-1, null);
            }
        });
    }

    @Override
    public boolean isIdEquals(VoucherInfo obj1, VoucherInfo obj2) {
        // No two vouchers are ever reported as the same item.
        return false;
    }

    private void checkBarcode(String quanhao) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The scanned code is read only for RESULT_OK, REQUEST_CAPTURE and a non-null intent; it
        // comes from the "CAPTURE_CODE" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case UIHelper.REQUEST_CAPTURE:
                if (result != null) {
                    String capture_code = result.getStringExtra("CAPTURE_CODE");
                    checkBarcode(capture_code);
                }
                break;

            default:
                break;
            }
        }
    }
}
