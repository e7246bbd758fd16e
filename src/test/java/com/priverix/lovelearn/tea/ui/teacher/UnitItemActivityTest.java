/*
 * Four Robolectric tests of the teacher's unit pages. They use the backend helpers inherited from
 * BackendTestBase (login, waitFor, idleFor, text) and view helpers from CourseFragmentTest
 * (workList, row, assertUnitPages, grade, host). The first starts UnitItemActivity through
 * UIHelper from a live MainActivity and builds it from the intent that call produced. The second
 * hosts TeaCentreFragment, builds a MainActivity so a unit gets announced, and then picks another
 * unit through UnitSelectFragment. The last two check that a re-made view keeps its tab count and
 * that a recycled picker row is reset. Unit contents arrive asynchronously, so every check on them
 * waits inside waitFor.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import static com.priverix.lovelearn.tea.ui.teacher.CourseFragmentTest.assertUnitPages;
import static com.priverix.lovelearn.tea.ui.teacher.CourseFragmentTest.grade;
import static com.priverix.lovelearn.tea.ui.teacher.CourseFragmentTest.host;
import static com.priverix.lovelearn.tea.ui.teacher.CourseFragmentTest.row;
import static com.priverix.lovelearn.tea.ui.teacher.CourseFragmentTest.workList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.BackendTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.ui.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The unit pages as an activity, and the study centre's unit header. */
public class UnitItemActivityTest extends BackendTestBase {

    @Test
    public void theHostStartsTheUnitActivityWithItsExtrasAndItShowsTheUnitPages() throws Exception {
        login();
        // the app has run before: its main screen has fetched the base URLs (APPStart)
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting the unit activity before the base URLs arrive would test it without them, so
        // this blocks until the word URL is non-empty.
        waitFor("the base URLs", new Callable<Boolean>() {
            public Boolean call() {
                return !AppContext.getInstance().getBaseURLs().wordurl.isEmpty();
            }
        });
        // The last two extras come back as head_title and head_titleunit, as the assertions below
        // check.
        UIHelper.showCourseItemActivity(main.get(), "U201", "D201", "At School", "提高班");
        // getNextStartedActivity hands back the intent UIHelper started, so the activity is built
        // with exactly those extras rather than hand-made ones.
        final UnitItemActivity a = Robolectric.buildActivity(UnitItemActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        final View v = a.getWindow().getDecorView();
        assertEquals("提高班", text(v, R.id.head_title));
        assertEquals("At School", text(v, R.id.head_titleunit));
        // A non-empty first list is the sign that the unit's contents were fetched and bound.
        waitFor("the unit's contents", new Callable<Boolean>() {
            public Boolean call() {
                return workList(v, 0).getCount() > 0;
            }
        });
        // Page index 3 is the fourth and last tab.
        assertEquals("单元测试", ((ViewPager) v.findViewById(R.id.pager)).getAdapter().getPageTitle(3));
        assertUnitPages(v);
        // The back button must finish the activity; the main activity is torn down afterwards so
        // it is not left running into the next test.
        v.findViewById(R.id.action_bar_back).performClick();
        assertTrue(a.isFinishing());
        main.pause().stop().destroy();
    }

    @Test
    public void theStudyCentreHeaderShowsTheSelectedUnitAndLoadsItsPages() throws Exception {
        login();
        // A bare FragmentActivity hosts the fragment, so the only MainActivity in play is the one
        // built below to announce the unit.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        TeaCentreFragment f = new TeaCentreFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // Running the looper commits the pending transaction; before that getView would still be
        // null.
        idleFor(0);
        final View v = f.getView();
        assertEquals("学习", text(v, R.id.head_title));
        // MainActivity announces the first unit of the first grade once UnitGet answers
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the unit's contents", new Callable<Boolean>() {
            public Boolean call() {
                return workList(v, 0).getCount() > 0;
            }
        });
        // The header reads grade name, three spaces, unit title.
        assertEquals("基础班   Hello!", text(v, R.id.btn_right2));
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_right2).getVisibility());
        assertEquals("Hello! I'm Tom.", text(row(workList(v, 0), 0), R.id.item_word));
        assertEquals("hello", text(row(workList(v, 1), 0), R.id.item_word));
        // The open-unit button stays hidden once a unit is showing.
        assertEquals(View.GONE, v.findViewById(R.id.btn_openunit).getVisibility());

        // the header's button opens the unit picker; 提高班's first unit loads in its place
        v.findViewById(R.id.btn_right2).performClick();
        // The picker is a child fragment of the study centre, shown after the looper runs.
        idleFor(50);
        View picker = f.getChildFragmentManager().findFragmentByTag("UnitSelectFragment").getView();
        ((ViewGroup) picker.findViewById(R.id.mt_layout)).getChildAt(1).performClick();
        idleFor(50);
        ((ListView) picker.findViewById(R.id.base_list)).getChildAt(0).findViewById(R.id.ll_open).performClick();
        // All three conditions are waited on together so the check cannot pass on the header alone
        // while the old unit's words are still listed.
        waitFor("the picked unit's contents", new Callable<Boolean>() {
            public Boolean call() {
                return "提高班   At School".equals(text(v, R.id.btn_right2)) && workList(v, 1).getCount() > 0
                        && "school".equals(text(row(workList(v, 1), 0), R.id.item_word));
            }
        });
        assertUnitPages(v);
        // Both controllers are destroyed so neither activity outlives the test.
        main.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    @Test
    public void theStudyCentreKeepsFourTabsWhenItsViewIsMadeAgain() throws Exception {
        FragmentManager fm = host().getSupportFragmentManager();
        TeaCentreFragment f = new TeaCentreFragment();
        fm.beginTransaction().add(android.R.id.content, f).commit();
        idleFor(0);
        // Detaching and attaching destroys and rebuilds the fragment's view on the same instance,
        // so onCreateView runs a second time over fields that are already filled.
        fm.beginTransaction().detach(f).commit();
        idleFor(0);
        fm.beginTransaction().attach(f).commit();
        idleFor(0);
        assertEquals(4, ((ViewPager) f.getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aPickerRowReusedForAUnitWithoutADialogShowsNoDialogTitle() throws Exception {
        ArrayList<GradeHome> grades = new ArrayList<GradeHome>();
        grades.add(grade(2));
        // The second unit of this grade is left with no dialogs.
        grades.get(0).Unit.get(1).Dialog.clear();
        FragmentManager fm = host().getSupportFragmentManager();
        UnitSelectFragment.newInstance(grades, "", "").show(fm, "UnitSelectFragment");
        idleFor(0);
        ListView units = (ListView) fm.findFragmentByTag("UnitSelectFragment").getView().findViewById(R.id.base_list);
        // Row 0's view is passed as the convertView for position 1, forcing reuse of a row that
        // showed a dialog title; the title must be cleared to "" rather than left over.
        assertEquals("", text(units.getAdapter().getView(1, row(units, 0), units), R.id.item_title));
    }
}
