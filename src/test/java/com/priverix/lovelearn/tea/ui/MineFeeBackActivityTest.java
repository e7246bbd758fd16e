package com.priverix.lovelearn.tea.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import org.junit.Test;

/** Job 35: my feedback with its picture and the service's reply (FeedBackGet). */
public class MineFeeBackActivityTest extends AccountTestBase {

    @Test
    public void listsMyFeedbackWithTheServiceReply() throws Exception {
        login();
        Activity caller = caller();
        UIHelper.showMineFeeBackActivity(caller);
        MineFeeBackActivity feedback = next(caller, MineFeeBackActivity.class);
        final ListView list = (ListView) feedback.findViewById(R.id.base_list);
        waitFor("feedback", () -> list.getCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("单词页的图片加载有点慢。", ((TextView) row.findViewById(R.id.tv_usercontent)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_service).getVisibility());
        assertEquals("您好，我们已优化图片服务器，感谢您的反馈！", ((TextView) row.findViewById(R.id.tv_sercontent)).getText().toString());
        assertEquals("2026-02-21 10:00", ((TextView) row.findViewById(R.id.timestamp)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.big_img).getVisibility());
    }
}
