/*
 * Robolectric tests cover the student tab's class list, the invite screen opened from a class row,
 * and a class's students split into submitted and not-submitted tabs. StudentScreensBase supplies
 * openStudentTab, classList, row and openClass. The expected names, codes and counts come from the
 * test server's starting data. One test adds a second class through AppContext.AddClass, and
 * another posts a SelectUnit event on EventBus to the open class screen.
 */
package com.priverix.lovelearn.tea.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.ui.MainActivity;
import com.priverix.lovelearn.tea.ui.login.RegiterShareActivity;

import java.util.concurrent.Callable;

import net.ixvetor.app.OperationResponseHandler;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 11, 12: the student tab's classes, inviting students, a class's students. */
public class ClassFragmentTest extends StudentScreensBase {

    @Test
    public void studentTabListsMyClasses() throws Exception {
        MainActivity main = openStudentTab();
        // The head title is in the list's parent view, not in the list itself.
        assertEquals("班级", text((View) classList(main).getParent(), R.id.head_title));
        RecyclerView list = classList(main);
        // The server starts with a single class: code 260301, two students submitted and two not.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("三年级二班", text(row, R.id.class_name));
        assertEquals("基础班", text(row, R.id.class_style));
        assertEquals("260301", text(row, R.id.class_num));
        assertEquals("2", text(row, R.id.class_submit));
        assertEquals("2", text(row, R.id.class_nosubmit));
    }

    @Test
    public void inviteSharesTheClassCode() throws Exception {
        MainActivity main = openStudentTab();
        // The row's add-student icon opens the share screen, whose text carries the class code.
        row(classList(main), 0).findViewById(R.id.iv_addstudent).performClick();
        RegiterShareActivity share = next(main, RegiterShareActivity.class);
        String text = text(share, R.id.et_share);
        assertTrue(text, text.contains("我的班级群号：260301。"));
        share.findViewById(R.id.btn_share).performClick();
        idleFor(100);
        // the share stand-in opened its chooser, where nobody picks a platform
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classStudentsSplitIntoSubmittedAndNot() throws Exception {
        // The submitted tab is shown first: two students with their submission counts, and the
        // first one's last submission time.
        ClassItemActivity students = openClass(openStudentTab());
        RecyclerView list = (RecyclerView) students.findViewById(R.id.base_list);
        assertEquals("三年级二班", text(students, R.id.head_title));
        assertEquals("共有学生2人", text(students, R.id.tv_student_num));
        assertEquals("小明", text(row(list, 0), R.id.item_name));
        assertEquals("2", text(row(list, 0), R.id.tv_submit));
        assertEquals("2026-03-02 18:30", text(row(list, 0), R.id.tv_submitTime));
        assertEquals("小红", text(row(list, 1), R.id.item_name));
        assertEquals("1", text(row(list, 1), R.id.tv_submit));

        // Switching tabs reloads the list, and idleFor(50) lets the rows redraw; the count label
        // keeps the class total of 2 on either tab.
        students.findViewById(R.id.tab_unsubmit).performClick();
        idleFor(50);
        assertTrue(students.findViewById(R.id.tab_unsubmit).isSelected());
        assertEquals("共有学生2人", text(students, R.id.tv_student_num));
        assertEquals("小刚", text(row(list, 0), R.id.item_name));
        assertEquals("1", text(row(list, 0), R.id.tv_master));
        // Unsubmitted rows drop the count entirely (GONE) but keep the time's space (INVISIBLE).
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tv_submitTime).getVisibility());
        assertEquals("小丽", text(row(list, 1), R.id.item_name));
        assertEquals("0", text(row(list, 1), R.id.tv_master));
    }

    @Test
    public void aClassWithoutStudentsShowsNoDataOnBothTabs() throws Exception {
        login();
        // The handler's onSuccess does nothing; the test waits on the server's classes table
        // growing to 2 instead.
        AppContext.getInstance().AddClass(null, "四年级一班", "2", new OperationResponseHandler(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(int code, String data) {
            }
        });
        waitFor("the new class", new Callable<Boolean>() {
            public Boolean call() {
                return server.table("classes").size() == 2;
            }
        });
        // The new class has no students, so each tab must show the no-data text and hide the
        // count.
        ClassItemActivity students = openClass(openStudentTab(2));
        assertEquals("四年级一班", text(students, R.id.head_title));
        for (int tab : new int[] {R.id.tab_submit, R.id.tab_unsubmit}) {
            students.findViewById(tab).performClick();
            assertEquals(0, ((RecyclerView) students.findViewById(R.id.base_list)).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, students.findViewById(R.id.tv_nodata).getVisibility());
            assertEquals(View.GONE, students.findViewById(R.id.tv_student_num).getVisibility());
        }
    }

    @Test
    public void aUnitWithoutADialogIsStillSelected() throws Exception {
        ClassItemActivity students = openClass(openStudentTab());
        // A unit posted with no dialog (null) still becomes the selected unit shown on the right
        // button.
        GradeHomeUnit unit = new GradeHomeUnit();
        unit.gid = "U109";
        unit.name = "Unit 9";
        EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.SelectUnit, null, unit));
        assertEquals("Unit 9", text(students, R.id.btn_right2));
    }
}
