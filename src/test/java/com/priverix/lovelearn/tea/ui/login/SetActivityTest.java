/*
 * Robolectric tests for the settings screen reached from the mine tab, covering the network
 * toggle, cache clearing and its size label, the update check with a newer build's download and
 * install, changing the password, and logging out. Each test starts from the main screen or a
 * login through the AccountTestBase helpers. Results are checked against the test server's records
 * (server.teacher, server.offerUpdate) and the app's shared preferences. openSettings and
 * dialogMessage are shared by several tests.
 */
package com.priverix.lovelearn.tea.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.MainActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** Jobs 22, 23 and 24: settings and the app update, changing the password, logging out. */
public class SetActivityTest extends AccountTestBase {

    /**
     * The main screen must already be open; clicking the mine tab's settings row starts
     * SetActivity, which openNext returns.
     */
    private static SetActivity openSettings(MainActivity main) throws Exception {
        openMineTab(main).findViewById(R.id.rl_mine_setting).performClick();
        return openNext(main);
    }

    /**
     * A ProgressDialog is itself an AlertDialog, so without the instanceof check a loading dialog
     * shown meanwhile would be read instead of the answer; callers reset ShadowAlertDialog first
     * so an older dialog cannot match.
     */
    private static String dialogMessage() throws Exception {
        waitFor("the answer's dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void settingsToggleTheNetworkClearTheCacheAndFindNoUpdate() throws Exception {
        MainActivity main = openMain();
        // A file of 3 * 1024 bytes in the cache directory gives the label a known size: 3KB before
        // clearing and 0KB after.
        File cached = new File(main.getCacheDir(), "img.cache");
        Files.write(cached.toPath(), new byte[3 * 1024]);
        SetActivity set = openSettings(main);
        assertEquals("v1.0", text(set, R.id.tv_version));
        TextView cache = (TextView) set.findViewById(R.id.tv_clean_cache);
        assertEquals("清除缓存(3KB)", cache.getText().toString());

        // Toggling the switch both selects the view and stores true under reset_net in the shared
        // preferences.
        click(set, R.id.reset_net);
        assertTrue(set.findViewById(R.id.reset_net).isSelected());
        assertTrue(AppContext.getStringFromSharePrefs("reset_net", false));
        // The label changes at once, while the toast is waited for and the file is then checked to
        // be gone.
        click(set, R.id.ll_clean_cache);
        assertEquals("清除缓存(0KB)", cache.getText().toString());
        waitForToast("缓存清除成功");
        assertFalse(cached.exists());

        // Forget earlier dialogs so dialogMessage can only see the one this click opens.
        ShadowAlertDialog.reset();
        click(set, R.id.check_updata);
        assertEquals("您当前已经是最新版本", dialogMessage());
    }

    @Test
    public void aNewerVersionIsDownloadedAndItsInstallOpened() throws Exception {
        MainActivity main = openMain();
        // The main screen runs its own check at start; waiting until base_urls is stored keeps
        // that check apart from the update offered next.
        waitFor("the start's own check", () -> !AppContext.getStringFromSharePrefs("base_urls", "").isEmpty());
        // Version 2 is offered with its notes: the dialog shows the notes as its message, and the
        // apk requested is tea-2.apk.
        server.offerUpdate(2, "修复了一些问题");
        SetActivity set = openSettings(main);
        ShadowAlertDialog.reset();
        click(set, R.id.check_updata);
        assertEquals("修复了一些问题", dialogMessage());
        // Accepting the dialog queues exactly one request with the system DownloadManager;
        // idleFor(0) lets the main looper run the pending work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);

        // the system's download service: fetches the file to the request's destination and announces it
        DownloadManager downloads = (DownloadManager) set.getSystemService(Activity.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        assertEquals(1, shadow.getRequestCount());
        // The app stores its request id under downloadId; -1 is only the default when nothing was
        // stored.
        long id = AppContext.getSharedPreferences(set).getLong("downloadId", -1);
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals(server.baseUrl() + "uploadfiles/apk/tea-2.apk", shadowOf(request).getUri().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The test does the fetch itself, copying the bytes from the requested URL to the
        // requested destination, then broadcasts completion with the same id so the app can match
        // its own request.
        Files.copy(new URL(shadowOf(request).getUri().toString()).openStream(), apk.toPath());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleFor(0);

        // The completion broadcast leads to an install intent: a VIEW of the downloaded file with
        // the package-archive MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() throws Exception {
        SetActivity set = openSettings(openMain());
        click(set, R.id.reset_password);
        // next returns the started intent without opening it, so the same intent can later be
        // handed back through receiveResult.
        Intent started = next(set);
        ChangePasswordActivity change = open(started);
        type(change, R.id.edit_passwd, PASSWORD);
        type(change, R.id.edit_new_passwd, "new2025");
        type(change, R.id.edit_affirm_passwd, "new2025");
        click(change, R.id.btn_save);
        // A successful change finishes the change screen and logs the user out, so getLoginUser is
        // null.
        waitFor("changed", change::isFinishing);
        assertNull(AppContext.getInstance().getLoginUser());
        // Handing the change screen's result code back to settings makes settings finish as well.
        shadowOf(set).receiveResult(started, shadowOf(change).getResultCode(), null);
        assertTrue(set.isFinishing());

        // The change screen started the login screen, where the new password must now be accepted.
        LoginActivity login = openNext(change);
        type(login, R.id.edit_account, MOBILE);
        type(login, R.id.edit_passwd, "new2025");
        click(login, R.id.btn_login);
        waitFor("login with the new password", login::isFinishing);
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() throws Exception {
        login();
        ChangePasswordActivity change = open(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        // Each save click fails on the first rule not met, in this order: old password, new
        // password, confirmation, and the two new entries matching.
        click(change, R.id.btn_save);
        assertEquals("密码不能为空！", toast());
        type(change, R.id.edit_passwd, "111111");
        click(change, R.id.btn_save);
        assertEquals("新密码不能为空！", toast());
        type(change, R.id.edit_new_passwd, "new2025");
        click(change, R.id.btn_save);
        assertEquals("确认密码不能为空！", toast());
        type(change, R.id.edit_affirm_passwd, "new2026");
        click(change, R.id.btn_save);
        assertEquals("两次输入的密码不一样！", toast());
        type(change, R.id.edit_affirm_passwd, "new2025");
        click(change, R.id.btn_save);
        // A well-formed change with a wrong old password is refused: the screen stays open and the
        // server's pwd is still PASSWORD.
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, server.teacher(MOBILE).getString("pwd"));
    }

    @Test
    public void logOutDropsThePushIdAndShowsLogin() throws Exception {
        LoginActivity login = LoginActivityTest.openLogin();
        type(login, R.id.edit_account, MOBILE);
        type(login, R.id.edit_passwd, PASSWORD);
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
        MainActivity main = openNext(login);
        String regId = JPushInterface.getRegistrationID(main);
        // The push id is checked only once the main screen has added it to the teacher's pushIds
        // on the server.
        waitFor("PushAdd", () -> server.teacher(MOBILE).getJSONArray("pushIds").contains(regId));

        waitFor("units", () -> AppContext.getGradeHomeList().size() == 4);
        // subList(2, 4).clear() removes indexes 2 and 3 in place, leaving 2 of the 4 loaded
        // grades.
        AppContext.getGradeHomeList().subList(2, 4).clear(); // a catalogue of two grades
        SetActivity set = openSettings(main);
        // Log-out asks for confirmation; the positive button removes the push id on the server,
        // clears the login user, starts the login screen and finishes settings.
        click(set, R.id.quit_login);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        waitFor("PushDel", () -> server.teacher(MOBILE).getJSONArray("pushIds").isEmpty());
        assertNull(AppContext.getInstance().getLoginUser());
        assertEquals(LoginActivity.class.getName(), next(set).getComponent().getClassName());
        assertTrue(set.isFinishing());
        // Back on the mine tab the login button is visible again.
        assertEquals(View.VISIBLE, openMineTab(main).findViewById(R.id.btn_login).getVisibility());

        // A second log-out with nobody logged in gives a toast instead of the confirmation dialog.
        set = openSettings(main);
        click(set, R.id.quit_login);
        assertEquals("您还未登录，请登录", toast());
    }
}
