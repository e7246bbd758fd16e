/*
 * Drives the student centre fragment and the class unit screen under Robolectric, each in a host
 * of its own: the fragment inside a plain FragmentActivity after a login, and the unit screen
 * started with no extras. The first test waits for the submitted tab to become selected and checks
 * the header count and rows. It then switches to the unsubmitted tab and checks that tapping a row
 * starts the student task screen for that student. Screens go through the base class's open, which
 * keeps their controllers so they are closed after each test.
 */
package com.priverix.lovelearn.tea.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.StudentInfo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Screens nothing in the app opens, as their code has them when the host shows or starts them. */
public class StudentCentreFragmentTest extends StudentScreensBase {

    @Test
    public void studentCentreListsAllMyStudentsSubmittedAndNot() throws Exception {
        login();
        final FragmentActivity host = open(Robolectric.buildActivity(FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudentCentreFragment()).commit();
        // Runs the commit at once, so the fragment's view exists before any findViewById on the
        // host.
        host.getSupportFragmentManager().executePendingTransactions();
        waitFor("all my students", new Callable<Boolean>() {
            public Boolean call() {
                return host.findViewById(R.id.tab_submit).isSelected();
            }
        });
        // Lets the RecyclerView lay out its rows after the wait; row() uses findViewByPosition,
        // which finds only laid-out positions.
        idleFor(50);
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.base_list);
        assertEquals("学生", text(host, R.id.head_title));
        assertEquals("共有学生2人", text(host, R.id.tv_student_num));
        assertEquals("小明", text(row(grid, 0), R.id.item_name));
        assertEquals("二班", text(row(grid, 0), R.id.tv_classe));
        assertEquals("小红", text(row(grid, 1), R.id.item_name));

        host.findViewById(R.id.tab_unsubmit).performClick();
        idleFor(50);
        assertTrue(host.findViewById(R.id.tab_unsubmit).isSelected());
        assertEquals("小刚", text(row(grid, 0), R.id.item_name));
        assertEquals("小丽", text(row(grid, 1), R.id.item_name));
        // Tapping the second unsubmitted row must start StudentTaskActivity with a StudentInfo
        // extra carrying that row's usergid.
        row(grid, 1).performClick();
        Intent task = shadowOf(host).getNextStartedActivity();
        assertEquals(StudentTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("S04", ((StudentInfo) task.getSerializableExtra("StudentInfo")).usergid);
    }

    @Test
    public void classUnitScreenShowsItsLayoutWhenStarted() throws Exception {
        ClassUnitActivity units = open(Robolectric.buildActivity(ClassUnitActivity.class));
        assertTrue(units.findViewById(R.id.base_list) instanceof RecyclerView);
        assertEquals(View.VISIBLE, units.findViewById(R.id.head_title).getVisibility());
        // Started bare, the screen has its header and list but no rows in the list.
        assertEquals(0, ((RecyclerView) units.findViewById(R.id.base_list)).getChildCount());
    }
}
