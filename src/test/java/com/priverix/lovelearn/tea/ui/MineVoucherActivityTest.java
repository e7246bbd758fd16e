/*
 * Covers the voucher list. Reached from the Mine tab of main, it shows four vouchers from the test
 * server and labels each by status. Its 添加 button starts the code screen for a result, and a
 * redeemed code appears first after a refresh. The second test swaps in HeldPages, which records
 * page requests instead of sending them, and answers pages by hand through loadLvData. This checks
 * what a pull does while the next page is still loading.
 */
package com.priverix.lovelearn.tea.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.VoucherInfo;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.ui.pay.BarcodeViewActivty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ixvetor.app.bean.ResultList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My vouchers from the Mine tab, pull to refresh, and "添加" opens the code screen. */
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
        // Rebinding position 3 into the row view used for position 1, which showed 已使用, must
        // switch the label to 未使用, so a reused row does not keep the old status.
        assertEquals("未使用", text(list.getAdapter().getView(3, row, list), R.id.btn_user));

        TextView add = (TextView) vouchers.findViewById(R.id.btn_right2);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        // The add button must start the code screen with requestCode REQUEST_CAPTURE; peeking
        // leaves that start queued for next() below.
        assertEquals(UIHelper.REQUEST_CAPTURE, shadowOf(vouchers).peekNextStartedActivityForResult().requestCode);
        BarcodeViewActivty code = next(vouchers, BarcodeViewActivty.class);
        ((EditText) code.findViewById(R.id.et_barcode)).setText("8888000011112222");
        code.findViewById(R.id.btn_affirm).performClick();
        waitFor("redeemed", code::isFinishing);

        // The refresh is invoked directly. Five rows are then expected, with the redeemed code
        // first.
        vouchers.onRefresh();
        waitFor("refreshed list", () -> list.getCount() - list.getFooterViewsCount() == 5);
        assertEquals("8888000011112222", ((VoucherInfo) list.getItemAtPosition(0)).quanhao);
    }

    /** The screen with its page requests held, so the test answers them in the order it picks. */
    public static class HeldPages extends MineVoucherActivity {
        /**
         * Page numbers asked for, in call order.
         */
        final List<Integer> asked = new ArrayList<Integer>();

        @Override
        public void onRefreshListview(int page) {
            // Records the request instead of loading it, so nothing reaches the server and the
            // test answers each page itself through loadLvData.
            asked.add(page);
        }
    }

    /**
     * Builds twenty vouchers numbered by name and index, for example p1-0 to p1-19, with page size
     * 20, so the page is exactly as full as its size.
     */
    private static ResultList<VoucherInfo> fullPage(String name) {
        ResultList<VoucherInfo> page = new ResultList<VoucherInfo>();
        for (int i = 0; i < 20; i++) {
            page.getList().add(new VoucherInfo());
            page.getList().get(i).quanhao = name + i;
        }
        page.setPageSize(20);
        return page;
    }

    /**
     * Selects the last row and lets 100 ms of looper time pass for layout. It then reports the
     * scroll as idle, the event the test relies on to make the screen ask for the next page.
     */
    private static void scrollToEnd(MineVoucherActivity vouchers, ListView list) {
        list.setSelection(list.getCount() - 1);
        idleFor(100);
        vouchers.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aPullWhileTheNextPageLoadsShowsPageOneAndThenAsksForPageTwo() throws Exception {
        // No login is needed, because page requests never leave HeldPages.
        HeldPages vouchers = Robolectric.buildActivity(HeldPages.class).setup().get();
        ListView list = (ListView) vouchers.findViewById(R.id.base_list);
        vouchers.loadLvData(20, fullPage("p1-"));
        // idleFor(0) runs posted tasks without moving the clock, so each loadLvData result is
        // applied before the next step.
        idleFor(0);
        scrollToEnd(vouchers, list);
        vouchers.onRefresh();
        // The answer to page 2 arrives after the pull and before the page-1 answer, yet the list
        // must end with page 1's rows on top.
        vouchers.loadLvData(20, fullPage("p2-"));
        idleFor(0);
        vouchers.loadLvData(20, fullPage("p1-"));
        idleFor(0);
        assertEquals("p1-0", ((VoucherInfo) list.getItemAtPosition(0)).quanhao);
        scrollToEnd(vouchers, list);
        // Trace: setup asks for page 1, the first scroll asks for 2, the pull asks for 1, and the
        // last scroll asks for 2 again, giving 1, 2, 1, 2.
        assertEquals(Arrays.asList(1, 2, 1, 2), vouchers.asked);
    }
}
