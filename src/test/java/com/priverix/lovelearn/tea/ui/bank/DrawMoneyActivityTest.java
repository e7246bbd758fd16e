/*
 * Tests withdrawing cash. open() sets the withdrawal password to 1234 through the app's own
 * RMBPWDUp call, waits for success, and then starts the screen through UIHelper. withdraw types an
 * amount, taps withdraw, and enters the password on the verify dialog's number keyboard. With the
 * right password, 50 is taken from a balance of 200, leaving 150 on the server and a 提现 ledger
 * entry. With a wrong password a toast shows and the balance stays at 200.
 */
package com.priverix.lovelearn.tea.ui.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import net.ixvetor.app.OperationResponseHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Withdraw cash to the card with the withdrawal password (WithdrawCash). */
public class DrawMoneyActivityTest extends AccountTestBase {

    @Test
    public void withdrawsWithThePassword() throws Exception {
        login();
        // a card just added is not yet the default card, which the screen names
        Activity caller = caller();
        UIHelper.showMineBankActivity(caller);
        final BankManagerActivity bank = next(caller, BankManagerActivity.class);
        BankManagerActivityTest.addCard(bank);
        // The add form's fragment disappearing is the sign that the card was added.
        waitFor("the card added", () -> bank.getSupportFragmentManager().findFragmentByTag("AddBankFragment") == null);
        DrawMoneyActivity draw = open();
        // This is checked after a second card was added, so the named card must still be the first
        // one, ending 3445.
        assertEquals("中国工商银行储蓄卡(3445)", ((TextView) draw.findViewById(R.id.tv_bank)).getText().toString());
        assertEquals("200", ((TextView) draw.findViewById(R.id.tv_cur_balance)).getText().toString());
        withdraw(draw, "50", "1234");
        waitFor("withdrawn", draw::isFinishing);
        assertEquals(150, server.teacher(MOBILE).getIntValue("rmb"));
        // Ledger record index 3 is this withdrawal and carries the remarks 提现.
        assertEquals("提现", server.table("ledger").getJSONObject(3).getString("remarks"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheScreenStays() throws Exception {
        login();
        DrawMoneyActivity draw = open();
        withdraw(draw, "50", "4321");
        waitForToast("提现密码错误");
        assertFalse(draw.isFinishing());
        assertEquals(200, server.teacher(MOBILE).getIntValue("rmb"));
    }

    /** The password set through the app's own call, then the screen as UIHelper.showDrawMoney opens it. */
    private static DrawMoneyActivity open() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous handler set a flag that the polling lambda can
        // read, since both need an effectively final reference.
        final boolean[] set = new boolean[1];
        app.RMBPWDUp("", "1234", new OperationResponseHandler(app, false) {
            @Override
            public void onSuccess(int code, String data) {
                set[0] = true;
            }
        });
        waitFor("password set", () -> set[0]);
        Activity caller = caller();
        UIHelper.showDrawMoney(caller);
        return next(caller, DrawMoneyActivity.class);
    }

    private static void withdraw(DrawMoneyActivity draw, String amount, String password) {
        ((EditText) draw.findViewById(R.id.et_balance)).setText(amount);
        draw.findViewById(R.id.tv_withdraw).performClick();
        // Idling commits the VerifyPWDialogFragment before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        VerifyPWDialogFragment dialog = (VerifyPWDialogFragment) draw.getSupportFragmentManager().findFragmentByTag("VerifyPWDialogFragment");
        assertEquals("输入提现密码", ((TextView) dialog.getView().findViewById(R.id.head_title)).getText().toString());
        // press types the password on the dialog's keyboard view. No confirm tap follows, so the
        // keyboard input itself is expected to lead to the withdrawal.
        press(dialog.getView().findViewById(R.id.tenpay_num_keyboard), password);
    }
}
