package com.priverix.lovelearn.tea.ui.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priverix.lovelearn.tea.BackendTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The way to the student screens as a user goes, from the student tab of main; on a screen tall enough for every row. */
@Config(qualifiers = "w400dp-h1200dp")
public abstract class StudentScreensBase extends BackendTestBase {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** Destroys the screens the test opened, so none of them stays on the event bus for the next test. */
    @After
    public void closeScreens() {
        // Closes in the reverse of the opening order, so a screen started from another is
        // destroyed before the one that started it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
    }

    <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        // setup() takes the screen through create, start and resume to visible before the test
        // touches its views.
        return screen.setup().get();
    }

    /** Recreates an open screen as the system does on a rotation; gives the new activity. */
    <T extends Activity> T recreate(T screen) {
        // Matches by identity, because the same activity class can be open more than once.
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                return (T) c.recreate().get();
            }
        }
        throw new AssertionError("not open: " + screen);
    }

    /** Starts the activity the screen asked for, as the host does. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent off the queue means each started activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so the new screen gets the extras the app put in it.
        return open(Robolectric.buildActivity(type, intent));
    }

    MainActivity openStudentTab() throws Exception {
        login();
        // Waits for one class row.
        return openStudentTab(1);
    }

    /** Starts main for the logged-in user and taps the student tab; waits for this many class rows. */
    MainActivity openStudentTab(final int classes) throws Exception {
        final MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.tab_student).performClick();
        final RecyclerView list = classList(main);
        waitFor("the class rows", new Callable<Boolean>() {
            public Boolean call() {
                // All three must hold: the adapter count alone does not mean the rows are laid out
                // for row(), and isShown requires the student tab to be the visible one.
                return list.getChildCount() == classes && list.getAdapter().getItemCount() == classes && list.isShown();
            }
        });
        return main;
    }

    static RecyclerView classList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.base_list);
            }
        }
        // Null when main has no ClassFragment added.
        return null;
    }

    /** Taps the first class row; waits for its students. */
    ClassItemActivity openClass(MainActivity main) throws Exception {
        // The tap goes to root_view inside the row, not to the row itself.
        row(classList(main), 0).findViewById(R.id.root_view).performClick();
        final ClassItemActivity students = next(main, ClassItemActivity.class);
        waitFor("the students", new Callable<Boolean>() {
            public Boolean call() {
                return students.findViewById(R.id.tab_submit).isSelected();
            }
        });
        // Gives the student rows time to lay out before callers read them.
        idleFor(50);
        return students;
    }

    /** Opens 小明, the first submitted student of the seed class; waits for the unit list and his recordings. */
    StudentTaskActivity openStudentTask() throws Exception {
        return openStudentTask(openClass(openStudentTab()), 0);
    }

    /**
     * Opens a submitted student of the seed class (小明, 小红) from its open students screen, without
     * logging in again; waits for the unit list and the recordings.
     */
    StudentTaskActivity openStudentTask(ClassItemActivity students, int student) throws Exception {
        row((RecyclerView) students.findViewById(R.id.base_list), student).findViewById(R.id.root_view).performClick();
        final StudentTaskActivity task = next(students, StudentTaskActivity.class);
        waitFor("the student's task", new Callable<Boolean>() {
            public Boolean call() {
                // The point, the dialogue lines and the word count arrive separately; the task
                // screen is ready only once all three are there.
                return task.findViewById(R.id.tv_point).isShown()
                        && ((RecyclerView) dialogFragment(task).getView().findViewById(R.id.base_list)).getAdapter().getItemCount() > 0
                        && text(wordFragment(task).getView(), R.id.tv_count).length() > 0;
            }
        });
        idleFor(50);
        return task;
    }

    static StudentDialogFragment dialogFragment(StudentTaskActivity task) {
        // Relies on the activity adding the dialog fragment first; a change in that order breaks
        // the cast.
        return (StudentDialogFragment) task.getSupportFragmentManager().getFragments().get(0);
    }

    static StudentWordFragment wordFragment(StudentTaskActivity task) {
        // The word fragment is the second fragment the activity adds.
        return (StudentWordFragment) task.getSupportFragmentManager().getFragments().get(1);
    }

    static View row(RecyclerView list, int position) {
        // Null for a position that is not laid out; the tall screen in @Config keeps every row on
        // it.
        return list.getLayoutManager().findViewByPosition(position);
    }

}
