package com.priverix.lovelearn.tea.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.VoucherInfo;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.ui.pay.BarcodeViewActivty;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 20: my vouchers from the Mine tab, pull to refresh, and "添加" opens the code screen. */
public class MineVoucherActivityTest extends AccountTestBase {

    @Test
    public void mineTabListsVouchersAndAddRedeemsACodeShownOnRefresh() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.ll_mine_coupon).performClick();
        final MineVoucherActivity vouchers = next(main, MineVoucherActivity.class);
        final ListView list = (ListView) vouchers.findViewById(R.id.base_list);
        waitFor("vouchers", () -> list.getCount() - list.getFooterViewsCount() == 4);
        TextView number = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_nur);
        assertEquals("学习卡号：6201000100010004", number.getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("已使用", text(row, R.id.btn_user));
        ((VoucherInfo) list.getItemAtPosition(3)).zt = 0; // V1, as a voucher of status 0
        assertEquals("未使用", text(list.getAdapter().getView(3, row, list), R.id.btn_user));

        TextView add = (TextView) vouchers.findViewById(R.id.btn_right2);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        assertEquals(UIHelper.REQUEST_CAPTURE, shadowOf(vouchers).peekNextStartedActivityForResult().requestCode);
        BarcodeViewActivty code = next(vouchers, BarcodeViewActivty.class);
        ((EditText) code.findViewById(R.id.et_barcode)).setText("8888000011112222");
        code.findViewById(R.id.btn_affirm).performClick();
        waitFor("redeemed", code::isFinishing);

        vouchers.onRefresh();
        waitFor("refreshed list", () -> list.getCount() - list.getFooterViewsCount() == 5);
        assertEquals("8888000011112222", ((VoucherInfo) list.getItemAtPosition(0)).quanhao);
    }
}
