package com.priverix.lovelearn.tea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the host and the user shared by the job tests of the account and money screens: start
 * the activity another one asked for, wait for a toast, tap the keys of a number pad.
 */
public abstract class HostTestBase extends BackendTestBase {

    /** Starts, as the host does, the activity that from asked for last, which must be of type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A plain activity that calls a UIHelper.showX method, as the host's caller. */
    protected static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Taps each digit on the number pad (buttons found by their text). */
    protected static void press(View pad, String digits) {
        for (char c : digits.toCharArray()) {
            key(pad, String.valueOf(c)).performClick();
        }
    }

    private static Button key(View v, String text) {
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
}
