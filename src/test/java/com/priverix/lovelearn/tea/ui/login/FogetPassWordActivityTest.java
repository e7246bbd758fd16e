/*
 * Resets a forgotten password from the login screen with an SMS code, checking each refusal toast
 * in the order the screen checks its fields. It then logs in with the new password on the login
 * screen that is still open beneath.
 */
package com.priverix.lovelearn.tea.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;

import org.junit.Test;

/** Reset a forgotten password with the SMS code, then log in with the new one. */
public class FogetPassWordActivityTest extends AccountTestBase {

    @Test
    public void resetThePasswordWithTheSmsCodeAndLogInWithIt() throws Exception {
        LoginActivity login = LoginActivityTest.openLogin();
        click(login, R.id.tv_foget_passwd);
        FogetPassWordActivity reset = openNext(login);
        TextView getCode = (TextView) reset.findViewById(R.id.get_code);
        click(reset, R.id.btn_save);
        assertEquals("帐号不能为空！", toast());
        // A seven-digit number is refused before any code is requested.
        type(reset, R.id.inputText, "1380013");
        getCode.performClick();
        assertEquals("请输入合法的手机号", toast());
        type(reset, R.id.inputText, MOBILE);
        getCode.performClick();
        waitFor("sms code", () -> server.lastSmsCode(MOBILE) != null);
        // One second after the request, the button shows a countdown in the 50s and is disabled.
        // The pattern accepts any of 50 to 59 so tick timing does not matter.
        idleFor(1000);
        assertTrue(getCode.getText().toString().matches("获取验证码\\(5\\d\\)"));
        assertFalse(getCode.isEnabled());
        // After 60 more seconds the countdown has run out and the button is usable again.
        idleFor(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        click(reset, R.id.btn_save);
        assertEquals("密码不能为空！", toast());
        type(reset, R.id.edit_passwd, "abc789");
        type(reset, R.id.edit_affirm_passwd, "abc788");
        click(reset, R.id.btn_save);
        assertEquals("密码和确认密码不相同！", toast());
        type(reset, R.id.edit_affirm_passwd, "abc789");
        click(reset, R.id.btn_save);
        assertEquals("验证码不能为空！", toast());
        type(reset, R.id.edit_verifycode, server.lastSmsCode(MOBILE));
        click(reset, R.id.btn_save);
        waitFor("reset", reset::isFinishing);

        type(login, R.id.edit_account, MOBILE);
        type(login, R.id.edit_passwd, "abc789");
        click(login, R.id.btn_login);
        waitFor("login with the new password", login::isFinishing);
    }
}
