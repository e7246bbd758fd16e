/*
 * Saves one viewed item straight into the app database, then opens the history screen. It checks
 * that the single row shows that item's name, description and count, and that the footer reads
 * 已加载全部.
 */
package com.priverix.lovelearn.tea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.HistoryInfo;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.db.LLDbManager;

import org.junit.Test;

/** The history of viewed items, read from the app's database (LLDbManager). */
public class MineHistoryActivityTest extends AccountTestBase {

    @Test
    public void listsTheViewedItemsKeptInTheDatabase() throws Exception {
        HistoryInfo viewed = new HistoryInfo();
        viewed.lygid = "H1";
        viewed.mcheng = "Unit 1 Hello";
        viewed.jshao = "问候与介绍";
        viewed.fwl = "12";
        viewed.lx = 1;
        // The item is written before the screen opens, because the list is checked right after
        // start without any wait.
        LLDbManager.getInstance().db.saveOrUpdate(viewed);

        Activity caller = caller();
        UIHelper.showMineHistoryActivity(caller);
        MineHistoryActivity history = next(caller, MineHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.base_list);
        // Footer views are counted by getCount, so they are subtracted to get the number of
        // history rows.
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Unit 1 Hello", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("问候与介绍", ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        assertEquals("12", ((TextView) row.findViewById(R.id.item_pay_count)).getText().toString());
        // After a load that returned one item, the footer stays shown and reads 已加载全部.
        assertTrue("footer shown", history.findViewById(R.id.more_loading_text).isShown());
        assertEquals("已加载全部", text(history, R.id.more_loading_text));
    }
}
