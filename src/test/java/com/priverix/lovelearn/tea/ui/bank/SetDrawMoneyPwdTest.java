/*
 * Sets the four-digit withdrawal password on the number pad, changes it, resets it over SMS, and
 * checks each result in the test server's teacher record. Both tests reach the screen through
 * open(), which starts it with UIHelper from a caller activity and takes the started activity with
 * next(). hint() reads the prompt label, whose text shows which step the screen is on. A first
 * open with no stored password takes one entry; later opens ask for the old password and then the
 * new one.
 */
package com.priverix.lovelearn.tea.ui.bank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;
import com.priverix.lovelearn.tea.widget.VerifyCodeInputView2;

import org.junit.Test;

/** Set and change the 4-digit withdrawal password on the number pad, reset it by SMS. */
public class SetDrawMoneyPwdTest extends AccountTestBase {

    @Test
    public void setsThenChangesThePasswordAndResetsItBySms() throws Exception {
        login();
        Activity caller = caller();
        SetDrawMoneyPwd set = open(caller);
        assertEquals("未设置提取密码", hint(set));
        press(set.findViewById(R.id.tenpay_num_keyboard), "1234");
        waitForToast("设置提现密码成功！");
        // After the first password is set, the screen moves on to the withdrawal screen.
        next(set, DrawMoneyActivity.class);
        assertEquals("1234", server.teacher(MOBILE).getString("rmbpwd"));

        final SetDrawMoneyPwd change = open(caller);
        assertEquals("请输入旧密码", hint(change));
        press(change.findViewById(R.id.tenpay_num_keyboard), "1234");
        assertEquals("请输入新密码", hint(change));
        press(change.findViewById(R.id.tenpay_num_keyboard), "5678");
        waitForToast("密码修改成功！");
        assertEquals("5678", server.teacher(MOBILE).getString("rmbpwd"));

        change.findViewById(R.id.tv_foget_passwd).performClick();
        final FogetDMPwdActivity reset = next(change, FogetDMPwdActivity.class);
        VerifyCodeInputView2 account = (VerifyCodeInputView2) reset.findViewById(R.id.edit_account);
        account.setText(MOBILE);
        account.findViewById(R.id.get_code).performClick();
        // The SMS request is answered asynchronously, so the code is read from the test server
        // only once it has recorded one.
        waitFor("sms code", () -> server.lastSmsCode(MOBILE) != null);
        ((EditText) reset.findViewById(R.id.edit_verifycode)).setText(server.lastSmsCode(MOBILE));
        ((EditText) reset.findViewById(R.id.edit_passwd)).setText("2468");
        ((EditText) reset.findViewById(R.id.edit_affirm_passwd)).setText("2468");
        reset.findViewById(R.id.btn_save).performClick();
        waitFor("reset", reset::isFinishing);
        assertEquals("2468", server.teacher(MOBILE).getString("rmbpwd"));
    }

    @Test
    public void aNewPasswordLikeTheOldOrAWrongOldOneAsksAgain() throws Exception {
        login();
        Activity caller = caller();
        press(open(caller).findViewById(R.id.tenpay_num_keyboard), "1234");
        waitForToast("设置提现密码成功！");

        final SetDrawMoneyPwd change = open(caller);
        // The old password is not checked when it is typed, so a wrong "1111" still moves on.
        // Typing the same digits again as the new password is refused on the spot because they
        // match the old entry.
        press(change.findViewById(R.id.tenpay_num_keyboard), "1111");
        press(change.findViewById(R.id.tenpay_num_keyboard), "1111");
        assertEquals("新密码和旧密码不能相同，请重新输入新密码", hint(change));
        // Only a different new password gets past that check. The server then rejects the old one:
        // the hint returns to the old-password step, the input is cleared and the stored password
        // stays "1234".
        press(change.findViewById(R.id.tenpay_num_keyboard), "2222");
        waitFor("wrong old password", () -> "旧密码错误，请重新输入旧密码".equals(hint(change)));
        assertEquals("", ((EditText) change.findViewById(R.id.input_et)).getText().toString());
        assertEquals("1234", server.teacher(MOBILE).getString("rmbpwd"));
    }

    private static SetDrawMoneyPwd open(Activity caller) {
        UIHelper.showSetReadTaskPwd(caller);
        return next(caller, SetDrawMoneyPwd.class);
    }

    private static String hint(Activity set) {
        return ((TextView) set.findViewById(R.id.wallet_set_password_hint)).getText().toString();
    }
}
