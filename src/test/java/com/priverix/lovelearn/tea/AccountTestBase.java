package com.priverix.lovelearn.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priverix.lovelearn.tea.ui.MainActivity;
import com.priverix.lovelearn.tea.ui.fragment.MineFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the account and money job tests: open the screen another one started, type, click,
 * read toasts, tap the keys of a number pad.
 */
public abstract class AccountTestBase extends BackendTestBase {

    /** A phone used by touch, its shared storage mounted (downloads and picked images use it). */
    @Before
    public void setUpPhone() {
        // Views then behave as on a touched phone, e.g. a click does not first move focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Without a mounted state, FileUtils.initStoragePath falls back to internal storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Creates and resumes the activity an intent names, as the host does for startActivity. */
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name an explicit component; the class is loaded from its name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next intent the screen (or a fragment of it) started. */
    protected static Intent next(Activity from) {
        // Each call consumes the intent, so a second call gives the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        return intent;
    }

    /** Starts, as the host does, the activity that from asked for last, which must be of type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = next(from);
        // Fails when the screen started something other than type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A plain activity that calls a UIHelper.showX method, as the host's caller. */
    protected static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Taps each digit on the number pad (buttons found by their text). */
    protected static void press(View pad, String digits) {
        for (char c : digits.toCharArray()) {
            key(pad, String.valueOf(c)).performClick();
        }
    }

    private static Button key(View v, String text) {
        // Depth-first; the first button with exactly this text wins, and a missing key gives null,
        // so press then throws.
        if (v instanceof Button && text.equals(((TextView) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = key(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    protected static <T extends Activity> T openNext(Activity from) throws Exception {
        return open(next(from));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }


    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) throws Exception {
        // Checks only the latest toast; a matching toast already replaced by another is missed.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Taps the mine tab and gives its fragment's view. */
    protected static View openMineTab(MainActivity main) {
        click(main, R.id.tab_mine);
        // Clicking the tab is what adds the fragment, so the search follows the click.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** The seed teacher logged in and the main screen opened as the splash opens it, its loading done. */
    protected static MainActivity openMain() throws Exception {
        login();
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen's loading counts as done once the grade list is saved in shared
        // preferences.
        waitFor("units", () -> !AppContext.getStringFromSharePrefs("GradeHomeList", "").isEmpty());
        return main;
    }
}
