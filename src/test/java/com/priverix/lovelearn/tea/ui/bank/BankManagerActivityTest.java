/*
 * Opens the bank screen after login, reads rows by binding the list's own RecyclerView adapter,
 * and drives the add form shown as the AddBankFragment dialog. The first test adds a card and
 * checks that the new row sits on top marked not reviewed. It also checks the server record's
 * Status and that the full number never appears in the log. The second test starts from an empty
 * card table and walks the form's checks in order (name, bank, number present, number valid)
 * before any card is sent. addCard is also used by DrawMoneyActivityTest.
 */
package com.priverix.lovelearn.tea.ui.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.lovelearn.tea.AccountTestBase;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.common.UIHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The bank cards list and adding a card, with the checks of the add form. */
public class BankManagerActivityTest extends AccountTestBase {

    /**
     * The screen opened by open(), kept so the tests can reach it after open() returns the list.
     */
    private BankManagerActivity bank;

    @Test
    public void listsCardsAndAddsOneShownAsNotReviewed() throws Exception {
        final RecyclerView list = open();
        waitFor("cards", () -> list.getAdapter().getItemCount() == 1);
        // The row masks the card number except its last four digits.
        assertEquals("中国工商银行 已审核 **** **** **** **** 3445", row(list, 0));

        addCard(bank);
        waitFor("new row", () -> list.getAdapter().getItemCount() == 2);
        // The new card is at position 0, ahead of the existing card.
        assertEquals("招商银行 未审核 **** **** **** **** 2222", row(list, 0));
        assertNull(bank.getSupportFragmentManager().findFragmentByTag("AddBankFragment"));
        // The second bankCards record on the server, index 1, is the new card and must carry
        // Status 1.
        assertEquals(1, server.table("bankCards").getJSONObject(1).getIntValue("Status"));
        // Every captured log line is scanned for the full card number that addCard entered.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse("card number in the log: " + log.msg, log.msg.contains("6225880011112222"));
        }
    }

    @Test
    public void addFormChecksNameBankAndNumberBeforeSending() throws Exception {
        server.clear("bankCards"); // a teacher with no card yet
        final RecyclerView list = open();
        final View nodata = bank.findViewById(R.id.tv_nodata);
        waitFor("no card", () -> nodata.getVisibility() == View.VISIBLE);
        View form = addForm(bank);
        EditText name = (EditText) form.findViewById(R.id.et_name);
        EditText number = (EditText) form.findViewById(R.id.et_bank_num);
        View add = form.findViewById(R.id.btn_add_bank);
        add.performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("王芳");
        add.performClick();
        assertEquals("银行名称不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_select_bank).performClick();
        // Picking the first bank in the chooser lets the bank check pass.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        add.performClick();
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        // A three-digit number passes the empty check but is refused as not a valid card.
        number.setText("622");
        add.performClick();
        assertEquals("请填写正确的银行卡", ShadowToast.getTextOfLatestToast());
        // Idling 500 ms gives any request sent by mistake time to reach the server before the
        // table is checked.
        idleFor(500);
        assertEquals(0, server.table("bankCards").size());

        number.setText("6225880011112222");
        add.performClick();
        waitFor("new row", () -> list.getAdapter().getItemCount() == 1);
        // The empty-list notice hides once a card is listed.
        assertEquals(View.GONE, nodata.getVisibility());
    }

    private RecyclerView open() throws Exception {
        login();
        Activity caller = caller();
        UIHelper.showMineBankActivity(caller);
        bank = next(caller, BankManagerActivity.class);
        return (RecyclerView) bank.findViewById(R.id.base_list);
    }

    /** Opens the add form on the bank screen and sends 王芳's 招商银行 card 6225880011112222. */
    static void addCard(BankManagerActivity bank) {
        View form = addForm(bank);
        ((EditText) form.findViewById(R.id.et_name)).setText("王芳");
        form.findViewById(R.id.tv_select_bank).performClick();
        // Item 5 of the chooser is the bank the first test's expected row names as 招商银行.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        ((EditText) form.findViewById(R.id.et_bank_num)).setText("6225880011112222");
        form.findViewById(R.id.btn_add_bank).performClick();
    }

    private static View addForm(BankManagerActivity bank) {
        bank.findViewById(R.id.ll_add_bank).performClick();
        // Idling commits the dialog fragment's transaction so the tag lookup finds it.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) bank.getSupportFragmentManager().findFragmentByTag("AddBankFragment")).getView();
    }

    /** The row the list's own adapter binds at position: bank, status and number. */
    @SuppressWarnings("unchecked")
    private static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates a holder of view type 0 and binds the position into it, so the text comes from
        // the adapter's binding rather than from laid-out views.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        View v = holder.itemView;
        return ((TextView) v.findViewById(R.id.tv_bank)).getText() + " " + ((TextView) v.findViewById(R.id.tv_bank_status)).getText()
                + " " + ((TextView) v.findViewById(R.id.tv_bank_num)).getText();
    }
}
