/*
 * Walks the feedback screen opened from the Mine tab: the hotline call, the submit checks, picking
 * pictures up to the four-picture cap and the thank-you dialog. It then checks the saved row on
 * the test server. A picture is picked by clicking the add tile, reading the started intent with
 * next() and answering through receiveResult with a file URI. The photo grid tags the add tile -1
 * and pictures from 0. Two shorter tests cover the grid with adding turned off and the bean dialog
 * surviving a recreate.
 */
package com.priverix.lovelearn.tea.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.MainActivity;
import com.priverix.lovelearn.tea.ui.student.HomeDialogFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import net.ixvetor.app.bean.ImageItem;
import net.ixvetor.app.widget.PreviewImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Feedback with up to 4 pictures and the thank-you dialog, the hotline. */
public class FeedbackActivityTest extends AccountTestBase {

    @Test
    public void sendFeedbackWithFourPicturesAndCallTheHotline() throws Exception {
        MainActivity main = openMain();
        openMineTab(main).findViewById(R.id.rl_mine_feeback).performClick();
        FeedbackActivity feedback = openNext(main);
        click(feedback, R.id.tv_phone);
        assertEquals(Uri.parse("tel:400-0000-000"), next(feedback).getData());

        // Submit checks the contact first, then that there is text or at least one picture.
        click(feedback, R.id.btn_submit);
        assertEquals("请留下您的联系方式", toast());
        type(feedback, R.id.et_contact, "wangfang@school.example");
        click(feedback, R.id.btn_submit);
        assertEquals("请留下您的反馈内容或者添加相关图片！", toast());

        View photos = feedback.findViewById(R.id.gv_photos);
        assertTrue(photos.findViewWithTag(-1).performClick()); // a pick with no file path to it
        shadowOf(feedback).receiveResult(next(feedback), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertNull("no picture without a path", photos.findViewWithTag(0));
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        // Each picture is a real file written into the public pictures folder, so the pick result
        // resolves to a path; four picks fill the grid.
        for (int i = 0; i < 4; i++) {
            File picked = new File(album, "p" + i + ".png");
            Files.write(picked.toPath(), server.file("/uploadfiles/feedback/fb1.png"));
            assertTrue(photos.findViewWithTag(-1).performClick());
            shadowOf(feedback).receiveResult(next(feedback), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        assertNull("no add tile after 4 pictures", photos.findViewWithTag(-1));
        type(feedback, R.id.et_content, "希望增加更多单元");
        click(feedback, R.id.btn_submit);
        waitFor("thanks", () -> feedback.getSupportFragmentManager().findFragmentByTag("HomeDialogFragment") != null);
        DialogFragment thanks = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("HomeDialogFragment");
        // The dialog's view is built on a later looper pass, so the looper is idled before its
        // hint is read.
        idleFor(0);
        assertEquals("感谢您的宝贵意见，我们会继续努力的！", text(thanks.getView(), R.id.tv_hint));
        thanks.getView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(feedback.isFinishing());

        JSONObject row = server.table("feedback").getJSONObject(server.table("feedback").size() - 1);
        assertEquals("希望增加更多单元", row.getString("content"));
        // Picture paths are saved joined by '$', which split needs escaped as a regex; four parts
        // means all four pictures were uploaded.
        assertEquals(4, row.getString("picture").split("\\$").length);
    }

    @Test
    public void withAddingTurnedOffNoAddTileIsLaidOut() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        PreviewImageView photos = (PreviewImageView) feedback.findViewById(R.id.gv_photos);
        photos.unAdd();
        // With unAdd() set, an empty list lays out no tiles at all, not even the add tile.
        photos.initImgData(new ArrayList<ImageItem>());
        assertEquals(0, ((ViewGroup) photos.findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void beanDialogKeepsItsResultWhenRecreated() throws Exception {
        login();
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        HomeDialogFragment.newInstance("20").show(screen.get().getSupportFragmentManager(), "HomeDialogFragment");
        idleFor(0);
        // recreate() rebuilds the activity. The dialog restored under the same tag must still show
        // the bean count "20" it was created with.
        DialogFragment beans = (DialogFragment) screen.recreate().get().getSupportFragmentManager().findFragmentByTag("HomeDialogFragment");
        assertEquals("成功免换20个学习豆！", text(beans.getView(), R.id.tv_hint));
    }
}
