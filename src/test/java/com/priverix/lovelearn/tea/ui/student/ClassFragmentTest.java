package com.priverix.lovelearn.tea.ui.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priverix.lovelearn.tea.BackendTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 9, 11, 12: the student tab's classes, inviting students, a class's students. */
public class ClassFragmentTest extends BackendTestBase {

    /** Logs in, starts main as the launcher flow does and taps the student tab; waits for the class rows. */
    static MainActivity openStudentTab() throws Exception {
        login();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_student).performClick();
        final RecyclerView list = (RecyclerView) classFragment(main).getView().findViewById(R.id.base_list);
        waitFor("the class list and the lesson data", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0 && text(list.getChildAt(0), R.id.student_total).equals("4")
                        && classFragment(main).getView().isShown();
            }
        });
        return main;
    }

    static ClassFragment classFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassFragment) {
                return (ClassFragment) f;
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the activity the screen asked for, as the host does. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void studentTabListsMyClasses() throws Exception {
        MainActivity main = openStudentTab();
        View fragment = classFragment(main).getView();
        assertEquals("班级", text(fragment, R.id.head_title));
        RecyclerView list = (RecyclerView) fragment.findViewById(R.id.base_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("三年级二班", text(row, R.id.class_name));
        assertEquals("基础班", text(row, R.id.class_style));
        assertEquals("260301", text(row, R.id.class_num));
        assertEquals("2", text(row, R.id.class_submit));
        assertEquals("2", text(row, R.id.class_nosubmit));
    }
}
