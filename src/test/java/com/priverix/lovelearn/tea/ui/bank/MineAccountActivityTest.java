/*
 * Walks the Mine tab into the account screen, checks the two figures it shows, then opens the
 * records list from there and checks one outgoing and one incoming row. Each screen is taken with
 * next() from the one whose click started it. The list is polled with waitFor because its rows
 * arrive after a server reply.
 */
package com.priverix.lovelearn.tea.ui.bank;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.MainActivity;
import com.priverix.lovelearn.tea.ui.MineOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My account (experience, income) from the Mine tab and its records (TRMBGet). */
public class MineAccountActivityTest extends AccountTestBase {

    @Test
    public void mineTabShowsAccountAndItsRecords() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.rl_mine_account).performClick();
        MineAccountActivity account = next(main, MineAccountActivity.class);
        assertEquals("120", ((TextView) account.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("200", ((TextView) account.findViewById(R.id.tv_encome)).getText().toString());

        account.findViewById(R.id.rl_mine_cash).performClick();
        MineOrderActivity orders = next(account, MineOrderActivity.class);
        final ListView list = (ListView) orders.findViewById(R.id.base_list);
        // Footer views are subtracted so a loading footer is not counted, which leaves only the
        // three records in the test data.
        waitFor("records", () -> list.getCount() - list.getFooterViewsCount() == 3);
        // getView with a null convertView inflates a fresh row. Row 0 is a withdrawal with its
        // amount signed negative in the out column, and row 2 is an income signed positive in the
        // in column.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("提现", ((TextView) row.findViewById(R.id.tv_remarks)).getText().toString());
        assertEquals("-20", ((TextView) row.findViewById(R.id.tv_priceOut)).getText().toString());
        row = list.getAdapter().getView(2, null, list);
        assertEquals("+100", ((TextView) row.findViewById(R.id.tv_priceIn)).getText().toString());
    }
}
