/*
 * Opens the main screen's Mine tab and checks the profile summary with its level-up, the app
 * rating link and the message icon. openMain, openMineTab, next and openNext come from
 * AccountTestBase. Profile text and message rows are polled with waitFor because they load from
 * the test server after the tab appears.
 */
package com.priverix.lovelearn.tea.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.MainActivity;
import com.priverix.lovelearn.tea.ui.MineMessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 17, 25 and 28 on the mine tab: profile summary and level-up, rating the app, messages. */
public class MineFragmentTest extends AccountTestBase {

    @Test
    public void theMineTabShowsTheProfileAndLevelsUp() throws Exception {
        MainActivity main = openMain();
        View mine = openMineTab(main);
        waitFor("profile", () -> "王芳".equals(text(mine, R.id.tv_nickname)));
        assertEquals(" 北京市 海淀区   阳光小学", text(mine, R.id.tv_info));
        assertEquals("个性签名：快乐学英语", text(mine, R.id.tv_signature));
        // The stored experience of 120 passes the 100 needed at level 0. The bar is therefore
        // full, the count reads "120/100" and the upgrade button shows.
        assertEquals(100, ((ProgressBar) mine.findViewById(R.id.pb_experience)).getProgress());
        assertEquals("LV.0", text(mine, R.id.tv_level));
        assertEquals("120/100", text(mine, R.id.tv_num));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_upgrade).getVisibility());

        mine.findViewById(R.id.tv_upgrade).performClick();
        waitFor("level 1", () -> "LV.1".equals(text(mine, R.id.tv_level)));
        // Levelling up spends 100 of the 120, leaving 20 toward the next level's 300. The upgrade
        // button is then swapped for tv_upgrade_no.
        assertEquals("20/300", text(mine, R.id.tv_num));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_upgrade).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_upgrade_no).getVisibility());
        assertEquals(1, server.teacher(MOBILE).getIntValue("level"));
    }

    @Test
    public void rateTheAppOpensItsStorePage() throws Exception {
        MainActivity main = openMain();
        View mine = openMineTab(main);
        mine.findViewById(R.id.rl_app_evaluate).performClick();
        Intent store = next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.priverix.lovelearn.tea"), store.getData());

        // checkActivities(true) makes startActivity throw when nothing handles the intent. The
        // second click passes only if the app handles that case itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a phone with no store app
        mine.findViewById(R.id.rl_app_evaluate).performClick();
    }

    @Test
    public void theMessageIconOpensTheMessages() throws Exception {
        MainActivity main = openMain();
        openMineTab(main).findViewById(R.id.iv_msg).performClick();
        MineMessageActivity messages = openNext(main);
        assertEquals("我的消息", text(messages, R.id.head_title));
        waitFor("rows", () -> ((ListView) messages.findViewById(R.id.base_list)).getAdapter().getCount() >= 10);
    }
}
