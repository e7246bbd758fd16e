/*
 * Starts whatever activity the manifest names as launcher, the way the system does, and checks two
 * paths. With no first-run flag stored, the guide pager is shown and its last page reveals an OK
 * button that opens login. With the flag stored as true and a user logged in, the pager is hidden
 * and the main screen starts only after about two seconds. launch is also used by
 * MainActivityTest.
 */
package com.priverix.lovelearn.tea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.BackendTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher shows the guide on a first run, later a 2 s splash, then login or main. */
public class GuideActivityTest extends BackendTestBase {

    /** Starts the launcher activity the manifest names, as the host does. */
    static Activity launch() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER entry. The class is
        // loaded by the name in its component, so the test follows the manifest rather than a
        // fixed class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void firstRunPagesTheGuideThenOkOpensLogin() throws Exception {
        Activity guide = launch();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_pager).getVisibility());
        View ok = guide.findViewById(R.id.pager_ok);
        assertEquals(View.GONE, ok.getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Jumping to the last page, count minus one (for example item 3 of a four-page adapter),
        // is what makes pager_ok visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunsSplashTwoSecondsThenMainWhenAUserIsStored() throws Exception {
        // With is_first_run stored as true, the launcher is expected to skip the pager and run the
        // splash.
        AppContext.saveStringToSharePrefs("is_first_run", true);
        login();
        Activity splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.rl_pager).getVisibility());
        // Splitting the wait into 1900 and 200 ms brackets the 2 s delay: nothing has started at
        // 1.9 s, and main has started by 2.1 s.
        idleFor(1900);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
