/*
 * Robolectric tests create a class from the student tab's header button: a picture through the
 * album and crop requests, a name, and a level picked from a dialog. The results are checked in
 * the server's classes table, the uploaded image and the new list row. writePicture,
 * pickFromAlbum, pickPicture and pickLevel are static helpers. pickPicture calls pickFromAlbum,
 * which relies on the avatar dialog's first item starting the album request and the album answer
 * then starting the crop request. The second test saves after each missing field in turn, and once
 * with external storage removed.
 */
package com.priverix.lovelearn.tea.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Create a class with a picture, a name and a level; the new class row shows its level. */
public class CreateClassActivityTest extends StudentScreensBase {

    /** Writes a picture of the given size, as a gallery or the crop screen leaves it. */
    static void writePicture(File file, int width, int height) throws Exception {
        // The parent directories are made first because the pictures folder may not exist yet; the
        // bitmap is filled with one colour and saved as PNG, for which the quality argument is
        // ignored.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Taps the avatar and the album; answers as the gallery does with this picture. Gives the crop request. */
    static Intent pickFromAlbum(Activity create, File picked) {
        create.findViewById(R.id.rl_avator).performClick();
        // Item 0 of the avatar dialog is the album; its request is answered with the picked file's
        // Uri, and the next started request, the crop one, is returned.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return shadowOf(create).getNextStartedActivityForResult().intent;
    }

    /** Picks a picture from the album and answers the crop screen as the system does. */
    static void pickPicture(Activity create) throws Exception {
        // The crop request gets an output Uri only while storage is mounted, so the state is set
        // before picking.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "class.png");
        // The picked picture is 400x300 and the cropped one 200x200, so the two files differ.
        writePicture(picked, 400, 300);
        Intent crop = pickFromAlbum(create, picked);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri output = crop.getParcelableExtra("output");
        // The test writes the crop result where the output Uri points, then answers RESULT_OK with
        // no data.
        writePicture(new File(output.getPath()), 200, 200);
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, null);
    }

    static void pickLevel(Activity create, int which) {
        create.findViewById(R.id.ll_state).performClick();
        // Opens the level dialog and chooses item which; item 3 gives the level the first test
        // expects.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    @Test
    public void createdClassIsListedWithItsLevel() throws Exception {
        final MainActivity main = openStudentTab();
        // The header button opens the create screen.
        main.findViewById(R.id.head_titleunit).performClick();
        final CreateClassActivity create = next(main, CreateClassActivity.class);
        pickPicture(create);
        ((EditText) create.findViewById(R.id.edit_classname)).setText("四年级一班");
        pickLevel(create, 3);
        assertEquals("培优班", text(create, R.id.tv_classstate));
        create.findViewById(R.id.btn_save).performClick();
        waitFor("the class to be added", new Callable<Boolean>() {
            public Boolean call() {
                return create.isFinishing();
            }
        });

        // Row 1 is the new class after the server's starting one; level item 3 is stored as Grade
        // 4, and ClassImage names the uploaded file.
        JSONObject added = server.table("classes").getJSONObject(1);
        assertEquals("四年级一班", added.getString("ClassName"));
        assertEquals(4, added.getIntValue("Grade"));
        assertNotNull(server.file("/uploadfiles/" + added.getString("ClassImage")));
        final RecyclerView list = classList(main);
        // The list reloads asynchronously; the check waits for two rows with the new class first.
        waitFor("the new class row", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2 && row(list, 0) != null
                        && text(row(list, 0), R.id.class_name).equals("四年级一班");
            }
        });
        // The row shows the code the server assigned.
        assertEquals(added.getString("ClassCode"), text(row(list, 0), R.id.class_num));
        assertEquals("培优班", text(row(list, 0), R.id.class_style));
    }

    @Test
    public void saveChecksPictureNameAndLevelInTurnAndStorageMustBeMounted() throws Exception {
        login();
        CreateClassActivity create = open(Robolectric.buildActivity(CreateClassActivity.class));
        create.findViewById(R.id.btn_save).performClick();
        // Save checks the picture before anything else.
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the album is still answered, but the crop request gets no output
        // and a toast asks the user to check the SD card.
        Intent crop = pickFromAlbum(create, new File("/sdcard/a.png"));
        assertEquals("无法保存上传的图片，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
        assertNull(crop.getParcelableExtra("output"));

        pickPicture(create);
        // After the picture come the name and then the level, each refused with its own toast in
        // that order.
        create.findViewById(R.id.btn_save).performClick();
        assertEquals("班级名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edit_classname)).setText("四年级一班");
        create.findViewById(R.id.btn_save).performClick();
        assertEquals("阶段不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the table still holds only its starting class, and the screen stays
        // open.
        idleFor(500);
        assertEquals(1, server.table("classes").size());
        assertFalse(create.isFinishing());
    }
}
