/*
 * Exercises the main screen against the test server reached through server. On startup the screen
 * stores units, roles and urls in shared preferences, and the Mine tab shows the user refreshed
 * from the server. Back must be pressed twice within a time window to exit. A first login from the
 * launcher registers the push id and alias. A session ended by a login elsewhere raises a relogin
 * dialog. A recreated screen keeps exactly three fragments with one tab shown. The waits poll
 * preferences or server state because these loads finish asynchronously.
 */
package com.priverix.lovelearn.tea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.login.LoginActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.bean.LLUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5, 26 and 27: the main tabs and their loading, push registration after login, an ended session. */
public class MainActivityTest extends AccountTestBase {

    @Test
    public void mainLoadsItsDataAndTheMineTabAndExitsOnTheSecondBack() throws Exception {
        login();
        LLUser stale = AppContext.getInstance().getLoginUser();
        // The stored name is overwritten locally with 旧名字, so seeing 王芳 later proves the Mine tab
        // refreshed the user from the server rather than showing the stored copy.
        stale.name = "旧名字";
        AppContext.getInstance().setUser(stale);
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor("units, roles and urls", () -> !AppContext.getStringFromSharePrefs("GradeHomeList", "").isEmpty()
                && !AppContext.getStringFromSharePrefs("RoleMap", "").isEmpty()
                && !AppContext.getStringFromSharePrefs("base_urls", "").isEmpty());
        // The unit list read back from GradeHomeList must hold four entries for this teacher.
        assertEquals(4, AppContext.getGradeHomeList().size());
        assertTrue(main.findViewById(R.id.tab_learn).isSelected());

        click(main, R.id.tab_mine);
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());
        TextView name = (TextView) main.findViewById(R.id.tv_nickname);
        waitFor("user refreshed", () -> "王芳".equals(name.getText().toString()));
        assertTrue(name.isShown());

        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        // Idling 2.1 s lets the window opened by the first press run out. The next press then
        // counts as a first press again and does not finish; only the press right after it
        // finishes.
        idleFor(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstLoginFromTheLauncherRegistersThePushId() throws Exception {
        // Alias and tags are set to nulls before the run, so the alias check at the end depends on
        // this login.
        JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), null, null, null);
        AppContext.saveStringToSharePrefs("is_first_run", true);
        Activity splash = GuideActivityTest.launch();
        // Idling the 2 s splash lets it start its next activity, which is login here because no
        // user is stored.
        idleFor(2000);
        LoginActivity login = openNext(splash);
        type(login, R.id.edit_account, MOBILE);
        type(login, R.id.edit_passwd, PASSWORD);
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
        openNext(login);
        String regId = JPushInterface.getRegistrationID(login);
        // Both steps happen asynchronously after login. The registration id must reach this
        // teacher's pushIds on the server, and the client alias must become T1001.
        waitFor("PushAdd", () -> server.teacher(MOBILE).getJSONArray("pushIds").contains(regId));
        waitFor("alias", () -> "T1001".equals(JPushInterface.getAlias()));
    }

    @Test
    public void anAnswerThatNoLongerDecryptsAsksToLogInAgain() throws Exception {
        MainActivity main = openMain();
        // the teacher logs in on another device: this session's key is gone
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl() + "tapi.ashx?apiname=TeacherLogin&usergid=").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("account=" + MOBILE + "&pwd=" + PASSWORD).getBytes("UTF-8"));
        }
        assertEquals(200, other.getResponseCode());

        // exitAppDialog is static, so it is cleared here to keep a value left by an earlier test
        // from carrying into this one.
        OperationResponseHandler.exitAppDialog = null;
        click(main, R.id.tab_mine);
        // Opening Mine sends a request whose answer no longer decrypts; the dialog is found by
        // polling the shown dialogs.
        waitFor("the dialog", () -> reloginDialog() != null);
        Dialog dialog = reloginDialog();
        assertEquals("请重新登录", text(dialog.getWindow().getDecorView(), R.id.content));
        // The stored login user is already cleared by the time the dialog shows.
        assertNull(AppContext.getInstance().getLoginUser());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aRecreatedMainKeepsItsThreeTabsAndShowsOneAtATime() throws Exception {
        login();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("units", () -> !AppContext.getStringFromSharePrefs("GradeHomeList", "").isEmpty());
        // Emptying GradeHomeList after the first load means the wait at the end can only pass if
        // the recreated screen loads units again.
        AppContext.saveStringToSharePrefs("GradeHomeList", "");
        MainActivity main = screen.recreate().get();
        // After recreate the fragment manager must hold exactly three fragments, one per tab.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        openMineTab(main);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main);
        // Counts the children of R.id.main that are shown; exactly one may be visible at a time.
        int shown = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown += tabs.getChildAt(i).isShown() ? 1 : 0;
        }
        assertEquals(1, shown);
        // the recreated screen's loads end here, not in the next test
        waitFor("units again", () -> !AppContext.getStringFromSharePrefs("GradeHomeList", "").isEmpty());
    }

    /**
     * Returns the first shown dialog that is still showing and has a confirm button, or null. The
     * confirm id tells the relogin dialog apart from other shown dialogs.
     */
    private static Dialog reloginDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.confirm) != null) {
                return d;
            }
        }
        return null;
    }
}
