package com.priverix.lovelearn.tea;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.ixvetor.app.OperationResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.stub.BackendStub;
import de.greenrobot.event.EventBus;

/**
 * Base of the job tests: a fresh backend stand-in with its seed data at api_host for each test,
 * and bounded waits on the main looper for the answers async-http delivers from its worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    /** The seed teacher of stubs/server/backend/stub/seed.json. */
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "123456";

    protected BackendStub server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh stub with its seed data on the same fixed port; stopServer frees
        // the port for the next test.
        server = BackendStub.start(BackendStub.DEFAULT_PORT);
        // a fresh default bus: screens of earlier tests stay registered on the old one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the field null, the next getDefault builds a new bus.
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Answers come from the HTTP worker thread and are posted to the main looper, which runs
        // only when idled here.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // Gives the worker thread time to deliver.
            Thread.sleep(20);
        }
        // One more idle runs whatever the satisfied condition's delivery still queued.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper's clock run on, e.g. past a splash delay or a countdown. */
    protected static void idleFor(long millis) {
        // Moves the looper's clock on and runs delayed posts due within millis.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs the seed teacher in with the app's own TeacherLogin call and setUser, as LoginActivity does. */
    protected static void login() throws Exception {
        final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        app.TeacherLogin(MOBILE, PASSWORD, new OperationResponseHandler(app, false) {
            @Override
            public void onSuccess(int code, String data) {
                app.setUser(data);
            }
        });
        // Polls until getLoginUser gives a user; a failed login ends in the 15 s timeout.
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return app.getLoginUser() != null;
            }
        });
    }
}
