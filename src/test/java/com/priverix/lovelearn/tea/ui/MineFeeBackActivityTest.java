/*
 * Opens the feedback screen from a caller activity after login and waits until the list holds one
 * feedback besides any footer. It then checks that row's text, service reply, time and picture.
 * Next it builds an adapter over two hand-made items and binds the second into the row view made
 * for the first, to check how a reused row handles pictures.
 */
package com.priverix.lovelearn.tea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.FeeBack;
import com.priverix.lovelearn.tea.common.UIHelper;

import java.util.Arrays;

import org.junit.Test;

/** My feedback with its picture and the service's reply (FeedBackGet). */
public class MineFeeBackActivityTest extends AccountTestBase {

    @Test
    public void listsMyFeedbackWithTheServiceReply() throws Exception {
        login();
        Activity caller = caller();
        UIHelper.showMineFeeBackActivity(caller);
        MineFeeBackActivity feedback = next(caller, MineFeeBackActivity.class);
        final ListView list = (ListView) feedback.findViewById(R.id.base_list);
        // Footer views count in getCount, so they are subtracted; for example, a count of 2 with
        // one footer means one feedback.
        waitFor("feedback", () -> list.getCount() - list.getFooterViewsCount() == 1);
        // A new row is bound from the list's own adapter rather than read from a child view, so
        // the check does not depend on layout having run.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("单词页的图片加载有点慢。", ((TextView) row.findViewById(R.id.tv_usercontent)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_service).getVisibility());
        assertEquals("您好，我们已优化图片服务器，感谢您的反馈！", ((TextView) row.findViewById(R.id.tv_sercontent)).getText().toString());
        assertEquals("2026-02-21 10:00", ((TextView) row.findViewById(R.id.timestamp)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.big_img).getVisibility());

        // a row that showed four pictures, reused for a feedback with two
        String pic = ((FeeBack) list.getItemAtPosition(0)).imgList.get(0);
        FeeBack four = new FeeBack(), two = new FeeBack();
        four.imgList.addAll(Arrays.asList(pic, pic, pic, pic));
        two.imgList.addAll(Arrays.asList(pic, pic));
        BaseAdapter adapter = feedback.getAdapter(Arrays.asList(four, two));
        // The row built for index 0 (four pictures) is passed as convertView for index 1 (two
        // pictures). After the rebind album_img_2 must hold no drawable.
        row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertNull(((ImageView) row.findViewById(R.id.album_img_2)).getDrawable());
    }
}
