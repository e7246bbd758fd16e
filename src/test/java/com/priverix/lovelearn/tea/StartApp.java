/*
 * Runs the app from its launcher activity through up to five screens against a BackendStub server
 * and prints the visible texts of each screen. Each round builds the activity the last one
 * started. If the screen shows a pager with a pager_ok button, the round pages through it and taps
 * the button. It then runs the main looper until a new activity is started or about 3 seconds of
 * looper time pass. The server is stopped in finally, even if a screen throws.
 */
package com.priverix.lovelearn.tea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.stub.BackendStub;

/**
 * The start: runs the backend stand-in and the app in Robolectric from the launcher the manifest
 * names, lets the app's own flow go on and prints each screen it reaches. On the guide it pages to
 * the end and taps its button, as a user does. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub server = BackendStub.start(BackendStub.DEFAULT_PORT);
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The loop ends when a screen starts nothing in time, or after five screens, so
            // screens that start each other in a cycle cannot run forever.
            for (int screens = 0; intent != null && screens < 5; screens++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                print(activity);
                ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
                // isShown skips a pager that is in the layout but hidden.
                if (pager != null && pager.isShown() && activity.findViewById(R.id.pager_ok) != null) {
                    // Page 0 was printed already, so paging starts at 1.
                    for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                        pager.setCurrentItem(page);
                        print(activity);
                    }
                    activity.findViewById(R.id.pager_ok).performClick();
                }
                // Up to 30 rounds of 100 ms of looper time, each with a real 20 ms sleep so work
                // on other threads can post back. The assignment also sets the intent for the next
                // round, and null ends the outer loop.
                for (int i = 0; i < 30 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        // Each line reads "== " and the class name, then " | text" for each visible text.
        System.out.println("== " + activity.getClass().getName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so empty input fields still print what they ask
            // for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append(" | ").append(shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
