/*
 * A Robolectric test walks the teacher verification screen: the document list loaded from the
 * server, adding a job-title picture through IdCardActivity, and moving on to the profile screen.
 * The picture comes back as a file Uri from a faked picker result. Afterwards the server's
 * verifications table and stored files are checked.
 */
package com.priverix.lovelearn.tea.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The verification documents list, picking a picture, uploading it, the list refreshed. */
public class TeaVerifyActivityTest extends AccountTestBase {

    @Test
    public void uploadsAJobTitlePictureAndTheListShowsIt() throws Exception {
        login();
        Activity caller = caller();
        UIHelper.showTeaVerifyActivity(caller);
        final TeaVerifyActivity verify = next(caller, TeaVerifyActivity.class);
        final TextView idCard = (TextView) verify.findViewById(R.id.tv_id_card);
        final TextView jobCard = (TextView) verify.findViewById(R.id.tv_job_card);
        // The list has loaded once the ID card row shows the uploaded label; at that point the
        // job-title row still shows not uploaded.
        waitFor("documents", () -> "已上传".equals(idCard.getText().toString()));
        assertEquals("未上传", jobCard.getText().toString());

        verify.findViewById(R.id.ll_job_card).performClick();
        final IdCardActivity upload = next(verify, IdCardActivity.class);
        ((EditText) upload.findViewById(R.id.et_other_card)).setText("高级教师");
        // Item 0 of the source dialog starts a picker for a result, and that request is answered
        // with a three-byte file.
        upload.findViewById(R.id.iv_other_card).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "title.jpg");
        Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        upload.findViewById(R.id.btn_right2).performClick();
        // Both must hold: the upload screen has finished and the reloaded list marks the job title
        // uploaded.
        waitFor("list refreshed", () -> upload.isFinishing() && "已上传".equals(jobCard.getText().toString()));
        // Row 1 is the new record after the existing ID card one: type 3, the typed title as name,
        // and picture1 naming the stored file, whose bytes must be the three written.
        JSONObject kept = server.table("verifications").getJSONObject(1);
        assertEquals(3, kept.getIntValue("type"));
        assertEquals("高级教师", kept.getString("name"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, server.file("/uploadfiles/tp/" + kept.getString("picture1")));

        verify.findViewById(R.id.tv_next).performClick();
        next(verify, UserInfoActivity.class);
    }
}
