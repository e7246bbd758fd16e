/*
 * Tests the teacher's learn tab: the main screen's pager of four grade pages listing units, the
 * UnitItemFragment dialog with its own four-page pager, unlocking a unit, and edge cases such as a
 * null status, a short grade list, a view made again and a process restart. A page is reached by
 * setting the pager's current item and idling, then taking the fragment that the adapter's
 * instantiateItem returns. Rows are built with the adapter's getView, not read from laid-out
 * children. Some tests host CourseFragment or the dialog alone in a plain FragmentActivity, so the
 * grade list placed on AppContext stays as given. UnitItemFragment's static fields ghu and
 * typeString are read and overwritten directly.
 */
package com.priverix.lovelearn.tea.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.BackendTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.GradeHome;
import com.priverix.lovelearn.tea.bean.GradeHomeUnit;
import com.priverix.lovelearn.tea.bean.HomePart;
import com.priverix.lovelearn.tea.bean.WordUnit;
import com.priverix.lovelearn.tea.ui.MainActivity;
import com.priverix.lovelearn.tea.ui.login.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.ixvetor.app.bean.LoginActionEvent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6-8: the learn tab's four pages of units, a unit's pages, unlocking a unit. */
public class CourseFragmentTest extends BackendTestBase {

    /**
     * Kept so closeMain can take the activity through the end of its lifecycle after each test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewPager pager;

    private void openMain() throws Exception {
        login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        pager = (ViewPager) main.findViewById(R.id.pager_course);
        waitFor("the units", new Callable<Boolean>() {
            public Boolean call() {
                return list(0).getCount() > 0;
            }
        });
    }

    /** Ends the activity, so that its EventBus subscribers leave with it. */
    @After
    public void closeMain() {
        // Null when the test never called openMain.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The list of a learn tab page, swiped to as a user does. */
    private ListView list(int page) {
        // Setting the page and idling lets the pager create that page's fragment and view before
        // instantiateItem returns it.
        pager.setCurrentItem(page);
        idleFor(0);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (ListView) f.getView().findViewById(R.id.base_list);
    }

    /** The list of page {@code page} of the pager inside a unit screen. */
    static ListView workList(View host, int page) {
        // Looks up the unit screen's own pager inside the given view, not the learn tab's pager
        // field.
        ViewPager p = (ViewPager) host.findViewById(R.id.pager);
        p.setCurrentItem(page);
        idleFor(0);
        Fragment f = (Fragment) p.getAdapter().instantiateItem(p, page);
        return (ListView) f.getView().findViewById(R.id.base_list);
    }

    static View row(ListView l, int pos) {
        // Inflates a fresh row with no view to recycle, so rows off screen can be read too; the
        // row is not attached to the list.
        return l.getAdapter().getView(pos, null, l);
    }

    /** Checks the four pages of UnitInfo's answer for unit U201 (提高班, "At School"). */
    static void assertUnitPages(View host) {
        // Page 0 is the article, 1 the words, 2 the knowledge points and 3 the test; the expected
        // texts are the backend's answer for U201.
        assertEquals("Good morning, class.", text(row(workList(host, 0), 0), R.id.item_word));
        assertEquals("同学们，早上好。", text(row(workList(host, 0), 0), R.id.tv_des));
        ListView words = workList(host, 1);
        assertEquals("school", text(row(words, 0), R.id.item_word));
        // The picture path is turned into a full address on the backend's host.
        assertEquals("http://127.0.0.1:8731/uploadfiles/word/word.png", ((WordUnit) words.getAdapter().getItem(0)).picture);
        assertEquals("课堂用语", text(row(workList(host, 2), 0), R.id.item_word));
        View q = row(workList(host, 3), 0);
        assertEquals("1. 第1题\n早上见到老师应该说：", text(q, R.id.tv_content));
        assertEquals("A. Good morning.   B. Good night.   C. Goodbye.   ", text(q, R.id.tv_select));
        assertEquals("A. Good morning.   ", text(q, R.id.tv_result));
    }

    /** A grade of {@code units} units U201..., each with a dialog part D201... */
    static GradeHome grade(int units) {
        // For example grade(2) gives U201 "Unit 1" with dialog D201 and U202 "Unit 2" with D202;
        // the number is appended after "20", so grade(10) would give U2010 for its last unit.
        GradeHome g = new GradeHome();
        for (int i = 1; i <= units; i++) {
            GradeHomeUnit u = new GradeHomeUnit();
            u.gid = "U20" + i;
            u.name = "Unit " + i;
            HomePart d = new HomePart();
            d.gid = "D20" + i;
            d.name = "Dialog " + i;
            u.Dialog.add(d);
            g.Unit.add(u);
        }
        return g;
    }

    /** A plain activity, to hold one screen's fragment alone. */
    static FragmentActivity host() {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The learn tab alone, so that no UnitGet answer replaces the grade list. */
    private CourseFragment hostCourse() {
        // Idling runs the add, so the view and pager exist; the pager field is repointed at this
        // fragment's pager so list() uses it.
        CourseFragment f = new CourseFragment();
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        idleFor(0);
        pager = (ViewPager) f.getView().findViewById(R.id.pager_course);
        return f;
    }

    /** Taps row {@code pos} of a page and waits for the unit's dialog to have its contents. */
    private UnitItemFragment openUnit(int page, int pos) throws Exception {
        ListView l = list(page);
        // Passing the built row with position and id both set to pos fires the list's item click
        // handler, which shows the dialog inside the page fragment.
        l.performItemClick(row(l, pos), pos, pos);
        idleFor(0);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        // The dialog is found in the page fragment's child fragment manager, not the activity's.
        final UnitItemFragment d = (UnitItemFragment) f.getChildFragmentManager().findFragmentByTag("UnitItemFragment");
        waitFor("the unit's contents", new Callable<Boolean>() {
            public Boolean call() {
                // The dialog counts as loaded once its article page has rows.
                return workList(d.getView(), 0).getCount() > 0;
            }
        });
        return d;
    }

    @Test
    public void learnTabShowsFourPagesOfUnitsWithTheirStatus() throws Exception {
        openMain();
        String[] titles = {"基础班", "提高班", "进阶班", "培优班"};
        String[] first = {"Hello!", "At School", "Shopping", "Travel"};
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            // Each list(i) call swipes to page i first.
            assertEquals(4, list(i).getCount());
            assertEquals(first[i], text(row(list(i), 0), R.id.item_title));
        }
        // Row 0 of the first grade is started; row 2 is not started and shows how many students
        // invited the teacher.
        View opened = row(list(0), 0);
        assertEquals("见面问好", text(opened, R.id.item_context));
        assertEquals("3个学生在学习", text(opened, R.id.item_participate));
        assertEquals(View.VISIBLE, opened.findViewById(R.id.item_start).getVisibility());
        assertEquals(View.GONE, opened.findViewById(R.id.item_nostart).getVisibility());
        View closed = row(list(0), 2);
        assertEquals(View.GONE, closed.findViewById(R.id.item_start).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.item_nostart).getVisibility());
        assertEquals("2名学生邀请您开通", text(closed, R.id.item_invite));
    }

    @Test
    public void tappingAUnitShowsItsArticleWordsKnowledgeAndTest() throws Exception {
        openMain();
        // Opens the first unit of the second page, U201; the header names the grade and the unit
        // and shows the open button.
        UnitItemFragment d = openUnit(1, 0);
        View v = d.getView();
        assertEquals("提高班", text(v, R.id.head_title));
        assertEquals("At School", text(v, R.id.head_titleunit));
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_openunit).getVisibility());
        ViewPager p = (ViewPager) v.findViewById(R.id.pager);
        String[] titles = {"文章", "单词", "知识点", "测试"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], p.getAdapter().getPageTitle(i));
        }
        assertUnitPages(v);
        // The back control removes the dialog.
        v.findViewById(R.id.action_bar_back).performClick();
        idleFor(0);
        assertFalse(d.isAdded());
    }

    @Test
    public void openingAUnitUnlocksItAndTheListReloads() throws Exception {
        openMain();
        // Row 2 of the first grade is U103, not yet open; tapping the open button unlocks it,
        // closes the dialog and reloads the list until the invite count starts with 0.
        UnitItemFragment d = openUnit(0, 2);
        d.getView().findViewById(R.id.btn_openunit).performClick();
        waitFor("the reloaded list", new Callable<Boolean>() {
            public Boolean call() {
                return text(row(list(0), 2), R.id.item_invite).startsWith("0");
            }
        });
        assertFalse(d.isAdded());
        View row = row(list(0), 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_start).getVisibility());
        assertEquals("4个学生在学习", text(row, R.id.item_participate));
        // The teacher's record on the backend now lists U103 as opened.
        assertTrue(server.teacher(MOBILE).getJSONArray("opened").contains("U103"));
    }

    @Test
    public void theOpenButtonFollowsTheStatusAndANullStatusKeepsItHidden() throws Exception {
        openMain();
        UnitItemFragment d = openUnit(0, 0);
        // An opened unit keeps the open button hidden.
        assertEquals(View.GONE, d.getView().findViewById(R.id.btn_openunit).getVisibility());
        d.dismiss();
        ((GradeHomeUnit) list(0).getAdapter().getItem(3)).UnitStatus = null;
        View row = row(list(0), 3);
        assertEquals(View.GONE, row.findViewById(R.id.item_start).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_nostart).getVisibility());
        // the row counts it as not started, while the dialog keeps the layout's hidden button
        d = openUnit(0, 3);
        assertEquals(View.GONE, d.getView().findViewById(R.id.btn_openunit).getVisibility());
    }

    @Test
    public void openWithoutAUserAsksForLoginAndARefusalKeepsTheDialog() throws Exception {
        openMain();
        UnitItemFragment d = openUnit(0, 3);
        // With the user cleared, the open button starts LoginActivity and leaves the dialog shown.
        AppContext.getInstance().setUser("");
        d.getView().findViewById(R.id.btn_openunit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isAdded());
        login();
        // the unit is gone from the server's catalogue by the time 开通 is tapped
        UnitItemFragment.ghu.gid = "U999";
        d.getView().findViewById(R.id.btn_openunit).performClick();
        // The refusal arrives as a toast; the dialog stays, the unit keeps status "2" and the
        // opened list keeps its two units.
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "教案不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(d.isAdded());
        assertEquals("2", UnitItemFragment.ghu.UnitStatus);
        assertEquals("[\"U101\",\"U102\"]", server.teacher(MOBILE).getJSONArray("opened").toJSONString());
    }

    @Test
    public void pagesBeyondTheGradeListStayEmptyAndAOneUnitGradeIsShown() throws Exception {
        // one grade: pages 1 to 3 have none; four grades of one unit: each page shows its unit
        for (int grades : new int[] {1, 4}) {
            ArrayList<GradeHome> list = new ArrayList<GradeHome>();
            for (int i = 0; i < grades; i++) {
                list.add(grade(1));
            }
            // The grade list is set on AppContext before the fragment is made, and it is cleared
            // after the loop so other tests do not see it.
            AppContext.setGradeHomeList(list);
            hostCourse();
            for (int i = 3; i >= 0; i--) {
                // Page i holds grade i's single unit, or nothing past the end of the list.
                assertEquals(i < grades ? 1 : 0, list(i).getCount());
            }
            // the first grade gains a unit, and the next login reloads the pages
            list.get(0).Unit.addAll(grade(1).Unit);
            // A successful LoginActionEvent posted on the default EventBus makes the fragment
            // reload, so page 0 shows the two units.
            EventBus.getDefault().post(new LoginActionEvent(true));
            assertEquals(2, list(0).getCount());
        }
        AppContext.getGradeHomeList().clear();
    }

    @Test
    public void theLearnTabKeepsFourPagesWhenItsViewIsMadeAgain() throws Exception {
        // Detaching and attaching again destroys and rebuilds the fragment's view; the new pager
        // must still have four pages.
        CourseFragment f = hostCourse();
        f.getFragmentManager().beginTransaction().detach(f).commit();
        idleFor(0);
        f.getFragmentManager().beginTransaction().attach(f).commit();
        idleFor(0);
        assertEquals(4, ((ViewPager) f.getView().findViewById(R.id.pager_course)).getAdapter().getCount());
    }

    @Test
    public void aUnitDialogRestoredInANewProcessShowsItsUnit() throws Exception {
        login();
        ActivityController<FragmentActivity> a = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Shown under its tag, so the dialog can be found again after the activity is rebuilt.
        UnitItemFragment.newInstance(grade(1).Unit.get(0), "提高班").show(a.get().getSupportFragmentManager(), "UnitItemFragment");
        idleFor(0);
        // a new process starts with the class's static fields empty
        UnitItemFragment.ghu = null;
        UnitItemFragment.typeString = null;
        // Rebuilding the activity restores the dialog; with the statics cleared, its header and
        // contents must come from what newInstance stored in the fragment.
        a.recreate();
        final View v = a.get().getSupportFragmentManager().findFragmentByTag("UnitItemFragment").getView();
        assertEquals("提高班", text(v, R.id.head_title));
        assertEquals("Unit 1", text(v, R.id.head_titleunit));
        waitFor("the unit's contents", new Callable<Boolean>() {
            public Boolean call() {
                return workList(v, 0).getCount() > 0;
            }
        });
    }

    @Test
    public void aUnitWithoutADialogStillOpens() throws Exception {
        // Empties the unit's Dialog list; opening must still work and show the unit name in the
        // header.
        GradeHomeUnit u = grade(1).Unit.get(0);
        u.Dialog.clear();
        FragmentActivity host = host();
        UnitItemFragment.newInstance(u, "基础班").show(host.getSupportFragmentManager(), "UnitItemFragment");
        idleFor(0);
        assertEquals("Unit 1", text(host.getSupportFragmentManager().findFragmentByTag("UnitItemFragment").getView(), R.id.head_titleunit));
    }
}
