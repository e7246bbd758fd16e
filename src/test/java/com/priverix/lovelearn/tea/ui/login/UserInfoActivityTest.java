/*
 * A Robolectric test edits the teacher profile from the mine tab's edit button, then checks the
 * saved values on the server and on the mine tab. It answers the avatar's album and crop requests
 * by hand and picks the sex from a dialog. The city is chosen in LLCityActivity, first by touching
 * the letter bar and then by typing in its search box. cityRow reads only the rows the list has
 * laid out, so it finds a city only once that row is on screen.
 */
package com.priverix.lovelearn.tea.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.LLCityActivity;
import com.priverix.lovelearn.tea.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Edit the profile (avatar picked and cropped, sex, city from the picker, ...), shown on the mine tab. */
public class UserInfoActivityTest extends AccountTestBase {

    /** The city row of that name among the rows the list shows, or null. */
    private static View cityRow(ListView list, String name) {
        // Only child views are searched, that is rows currently laid out; a row without a
        // city_item_name view is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.city_item_name);
            if (row != null && name.equals(row.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void editTheProfileAndSeeItOnTheMineTab() throws Exception {
        MainActivity main = openMain();
        View mine = openMineTab(main);
        mine.findViewById(R.id.iv_edit).performClick();
        UserInfoActivity info = openNext(main);
        assertEquals("王芳", text(info, R.id.edit_name));
        assertEquals("女", text(info, R.id.edit_sex));

        // the avatar: picked from the album, then cropped by the system's crop screen
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        // The picked file must exist before the album answers, and it holds the server's own
        // avatar bytes so it is a real image.
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), server.file("/uploadfiles/teacher/t1001.png"));
        click(info, R.id.ll_avator);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = next(info);
        // The started intent wraps the ACTION_PICK request in its EXTRA_INTENT, as a chooser does.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = next(info);
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The crop request names its output Uri in the output extra; copying the picked file there
        // does the crop screen's work, so the result with no data still finds a picture.
        Files.copy(picked.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        click(info, R.id.edit_sex);
        // Item 0 of the sex dialog sets the field to the value the server later stores as sex 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("男", text(info, R.id.edit_sex));

        // an empty region is refused like an empty name
        type(info, R.id.edit_area, "");
        click(info, R.id.btn_save);
        assertEquals("地区不能为空！", toast());
        // Idling half a second gives any late finish time to show, so isFinishing being false
        // proves the save was refused.
        idleFor(500);
        assertFalse(info.isFinishing());

        click(info, R.id.edit_area);
        LLCityActivity city = openNext(info);
        ListView list = (ListView) city.findViewById(R.id.base_list);
        View bar = city.findViewById(R.id.citylist_alpha_bar);
        List<Object> sections = new ArrayList<Object>(); // "全部城市", then the letters
        int rowS = 0;
        // Starting at 1, the loop collects the header items, which are Strings, and keeps the list
        // position of the S header in rowS.
        for (int i = 1; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof String) {
                rowS = "S".equals(list.getItemAtPosition(i)) ? i : rowS;
                sections.add(list.getItemAtPosition(i));
            }
        }
        // the bar holds "定位", "全部" and the letters; touching "S" brings its section to the top
        float y = (sections.indexOf("S") + 1.5f) * bar.getHeight() / (sections.size() + 1);
        // The bar has sections.size() + 1 equal cells, so the letter at index k is cell k + 1 and
        // its centre is at (k + 1.5) cells; for example, with k = 15 of 23 sections, y = 16.5 *
        // height / 24.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        idleFor(100);
        assertEquals(rowS, list.getFirstVisiblePosition());

        // typed key by key: under Robolectric the filter answers before the screen's first "no city" listener exists
        type(city, R.id.citylist_search, "x");
        // A query matching no city must show the nocity view.
        type(city, R.id.citylist_search, "xyz");
        waitFor("no city", () -> city.findViewById(R.id.nocity).getVisibility() == View.VISIBLE);
        // The pinyin query must bring the matching city into the visible rows, and the nocity view
        // is hidden again.
        type(city, R.id.citylist_search, "shang");
        waitFor("上海", () -> cityRow(list, "上海") != null);
        assertEquals(View.GONE, city.findViewById(R.id.nocity).getVisibility());
        cityRow(list, "上海").performClick();
        // Clicking a row finishes the picker and writes its name into the area field.
        assertTrue(city.isFinishing());
        assertEquals("上海", text(info, R.id.edit_area));

        // An empty name is refused with its own toast before anything is sent.
        type(info, R.id.edit_name, "");
        click(info, R.id.btn_save);
        assertEquals("姓名不能为空！", toast());
        type(info, R.id.edit_name, "王芳芳");
        type(info, R.id.tv_company, "实验小学");
        type(info, R.id.tv_school_age, "8");
        type(info, R.id.tv_signature, "天天向上");
        click(info, R.id.btn_save);
        waitFor("saved", info::isFinishing);
        // The server keeps sex as the code 1, address and t_age as strings, and a picture path
        // whose uploaded file exists.
        JSONObject t = server.teacher(MOBILE);
        assertEquals("1", t.getString("sex"));
        assertEquals("上海", t.getString("address"));
        assertEquals("8", t.getString("t_age"));
        assertNotNull(server.file("/uploadfiles/" + t.getString("picture")));
        // The mine tab shows the new name, the area and school with a leading space and three
        // spaces between them, and the signature after its label.
        assertEquals("王芳芳", text(mine, R.id.tv_nickname));
        assertEquals(" 上海   实验小学", text(mine, R.id.tv_info));
        assertEquals("个性签名：天天向上", text(mine, R.id.tv_signature));
    }
}
