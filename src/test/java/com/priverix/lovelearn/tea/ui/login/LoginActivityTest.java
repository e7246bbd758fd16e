/*
 * Covers the login screen: the show-password toggle, the remember-password switch, the field
 * checks, a wrong password, and applying for an account after reading the agreement. openLogin
 * starts the screen from a plain intent and is shared with the forgotten-password test. Remembered
 * fields are checked by opening a fresh login screen after each successful login.
 */
package com.priverix.lovelearn.tea.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2 and 3: log in (remember and show the password), apply for an account, read the agreement. */
public class LoginActivityTest extends AccountTestBase {

    static LoginActivity openLogin() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void logInRemembersThePasswordAndOpensMain() throws Exception {
        LoginActivity login = openLogin();
        EditText passwd = (EditText) login.findViewById(R.id.edit_passwd);
        type(login, R.id.edit_account, MOBILE);
        type(login, R.id.edit_passwd, PASSWORD);
        click(login, R.id.iv_showpsw);
        // The eye switches Android input types: 144 is text with the visible-password variation,
        // 129 is text with the password variation.
        assertEquals(144, passwd.getInputType());
        click(login, R.id.iv_showpsw);
        assertEquals(129, passwd.getInputType());
        click(login, R.id.btn_login);
        waitFor("main", login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("T1001", AppContext.getInstance().getGid());

        login = openLogin();
        assertEquals(MOBILE, text(login, R.id.edit_account));
        assertEquals(PASSWORD, text(login, R.id.edit_passwd));
        // Tapping the switch turns remembering off for this login. The next open therefore shows
        // an empty password and the switch unselected.
        click(login, R.id.tv_remember_password);
        click(login, R.id.btn_login);
        waitFor("main", login::isFinishing);
        login = openLogin();
        assertEquals("", text(login, R.id.edit_passwd));
        assertFalse(login.findViewById(R.id.tv_remember_password).isSelected());
    }

    @Test
    public void loginChecksItsFieldsAndTellsAWrongPassword() throws Exception {
        LoginActivity login = openLogin();
        // The account is checked before the password. The wrong password is caught only by the
        // server, after which no user is stored.
        click(login, R.id.btn_login);
        assertEquals("帐号不能为空", toast());
        type(login, R.id.edit_account, MOBILE);
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", toast());
        type(login, R.id.edit_passwd, "654321");
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(AppContext.getInstance().getLoginUser());
    }

    @Test
    public void applyForATeacherAccountAfterReadingTheAgreement() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_register);
        RegiterActivity apply = openNext(login);
        click(apply, R.id.tv_agreement_info);
        // The agreement screen is built from the intent the link started, so it loads exactly what
        // the link asked for.
        ActivityController<CommonWebActivity> web = Robolectric.buildActivity(CommonWebActivity.class, next(apply)).setup();
        CommonWebActivity agreement = web.get();
        assertEquals("服务协议", text(agreement, R.id.head_title));
        // The fragment in R.id.main has a WebView as its view, and the shadow reports that view's
        // last loaded URL.
        WebView page = (WebView) agreement.getSupportFragmentManager().findFragmentById(R.id.main).getView();
        assertEquals("http://www.school-app.example/teaxy.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(1, web.recreate().get().getSupportFragmentManager().getFragments().size()); // turned: one page, not two

        // The form checks name, phone and ID number in that order, with one toast per missing
        // field.
        click(apply, R.id.btn_regiter);
        assertEquals("姓名不能为空！", toast());
        type(apply, R.id.edit_name, "李明");
        click(apply, R.id.btn_regiter);
        assertEquals("电话不能为空", toast());
        type(apply, R.id.edit_phone, "13900139000");
        click(apply, R.id.btn_regiter);
        assertEquals("身份证号不能为空！", toast());
        type(apply, R.id.edit_IDnumber, "11010519900307123X");
        click(apply, R.id.btn_regiter);
        waitFor("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the dialog finishes the screen, and the application becomes the last row in
        // the server's applications table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(apply.isFinishing());
        assertEquals("李明", server.table("applications").getJSONObject(server.table("applications").size() - 1).getString("name"));
    }
}
